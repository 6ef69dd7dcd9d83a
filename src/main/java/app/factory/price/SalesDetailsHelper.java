/*
 * Turns a JSON array of grower sales into TransactionGrower rows and hands them to the list
 * adapter of a SalesDetailsV2 screen. populateSales acts only on a successful ELEMENTS result; any
 * other call changes nothing. adapter must be assigned before such a call.
 */
package app.factory.price;

import android.content.Context;

import app.model2.TransactionGrower;
import app.report.data.ReportDispatcher;
import app.ui.adapter.TransactionGrowerAdapter;

import com.jalviro.teaboardproject.activity.v2.SalesDetailsV2;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesDetailsHelper {
    public Context context;
    public SalesDetailsV2 activity;

    public ReportDispatcher dataSource;
    public TransactionGrowerAdapter adapter;

    public SalesDetailsHelper(Context context) {
        this.context = context;
        this.activity = (SalesDetailsV2) context;
    }

    public final void populateSales(ReportDispatcher.DataType dataType,
                                    boolean success,
                                    JSONArray jsonArray) {
        if (success && dataType == ReportDispatcher.DataType.ELEMENTS) {
            ArrayList<TransactionGrower> growers = new ArrayList<>();
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject currentData = jsonArray.getJSONObject(i);
                    String growerName = currentData.getString("grower_name");
                    String growerUin = currentData.getString("stg_id");
                    String weight = currentData.getString("weight");
                    // grower_purchase_time is read as a string of epoch milliseconds and parsed
                    // with Long.parseLong.
                    String dateNTime = currentData.getString("grower_purchase_time");

                    // Medium date and short time in the US locale, shown in the device's default
                    // time zone.
                    DateFormat datef = DateFormat.getDateTimeInstance(
                            DateFormat.MEDIUM,
                            DateFormat.SHORT,
                            Locale.US
                    );

                    dateNTime = datef.format(new Date(Long.parseLong(dateNTime)));
                    TransactionGrower grower = new TransactionGrower(growerName, growerUin, weight, dateNTime);
                    growers.add(grower);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Hand the collected rows to the adapter
            adapter.setGrowers(growers);
        }
    }
}
