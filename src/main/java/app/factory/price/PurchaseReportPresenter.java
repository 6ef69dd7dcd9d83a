/*
 * Drives a purchases screen. It loads the last seven days of purchases into a list adapter, lets
 * the user pick a from and to date, and builds and saves a comma-separated purchase report for
 * that range. Both the list load and the report download go through one lazily created
 * ReportDispatcher whose callback is onPurchaseResponse, which branches on the data type returned.
 * The date picker stores the chosen range in fromDate, toDate and fromMillis, and downloadReport
 * reads them. Report save outcomes come back through onSaved or onError, and every ending path
 * dismisses the progress dialog.
 */
package app.factory.price;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.db.DataAccess;
import app.report.data.ReportDispatcher;
import app.report.data.ReportParser;
import app.report.util.DateFormatter;
import app.report.util.ReportWriter;
import app.ui.adapter.MyPurchasesAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.jalviro.teaboardproject.R;
import com.jalviro.teaboardproject.activity.v2.MyPurchasesV2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseReportPresenter implements ReportWriter.ReportListener {

    /**
     * Stays null until the first date picker opens. From then on, year, month and dayOfMonth keep
     * the date of that first opening, because the selection never updates them.
     */
    public Calendar calendar;
    public MyPurchasesV2 activity;
    public Context context;
    /**
     * Holds the items last parsed for the list. It is replaced, not appended to, on each
     * successful list load.
     */
    public ArrayList<Object> records = new ArrayList<>();
    public int year, month, dayOfMonth;
    /**
     * The constructor sets none of these view and id fields, so they must be assigned before a
     * picker selection or a response arrives. A null input or adapter would throw in the
     * callbacks.
     */
    public TextInputEditText fromDateInput, toDateInput;
    public ProgressDialog progressDialog;
    public MyPurchasesAdapter purchaseAdapter;
    public ReportDispatcher recordLoader;
    /**
     * fromDate and toDate are unpadded year-month-day strings and stay null until picked.
     * downloadReport does nothing until both are set.
     */
    public String aggregatorId, fromDate, toDate;
    /**
     * Zero means no from date has been picked yet. Otherwise it holds the picked from day at 11:00
     * AM in the device time zone, in epoch milliseconds.
     */
    public long fromMillis;

    public PurchaseReportPresenter(Context context) {

        calendar = null;
        fromMillis = 0;
        this.context = context;
        // The context must be a MyPurchasesV2, or this cast throws ClassCastException.
        this.activity = (MyPurchasesV2) context;
    }

    public final synchronized String getUserId() {
        // Builds a new DataAccess on each call instead of caching one.
        return new DataAccess(context).getUserId();
    }

    public void onFromDateClick(View view) {
        showDatePicker(0);
    }

    public void downloadReport(BottomSheetDialog dialog, View view) {
        // If either date is missing, the method returns without dismissing the sheet or showing
        // any message.
        if (fromDate != null && toDate != null) {
            if (recordLoader == null) {
                recordLoader = new ReportDispatcher();
                // The callback is bound only when the dispatcher is created, so the list load and
                // the report download share one dispatcher and one response handler.
                recordLoader.callback = this::onPurchaseResponse;
            }
            dialog.dismiss();
            if (progressDialog != null) {
                progressDialog.setMessage("Preparing data...");
                progressDialog.show();
            }
            // Answers reach onPurchaseResponse through the callback, which dismisses the progress
            // dialog on failure. On success the dialog is dismissed by onSaved or onError.
            recordLoader.downloadPurchaseReport(context, aggregatorId, fromDate, toDate);
        }
    }

    public final void fetchLastSevenDays() {
        if (recordLoader == null) {
            recordLoader = new ReportDispatcher();
            recordLoader.callback = this::onPurchaseResponse;
        }
        // No progress dialog is shown here. On a failed load, the Retry action in
        // onPurchaseResponse calls this method again.
        recordLoader.getPurchasesFor7Days(context, aggregatorId);
    }

    public final void showDatePicker(final int dateType) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog dpDialog = new DatePickerDialog(context,
                (datePicker, _year, _month, _dayOfMonth) -> {
                    DateFormatter dateFormatter = new DateFormatter();
                    // The picker month is zero-based, hence the +1. Every selection is pinned to
                    // 11:00:00 AM before formatting.
                    String dateToDisplay = dateFormatter.formatDate(_dayOfMonth+"-"+(_month+1)+"-"+_year+" 11:00:00 AM");
                    if (dateType == 0) {
                        //from date
                        fromDateInput.setText(dateToDisplay);
                        try {
                            // The pattern matches the string built on the next line: day, unpadded
                            // month, four-digit year, 12-hour time with AM/PM. The US locale keeps
                            // the AM marker parseable.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy h:mm:ss a", Locale.US);
                            String date = _dayOfMonth+"-"+(_month+1)+"-"+_year +" 11:00:00 AM";
                            Date _date = sdf.parse(date);
                            // The value is unpadded. For example, year Y, zero-based month 2 and
                            // day 5 give "Y-3-5". If parsing fails, fromDate keeps its previous
                            // value.
                            fromDate = _year+"-"+(_month+1)+"-"+_dayOfMonth;
                            // Stored so the to-date picker can use it as its lower bound.
                            fromMillis = _date.getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        toDateInput.setText(dateToDisplay);
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy h:mm:ss a", Locale.US);
                            String date = _dayOfMonth+"-"+(_month+1)+"-"+_year+" 11:00:00 AM";
                            Date _date = sdf.parse(date);
                            toDate = _year+"-"+(_month+1)+"-"+_dayOfMonth;
                            long millis = _date.getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                },year, month, dayOfMonth);
        dpDialog.show();
        // Dates after the current moment can't be picked.
        dpDialog.getDatePicker().setMaxDate(new Date().getTime());
        if (dateType == 1) {
            // When a from date exists, the to picker can't go earlier than it. Because fromMillis
            // is set at 11:00 AM, the from day itself stays selectable.
            if (fromMillis != 0)
                dpDialog.getDatePicker().setMinDate(fromMillis);
        }
    }

    public void onPurchaseResponse(ReportDispatcher.DataType dataType, boolean success, JSONArray arrayData) {
        if (success) {
            if (dataType == ReportDispatcher.DataType.NORMAL) {
                // Clears the old list, which was handed to the adapter, before a new list replaces
                // it.
                if (records.size() > 0)
                    records.clear();
                records = ReportParser.buildReportItems(ReportParser.ReportKind.PURCHASE, arrayData);
                purchaseAdapter.setData(records);
                hideProgress();
                return;
            } else if (dataType == ReportDispatcher.DataType.REPORT) {
                ReportWriter.ReportType type = ReportWriter.ReportType.PURCHASE;
                // Header row. Each record below adds one newline-prefixed row in the same column
                // order.
                StringBuilder reportData = new StringBuilder("Date and Time, Grower Name, STG ID, Weight");
                // With an empty array, the loop is skipped and a header-only report is still
                // saved.
                if (arrayData.length() > 0) {
                    try {
                        String date, name, stg, weight;
                        JSONObject obj;
                        for (int i = 0; i < arrayData.length(); i++) {
                            obj = arrayData.getJSONObject(i);
                            // Commas are stripped from the formatted timestamp so it can't split
                            // into extra columns. This field is written first and is not passed
                            // through ReportWriter.column.
                            date = DateFormatter.formatTimestamp(obj.getString("grower_purchase_time")).replaceAll(",", "");
                            name = obj.getString("grower_name");
                            stg = obj.getString("stg_id");
                            weight = obj.getString("weight");
                            reportData.append("\n"+date+ReportWriter.column(name)+ReportWriter.column(stg)+ReportWriter.column(weight));
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        // If one row fails to parse, the error is reported and the rows built so
                        // far are not saved.
                        ReportWriter.listener.onError(ReportWriter.ReportError.DataParseError);
                        return;
                    }
                }
                // Encodes the text with the platform default charset.
                ReportWriter.saveReport(reportData.toString().getBytes(), type);
                return;
            }
        }
        // Reached when success is false, or when success is true with a data type that neither
        // branch handles.
        Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.mainLayout),
                "Something went wrong. Check your internet connection and try again.",
                Snackbar.LENGTH_INDEFINITE);
        // A failed list load gets an indefinite snackbar with Retry. Any other failure gets a
        // short snackbar with no action.
        if (dataType == ReportDispatcher.DataType.NORMAL)
            snackbar.setAction("Retry", (view) -> {
                fetchLastSevenDays();
            });
        else
            snackbar.setDuration(Snackbar.LENGTH_SHORT);
        snackbar.show();
        Log.d("devlog", "setOnPurchaseResponse: error bal");
        hideProgress();
    }

    @Override
    public void onSaved(String path, String filename) {
        // Runs when ReportWriter reports a saved file. It ends the progress dialog shown by
        // downloadReport.
        Log.d("devlog", "onSuccess: file created "+filename+" "+path);
        hideProgress();
        Toast.makeText(context, "Report downloaded !", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(ReportWriter.ReportError error) {
        Log.d("devlog", "onError: "+error.toString());
        hideProgress();
        Toast.makeText(context, "Something went wrong !", Toast.LENGTH_SHORT).show();
    }

    public void onToDateClick(View view) {
        showDatePicker(1);
    }

    public final void hideProgress() {
        // The isShowing check makes repeated calls harmless, since several paths may call this.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
