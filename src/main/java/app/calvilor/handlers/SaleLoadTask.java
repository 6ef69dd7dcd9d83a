/*
 * Builds a location JSON from ui.locationHelper off the main thread, then passes it with the sale
 * id and date range to SaleUI.showQrCode.
 */
package app.calvilor.handlers;

import android.os.AsyncTask;

import com.jalviro.teaboardproject.activity.SaleUI;

import org.json.JSONObject;

public class SaleLoadTask extends AsyncTask<Void, Integer, JSONObject> {

    public final SaleUI ui;
    public final String saleId;
    public final String fromDate;
    public final String toDate;

    public SaleLoadTask(SaleUI ui, String saleId, String fromDate, String toDate) {
        this.ui = ui;
        this.saleId = saleId;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    @Override
    public JSONObject doInBackground(Void... arguments) {
        return ui.locationHelper.buildLocationJson();
    }

    @Override
    public void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        // On a null result a fresh identical task is started, repeating until a result arrives or
        // ui.saleConfirmed is set, which lets null reach showQrCode.
        if(result != null || ui.saleConfirmed) {
            SaleUI.showQrCode(ui, saleId, fromDate, toDate, result);
        } else {
            new SaleLoadTask(ui, saleId, fromDate, toDate).execute();
        }
    }
}
