/*
 * Observer held by ReportDispatcher's listener field, given a DataType, a success flag, and the
 * array or null on failure.
 */
package app.report.data;

import org.json.JSONArray;

public interface ResultListener {
    void onResult(ReportDispatcher.DataType type, boolean success, JSONArray result);
}
