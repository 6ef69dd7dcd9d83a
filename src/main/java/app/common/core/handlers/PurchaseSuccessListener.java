// Completion handler of MyPurchases' query: fills the list and the summary.
package app.common.core.handlers;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import com.jalviro.teaboardproject.R;
import com.jalviro.teaboardproject.activity.MyPurchases;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each transaction document gives one row: its id, factory name, date, number of growers and the
 * whole document for the details screen. The summary shows the count and the total weight.
 */
public class PurchaseSuccessListener implements OnCompleteListener<QuerySnapshot> {

    public final MyPurchases purchases;

    public PurchaseSuccessListener(MyPurchases purchases) {
        this.purchases = purchases;
    }

    @Override
    public void onComplete(Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
            MyPurchases obj = purchases;
            obj.transactions.clear();
            BigDecimal weight = BigDecimal.ZERO;
            for (QueryDocumentSnapshot doc : task.getResult()) {
                Map<String, Object> map = doc.getData();
                obj.transactionIds.add(String.valueOf(map.get("transaction_id")));
                // The factory name is what the row shows.
                obj.factoryIds.add(String.valueOf(map.get("factory_name")));
                obj.weights.add(String.valueOf(map.get("weight")));
                // A missing weight adds nothing; a decimal such as 12.5 adds as it is.
                Object purchaseWeight = map.get("weight");
                weight = weight.add(new BigDecimal(purchaseWeight == null ? "0" : String.valueOf(purchaseWeight)));
                obj.dates.add(DateFormat.getDateInstance(DateFormat.MEDIUM).format(doc.getTimestamp("date").toDate()));
                Object growers = map.get("growers");
                obj.growers.add(String.valueOf(growers instanceof List ? ((List) growers).size() : 0));
                obj.transactions.add(new JSONObject(map));
            }

            obj.totalTransView.setText(String.valueOf(obj.transactionIds.size()));
            obj.totalWeightView.setText(weight.toPlainString() + " KG");

            if (obj.transactionIds.size() > 0) {
                MyPurchases.PurchaseAdapter adapter = obj.new PurchaseAdapter(obj.transactionIds, obj.factoryIds,
                        obj.weights, obj.dates, obj.growers, obj.transactions);
                obj.transactionList.setLayoutManager(new GridLayoutManager(obj, 1));
                obj.transactionList.setAdapter(adapter);
                obj.summaryView.setVisibility(ConstraintLayout.VISIBLE);
                obj.dateRangeView.setVisibility(View.GONE);
            } else {
                obj.summaryView.setVisibility(ConstraintLayout.GONE);
                obj.transactionList.setAdapter(null);
                obj.dateRangeView.setVisibility(View.VISIBLE);
                obj.dateRangeView.setText(obj.getString(R.string.mySalesNoTransaction));
            }
        }
        if (purchases.progressDialog.isShowing()) {
            purchases.progressDialog.dismiss();
        }
    }
}
