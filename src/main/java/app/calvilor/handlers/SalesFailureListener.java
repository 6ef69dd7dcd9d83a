/*
 * Failure listener for a MySales task: shows a short toast with the mySalesFailed string and
 * otherwise ignores the exception, neither logging nor rethrowing it.
 */
package app.calvilor.handlers;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

import com.jalviro.teaboardproject.R;
import com.jalviro.teaboardproject.activity.MySales;

public class SalesFailureListener implements OnFailureListener {

    public final MySales sales;

    public SalesFailureListener(MySales sales) {
        this.sales = sales;
    }

    @Override
    public void onFailure(Exception e) {
        Toast.makeText(sales, sales.getString(R.string.mySalesFailed), Toast.LENGTH_SHORT).show();
    }
}
