// Date picker handler for the start of MyPurchases' range.
package app.common.core.handlers;

import android.widget.DatePicker;
import android.widget.Toast;

import com.google.firebase.Timestamp;

import com.jalviro.teaboardproject.R;
import com.jalviro.teaboardproject.activity.MyPurchases;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Sets startDate to the beginning of the picked day, makes it the end picker's minimum and loads
 * the purchases once both dates are set.
 */
public class PurchaseStartDateListener implements
        android.app.DatePickerDialog.OnDateSetListener {

    public final MyPurchases purchases;

    public PurchaseStartDateListener(MyPurchases purchases) {
        this.purchases = purchases;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        MyPurchases.setMinDate2(purchases, year, month, day);
        month += 1;
        String dateTimeString = day + "/" + month + "/" + year + " 00:00:00";
        String viewText = day + "/" + month + "/" + year;

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(dateTimeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        purchases.startDateText = String.valueOf(date.getTime());
        purchases.startDate = new Timestamp(date);

        if (purchases.startDate != null && purchases.endDate != null) {
            MyPurchases.loadTransactions(purchases);
        } else {
            Toast.makeText(purchases, purchases.getString(R.string.mySalesSelectEndDate), Toast.LENGTH_SHORT).show();
        }

        purchases.startDateView.setText(viewText);
    }
}
