/*
 * Date-picker callback that sets the end of the MySales range as an exclusive bound at midnight
 * after the picked day, so that whole day is covered. It stores this as endTimestamp and, in
 * milliseconds, endDateText, shows the picked day in the end date view, and loads transactions
 * only when both ends are set, otherwise prompting for the start date.
 */
package app.calvilor.handlers;

import android.widget.DatePicker;
import android.widget.Toast;

import com.google.firebase.Timestamp;

import com.jalviro.teaboardproject.R;
import com.jalviro.teaboardproject.activity.MySales;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SalesStartDateListener implements
        android.app.DatePickerDialog.OnDateSetListener {

    public final MySales sales;

    public SalesStartDateListener(MySales sales) {
        this.sales = sales;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // calculate end timestamp
        month += 1;

        // end => beginning of next date
        day += 1;

        // day can exceed the month's length, for example 31 becomes 32; the default lenient
        // SimpleDateFormat rolls that into the first day of the next month.
        String dateTimeString = day + "/" + month + "/" + year + " 00:00:00";
        String viewText = (day - 1) + "/" + month + "/" + year;

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(dateTimeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long timestamp = date.getTime();

        sales.endDateText = String.valueOf(timestamp);
        sales.endTimestamp = new Timestamp(date);

        // load data
        if(sales.startTimestamp != null && sales.endTimestamp != null) {
            MySales.loadTransactions(sales);
        } else {
            Toast.makeText(sales, sales.getString(R.string.mySalesSelectStartDate), Toast.LENGTH_SHORT).show();
        }

        sales.endDateView.setText(viewText);
    }
}
