// Failure handler of MyPurchases' query.
package app.common.core.handlers;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

import com.jalviro.teaboardproject.R;
import com.jalviro.teaboardproject.activity.MyPurchases;

/**
 * Closes the progress dialog and shows one generic failure toast.
 */
public class PurchaseFailureListener implements OnFailureListener {

    public final MyPurchases purchases;

    public PurchaseFailureListener(MyPurchases purchases) {
        this.purchases = purchases;
    }

    @Override
    public void onFailure(Exception e) {
        if (purchases.progressDialog.isShowing()) {
            purchases.progressDialog.dismiss();
        }
        Toast.makeText(purchases, purchases.getString(R.string.mySalesFailed), Toast.LENGTH_SHORT).show();
    }
}
