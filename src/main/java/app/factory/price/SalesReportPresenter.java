/*
 * Drives a sales screen. It loads the last seven days of sales into a list adapter, lets the user
 * pick a date range, builds and saves a comma-separated sales report for it, and opens a detail
 * screen for a chosen sale. One lazily created ReportDispatcher serves both the seven-day load and
 * the report download, and its answers are routed to onSalesResponse, which branches on the data
 * type. Date selection fills fromDate, toDate and fromMillis, which downloadReport reads. Save
 * results arrive through onSaved or onError, and each ending path dismisses the progress dialog.
 */
package app.factory.price;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.db.DataAccess;
import app.model2.SaleItem;
import app.report.data.ReportDispatcher;
import app.report.data.ReportParser;
import app.report.util.DateFormatter;
import app.report.util.ReportWriter;
import app.ui.adapter.MySalesAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.jalviro.teaboardproject.R;
import com.jalviro.teaboardproject.activity.v2.MySalesV2;
import com.jalviro.teaboardproject.activity.v2.SalesDetailsV2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesReportPresenter implements ReportWriter.ReportListener {

    /**
     * Initialised on the first picker opening only. The picker's starting date is then frozen at
     * that day for this presenter's lifetime.
     */
    public Calendar calendar;
    public MySalesV2 activity;
    public Context context;
    /**
     * The list last shown in the adapter. Each successful load replaces it with a new list.
     */
    public ArrayList<Object> records = new ArrayList<>();
    public int year, month, dayOfMonth;
    /**
     * None of these are set by the constructor. They must be assigned by the screen before the
     * picker callback or a dispatcher response uses them, or a NullPointerException follows.
     */
    public TextInputEditText fromDateInput, toDateInput;
    public ProgressDialog progressDialog;
    public MySalesAdapter salesAdapter;
    public ReportDispatcher recordLoader;
    /**
     * fromDate and toDate are unpadded year-month-day strings, null until picked. sellerId is
     * passed unchanged to both dispatcher requests.
     */
    public String sellerId, fromDate, toDate;
    /**
     * Zero stands for no from date chosen. Otherwise it is the from day at 11:00 AM local time,
     * used as the to picker's minimum.
     */
    public long fromMillis;

    public SalesReportPresenter(Context context) {
        calendar = null;
        fromMillis = 0;
        this.context = context;
        // Fails with ClassCastException unless the context is a MySalesV2.
        this.activity = (MySalesV2) context;
    }

    public final synchronized String getUserId() {
        // Each call creates a fresh DataAccess.
        return new DataAccess(context).getUserId();
    }

    public void onFromDateClick(View view) {
        showDatePicker(0);
    }

    public void downloadReport(BottomSheetDialog dialog, View view) {
        // Without both dates, the call is a silent no-op and the bottom sheet stays open.
        if (fromDate != null && toDate != null) {
            if (recordLoader == null) {
                recordLoader = new ReportDispatcher();
                // Set only once, at creation. Later calls reuse the same dispatcher and handler.
                recordLoader.callback = this::onSalesResponse;
            }
            dialog.dismiss();
            if (progressDialog != null) {
                progressDialog.setMessage("Preparing data...");
                progressDialog.show();
            }
            // The outcome comes back through onSalesResponse via the callback above. The progress
            // dialog shown here is dismissed there on failure, and by onSaved or onError
            // otherwise.
            recordLoader.downloadSalesReport(context, sellerId, fromDate, toDate);
        }
    }

    public final void fetchLastSevenDays() {
        if (recordLoader == null) {
            recordLoader = new ReportDispatcher();
            recordLoader.callback = this::onSalesResponse;
        }
        // No progress dialog is shown for this load. The Retry snackbar action calls back into
        // this method.
        recordLoader.getSalesFor7Days(context, sellerId);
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
                    // Adds 1 to the zero-based picker month and fixes the time at 11:00:00 AM
                    // before formatting for display.
                    String dateToDisplay = dateFormatter.formatDate(_dayOfMonth+"-"+(_month+1)+"-"+_year+" 11:00:00 AM");
                    if (dateType == 0) {
                        //from date
                        fromDateInput.setText(dateToDisplay);
                        try {
                            // The parse pattern matches the built string exactly. The unpadded
                            // month uses "M", and the US locale parses the AM marker.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy h:mm:ss a", Locale.US);
                            String date = _dayOfMonth+"-"+(_month+1)+"-"+_year+" 11:00:00 AM";
                            Date _date = sdf.parse(date);
                            // For example, year Y with picker month 0 and day 9 gives "Y-1-9". On
                            // a ParseException, fromDate and fromMillis keep their previous
                            // values.
                            fromDate = _year+"-"+(_month+1)+"-"+_dayOfMonth;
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
        // Limits the selection to dates up to now. It is applied after show, on the dialog's own
        // DatePicker.
        dpDialog.getDatePicker().setMaxDate(new Date().getTime());
        if (dateType == 1) {
            // Keeps the to date from falling before the from date. The 11:00 AM from instant still
            // allows the same day.
            if (fromMillis != 0)
                dpDialog.getDatePicker().setMinDate(fromMillis);
        }
    }

    /**
     * The records parameter shadows the field of the same name, so the field is reached only
     * through this.records.
     */
    public final void onSalesResponse(ReportDispatcher.DataType dataType, boolean success, JSONArray records) {
        if (success) {
            if (dataType == ReportDispatcher.DataType.NORMAL) {
                // Empties the list the adapter currently holds before a newly parsed list replaces
                // the field.
                if (this.records.size() > 0)
                    this.records.clear();
                this.records = ReportParser.buildReportItems(ReportParser.ReportKind.SALE, records);
                salesAdapter.setData(this.records);
                hideProgress();
                return;
            } else if (dataType == ReportDispatcher.DataType.REPORT) {
                ReportWriter.ReportType type = ReportWriter.ReportType.SALE;
                // Header for the sale rows. Each row appends fields in this same order, twelve in
                // all.
                StringBuilder reportData = new StringBuilder("Date and Time, Transaction ID, Factory Name | RC, Weight, Rate ( Rs/Kg), " +
                        "Fine Leaf Count, Difference Weight, Difference Percentage, Collected By, Grower Associated, Trough No., Vehicle");
                // An empty array still produces a saved file containing only the header.
                if (records.length() > 0) {
                    try {
                        String scanTime, transID, weight, price, flc, diffWeight, diffPerc,
                                collectedBy, growersCount, troughNo, vehicle, factoryName;
                        JSONObject obj;
                        for (int i=0; i<records.length();i++) {
                            obj = records.getJSONObject(i);
                            // get all data
                            scanTime = DateFormatter.formatTimestamp(obj.getString("factory_qr_scan_time")).replaceAll(",", "");
                            transID = obj.getString("transaction_id");
                            // The RC number has its commas removed. A comma in the factory name,
                            // or in any other field, is kept by quoting the column.
                            factoryName = obj.getString("factory_name")+" | "+obj.getString("factory_rc_no").replaceAll(",", "");
                            weight = obj.getString("factory_weight");
                            price = obj.getString("rate_by_factory");
                            flc = obj.getString("flc");
                            diffWeight = obj.getString("difference_kg");
                            diffPerc = obj.getString("difference_percentage");
                            collectedBy = obj.getString("factory_leaf_collector_name");
                            growersCount = obj.getString("no_of_growers");
                            troughNo = obj.getString("factory_trough_no");
                            // Builds the vehicle column in the form "number | type".
                            vehicle = new StringBuilder().append(obj.getString("seller_vehicle_no")).append(" | ")
                                    .append(obj.getString("seller_vehicle_type")).toString();
                            reportData.append("\n"+scanTime+ReportWriter.column(transID)+ReportWriter.column(factoryName)+
                                    ReportWriter.column(weight)+ReportWriter.column(price)+ReportWriter.column(flc)+
                                    ReportWriter.column(diffWeight)+ReportWriter.column(diffPerc)+ReportWriter.column(collectedBy)+
                                    ReportWriter.column(growersCount)+ReportWriter.column(troughNo)+ReportWriter.column(vehicle));
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        // On a parse error the listener is told and the partial report is not
                        // saved.
                        ReportWriter.listener.onError(ReportWriter.ReportError.DataParseError);
                        return;
                    }
                }
                // Logs the entire report text at debug level.
                Log.d("devlog", "saveAsCSVForSales: "+reportData);
                // Saves the bytes from the platform default charset. Completion is reported to the
                // ReportListener methods below.
                ReportWriter.saveReport(reportData.toString().getBytes(), type);
                return;
            }
        }
        // Shown when the request failed, or when it succeeded with a data type that neither branch
        // handles.
        Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.mainLayout),
                "Something went wrong. Check your internet connection and try again.",
                Snackbar.LENGTH_INDEFINITE);
        // Only a failed list load offers an indefinite Retry. Report failures show a short message
        // with no action.
        if (dataType == ReportDispatcher.DataType.NORMAL)
            snackbar.setAction("Retry", (view) -> {
                fetchLastSevenDays();
            });
        else
            snackbar.setDuration(Snackbar.LENGTH_SHORT);
        snackbar.show();
        hideProgress();
    }

    @Override
    public void onSaved(String path, String filename) {
        // Ends the progress dialog that downloadReport opened, then confirms the download.
        hideProgress();
        Toast.makeText(context, "Report downloaded !", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(ReportWriter.ReportError error) {
        // Covers save failures and the DataParseError sent from the report branch.
        hideProgress();
        Toast.makeText(context, "Something went wrong !", Toast.LENGTH_SHORT).show();
    }

    public void onToDateClick(View view) {
        showDatePicker(1);
    }

    public final void hideProgress() {
        // Checked before dismissing, because more than one path can call this.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Called with an item from the sales list. The object must be a SaleItem, or the cast throws
     * ClassCastException.
     */
    public final void openSaleDetails(Object obj) {
        Bundle bundle = new Bundle();
        // The sale travels to the detail screen as a Serializable extra under the key "data".
        bundle.putSerializable("data", (SaleItem) obj);
        Intent i = new Intent(context, SalesDetailsV2.class);
        i.putExtras(bundle);
        context.startActivity(i);
    }
}
