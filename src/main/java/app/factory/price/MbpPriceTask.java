/*
 * Fetches the MBP price and the factories' green leaf prices for one factory name, then reports
 * them through callback on the main thread. doInBackground calls ApiRequest with a GET and no
 * body; onPostExecute parses the reply into an optional MbpPrice and a list of FactoryPrice.
 * callback must be set before the task finishes, since every outcome calls it.
 */
package app.factory.price;

import android.net.Uri;
import android.os.AsyncTask;

import app.factory.ApiRequest;
import app.model2.FactoryPrice;
import app.model2.MbpPrice;
import app.report.util.DateFormatter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MbpPriceTask extends AsyncTask<Void, Void, String> {
    /**
     * authToken is sent unchanged as the authorization header value.
     */
    public MbpPriceTask(String factoryName, String authToken) {
        this.factoryName = factoryName;
        this.authToken = authToken;
    }

    public interface MbpPriceCallback {
        void onResult(boolean success, ArrayList<FactoryPrice> factories, MbpPrice mbp);
    }

    public String factoryName;
    public String authToken;
    /**
     * Gets true with parsed data, or false with two nulls on any other outcome.
     */
    public MbpPriceCallback callback;

    @Override
    public String doInBackground(Void... voids) {
        // For example Uri.encode turns "Tea Co/1" into "Tea%20Co%2F1".
        ApiRequest apiRequest = new ApiRequest();
        // The name is encoded as one path segment, so spaces or slashes keep the URL intact.
        return apiRequest.sendRequest(("https://backend.example/api/v1/mbp/" + Uri.encode(factoryName)),
                authToken, "GET", false, false, null);
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            JSONObject jsonObjectMBP = new JSONObject(s);
            // Only status "success" is parsed; the 401 object (status "error"), the offline object
            // (no status) and the empty string from other codes, which throws here, all reach the
            // failure call.
            if (jsonObjectMBP.has("status")) {
                if (jsonObjectMBP.getString("status").equalsIgnoreCase("success")) {

                    // Get current MBP Price
                    MbpPrice mbp = null;
                    // opt with an instanceof check also treats null or missing calvilor_mbp as "no
                    // MBP" without throwing.
                    if (jsonObjectMBP.getJSONObject("data").opt("calvilor_mbp") instanceof JSONObject) {
                        JSONObject currentMBP = jsonObjectMBP.getJSONObject("data")
                                .getJSONObject("calvilor_mbp");

                        mbp = new MbpPrice(
                                currentMBP.getString("price"),
                                new DateFormatter().parseDateTime(currentMBP.getString("updated_date")),
                                currentMBP.getString("district_name"));
                    }

                    JSONArray factories = jsonObjectMBP.getJSONObject("data")
                            .getJSONArray("factories_green_leaf_price");
                    ArrayList<FactoryPrice> factoryPrices = new ArrayList<>();
                    for (int i = 0; i < factories.length(); i++) {
                        JSONObject currentFactory = factories.getJSONObject(i);
                        String factoryName = currentFactory.getString("name");
                        // A null price becomes "0.00" and a null updated_at becomes "Not updated
                        // !"; a missing name throws and fails the whole result.
                        String price = (currentFactory.isNull("price")) ? "0.00" : currentFactory.getString("price");
                        String updationDate = (currentFactory.isNull("updated_at")) ? "Not updated !" :
                                new DateFormatter().parseDateTime(currentFactory.getString("updated_at"));
                        factoryPrices.add(new FactoryPrice(factoryName, price, updationDate));
                    }

                    // Return result
                    callback.onResult(true, factoryPrices, mbp);
                    return;
                }
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        // Failed
        callback.onResult(false, null, null);
    }
}
