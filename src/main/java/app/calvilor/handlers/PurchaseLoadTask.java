/*
 * Builds a location JSON from ui.helper off the main thread, then hands it with the purchase id
 * and date range to PurchaseUI.savePurchase.
 */
package app.calvilor.handlers;

import android.os.AsyncTask;

import com.jalviro.teaboardproject.activity.PurchaseUI;

import org.json.JSONObject;

public class PurchaseLoadTask extends AsyncTask<Void, Integer, JSONObject> {

    public final PurchaseUI ui;
    public final String purchaseId;
    public final String fromDate;
    public final String toDate;

    public PurchaseLoadTask(PurchaseUI ui, String purchaseId, String fromDate, String toDate) {
        this.ui = ui;
        this.purchaseId = purchaseId;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    @Override
    public JSONObject doInBackground(Void... arguments) {
        return ui.helper.buildLocationJson();
    }

    @Override
    public void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        // A null result retries by launching an identical new task, until a result arrives or
        // ui.submitting is true; in the latter case savePurchase may receive null.
        if(result != null || ui.submitting) {
            PurchaseUI.savePurchase(ui, purchaseId, fromDate, toDate, result);
        } else {
            new PurchaseLoadTask(ui, purchaseId, fromDate, toDate).execute();
        }
    }
}
