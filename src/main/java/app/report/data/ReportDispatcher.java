/*
 * Fetches seller purchase and sale data as JSON arrays over HTTP and hands each result to one of
 * two public observers. Every request method builds a path and passes it to load, which queues a
 * GET on the shared request queue along with a pair of response handlers. The handlers tag the
 * outcome with a DataType and report either success with the array, or failure with a null array,
 * dropping the error. The four request methods here all answer through callback, and the listener
 * handlers are reached only when a caller passes them to load itself. Whichever observer a request
 * uses must be set before its response arrives.
 */
package app.report.data;

import android.content.Context;

import app.factory.ServerAddress;
import app.network.volley.client.RequestQueueSingleton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;

public class ReportDispatcher {
    /**
     * Receives the REPORT and NORMAL outcomes of every request method in this class.
     */
    public ResultCallback callback;
    /**
     * Receives outcomes only from the onElements and on…Listener handlers, which no request method
     * here uses.
     */
    public ResultListener listener;

    public void onReportLoaded(JSONArray result) {callback.onResult(DataType.REPORT, true, result);};

    public void onReportError(VolleyError error) {callback.onResult(DataType.REPORT, false, null);};

    public void onNormalLoaded(JSONArray result) {callback.onResult(DataType.NORMAL, true, result);};

    public void onNormalError(VolleyError error) {callback.onResult(DataType.NORMAL, false, null);};

    public void onElementsLoaded(JSONArray result) {listener.onResult(DataType.ELEMENTS, true, result);};

    public void onElementsError(VolleyError error) {listener.onResult(DataType.ELEMENTS, false, null);};

    public void onReportListenerLoaded(JSONArray result) {listener.onResult(DataType.REPORT, true, result);}

    public void onReportListenerError(VolleyError error) {listener.onResult(DataType.REPORT, false, null);}

    public void onNormalListenerLoaded(JSONArray result) {listener.onResult(DataType.NORMAL, true, result);};

    public void onNormalListenerError(VolleyError error) {listener.onResult(DataType.NORMAL, false, null);};

    /**
     * The seller's purchases of the last seven days, answered as NORMAL.
     */
    public void getPurchasesFor7Days(Context context, String sellerId) {
        load(context, "purchase/seller/" + sellerId + "/last/7/days", this::onNormalLoaded, this::onNormalError);
    }

    /**
     * Same seven-day window as the purchase request, for sales, answered as NORMAL through
     * callback.
     */
    public void getSalesFor7Days(Context context, String sellerId) {
        load(context, "sale/seller/" + sellerId + "/last/7/days", this::onNormalLoaded, this::onNormalError);
    }

    /**
     * The seller's purchases from one day to another, both "yyyy-M-d", answered as REPORT.
     */
    public void downloadPurchaseReport(Context context, String sellerId, String fromDate, String toDate) {
        load(context, "purchase/seller/" + sellerId + "/from/" + fromDate + "/to/" + toDate, this::onReportLoaded, this::onReportError);
    }

    public void downloadSalesReport(Context context, String sellerId, String fromDate, String toDate) {
        load(context, "sale/seller/" + sellerId + "/from/" + fromDate + "/to/" + toDate, this::onReportLoaded, this::onReportError);
    }

    /**
     * The path is added to a base address and passed through ServerAddress.resolve before use.
     * Method 0 is GET in Volley, and the null means no request body. Values are inserted as given,
     * so seller "42" gives the path "purchase/seller/42/last/7/days".
     */
    public void load(Context context, String path, Response.Listener<JSONArray> onLoaded, Response.ErrorListener onFailed) {
        String url = ServerAddress.resolve("http://203.0.113.10:8089/aggregator/" + path);
        RequestQueueSingleton.getInstance(context).addToRequestQueue(new JsonArrayRequest(0, url, null, onLoaded, onFailed));
    }

    /**
     * Tells an observer which kind of request a result belongs to.
     */
    public enum DataType {
        REPORT,
        NORMAL,
        ELEMENTS
    }

    public interface ResultCallback {
        void onResult(DataType type, boolean success, JSONArray result);
    }
}
