/*
 * Date-picker callback that sets the start of the MySales range: the picked day at midnight
 * becomes startTimestamp and, in milliseconds, startDateText, the same day is passed to
 * MySales.setMinDate3, and the start date view shows it. Transactions load only once both range
 * ends are set; otherwise a toast asks for the end date.
 */
package app.calvilor.handlers;

import android.util.Log;
import android.widget.DatePicker;
import android.widget.Toast;

import com.google.firebase.Timestamp;

import com.jalviro.teaboardproject.R;
import com.jalviro.teaboardproject.activity.MySales;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SalesEndDateListener implements
        android.app.DatePickerDialog.OnDateSetListener {

    public final MySales sales;

    public SalesEndDateListener(MySales sales) {
        this.sales = sales;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        // calculate start timestamp
        month += 1;
        // The picker's month is zero-based, so 0 becomes 1 for the text; setMinDate3 gets month -
        // 1, the picker's original value.
        String dateTimeString = day + "/" + month + "/" + year + " 00:00:00";
        MySales.setMinDate3(sales, year, month - 1, day);

        String viewText = day + "/" + month + "/" + year;

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(dateTimeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long timestamp = date.getTime();
        Log.d("mridx", "timestamp: " + timestamp);

        sales.startDateText = String.valueOf(timestamp);
        sales.startTimestamp = new Timestamp(date);

        // load data
        if(sales.startTimestamp != null && sales.endTimestamp != null) {
            MySales.loadTransactions(sales);
        } else {
            Toast.makeText(sales, sales.getString(R.string.mySalesSelectEndDate), Toast.LENGTH_SHORT).show();
        }

        sales.startDateView.setText(viewText);
    }
}
