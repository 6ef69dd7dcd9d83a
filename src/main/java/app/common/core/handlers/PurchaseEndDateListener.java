// Date picker handler for the end of MyPurchases' range.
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
 * Sets endDate to the beginning of the day after the picked one, so the whole picked day is in
 * range, and loads the purchases once both dates are set.
 */
public class PurchaseEndDateListener implements
        android.app.DatePickerDialog.OnDateSetListener {

    public final MyPurchases purchases;

    public PurchaseEndDateListener(MyPurchases purchases) {
        this.purchases = purchases;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        month += 1;
        // A day past month end rolls over to the next month under lenient parsing.
        String dateTimeString = (day + 1) + "/" + month + "/" + year + " 00:00:00";
        String viewText = day + "/" + month + "/" + year;

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(dateTimeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        purchases.endDateText = String.valueOf(date.getTime());
        purchases.endDate = new Timestamp(date);

        if (purchases.startDate != null && purchases.endDate != null) {
            MyPurchases.loadTransactions(purchases);
        } else {
            Toast.makeText(purchases, purchases.getString(R.string.mySalesSelectStartDate), Toast.LENGTH_SHORT).show();
        }

        purchases.endDateView.setText(viewText);
    }
}
