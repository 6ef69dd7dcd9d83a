package app.report.data;

import c.b.b.u;

import org.json.JSONArray;

/**
 * Forwards load results with a data type tag. Report and Normal go either to callback or to
 * listener depending on which method is called; Elements only ever goes to listener. The target
 * field must be set before its methods are called.
 */
public class ReportDispatcher {
    public ResultCallback callback;
    public ResultListener listener;

    public void onReportLoaded(JSONArray result) {callback.onResult(DataType.REPORT, true, result);};

    /**
     * On error the cause is dropped, and the receiver gets success false with a null array.
     */
    public void onReportError(u error) {callback.onResult(DataType.REPORT, false, null);};

    public void onNormalLoaded(JSONArray result) {callback.onResult(DataType.NORMAL, true, result);};

    public void onNormalError(u error) {callback.onResult(DataType.NORMAL, false, null);};

    public void onElementsLoaded(JSONArray result) {listener.onResult(DataType.ELEMENTS, true, result);};

    public void onElementsError(u error) {listener.onResult(DataType.ELEMENTS, false, null);};

    public void onReportListenerLoaded(JSONArray result) {listener.onResult(DataType.REPORT, true, result);}

    public void onReportListenerError(u error) {listener.onResult(DataType.REPORT, false, null);}

    public void onNormalListenerLoaded(JSONArray result) {listener.onResult(DataType.NORMAL, true, result);};

    public void onNormalListenerError(u error) {listener.onResult(DataType.NORMAL, false, null);};

    public enum DataType {
        REPORT,
        NORMAL,
        ELEMENTS
    }

    public interface ResultCallback {
        void onResult(DataType type, boolean success, JSONArray result);
    }
}
