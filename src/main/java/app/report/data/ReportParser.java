/*
 * Groups a flat JSON array of purchase or sale transactions into the seven calendar days ending
 * today, then flattens them into a list for display. buildReportItems names the seven days with
 * formatPreviousDay and files each transaction under the day its entry date falls on. It then
 * builds one object per day, newest first, and emits a date header followed by that day's items,
 * parsed by parsePurchaseItem or parseSaleItem. Day names and entry dates are both rendered as a
 * US medium date in the device time zone, so matching is plain string comparison.
 */
package app.report.data;

import app.model2.PurchaseItem;
import app.model2.SaleItem;
import app.model2.SaleDateHeader;
import app.model2.PurchaseDateHeader;
import app.report.util.DateFormatter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportParser {
    public static ArrayList<Object> buildReportItems(ReportKind kind, JSONArray jsonArray) {
        //Date calendar
        Calendar calendar = Calendar.getInstance();
        // Moving one day ahead first lets each formatPreviousDay call step back before formatting,
        // so refDay1 is today and refDay7 is six days ago. The calendar is shared, so the seven
        // calls must stay in this order.
        calendar.add(Calendar.DATE, 1);
        String refDay1 = formatPreviousDay(calendar);
        String refDay2 = formatPreviousDay(calendar);
        String refDay3 = formatPreviousDay(calendar);
        String refDay4 = formatPreviousDay(calendar);
        String refDay5 = formatPreviousDay(calendar);
        String refDay6 = formatPreviousDay(calendar);
        String refDay7 = formatPreviousDay(calendar);

        //Main JSON
        JSONArray baseJSONArray = new JSONArray();
        JSONObject day1JSONObject = new JSONObject();
        JSONObject day2JSONObject = new JSONObject();
        JSONObject day3JSONObject = new JSONObject();
        JSONObject day4JSONObject = new JSONObject();
        JSONObject day5JSONObject = new JSONObject();
        JSONObject day6JSONObject = new JSONObject();
        JSONObject day7JSONObject = new JSONObject();

        //Sub JSONs
        JSONArray day1Array = new JSONArray();
        JSONArray day2Array = new JSONArray();
        JSONArray day3Array = new JSONArray();
        JSONArray day4Array = new JSONArray();
        JSONArray day5Array = new JSONArray();
        JSONArray day6Array = new JSONArray();
        JSONArray day7Array = new JSONArray();

        try {
            // A JSONException on any element skips the rest of the scan and the day-building loop
            // below, so the method then returns null. A transaction whose date falls outside the
            // seven days matches no bucket and is dropped.
            for (int itr = 0; itr < jsonArray.length(); itr++) {
                JSONObject report = jsonArray.getJSONObject(itr);

                // The stored date is an ISO UTC string, e.g. "2024-03-05T10:15:00.000Z". It is
                // reduced to the US medium date "Mar 5, 2024" for matching. A missing date reads as
                // "", which fails to parse below.
                String preFormattedDate = report.optString("firebase_entry_date");
                String distributionDate = null;
                try {
                    // The Z is matched as a literal, so the format is told the time is UTC.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date date = format.parse(preFormattedDate);
                    // DateFormat uses the device time zone, the same zone as the reference days.
                    // So an entry at 23:30 UTC counts toward the next day on a device at UTC+5:30.
                    distributionDate = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                    // An entry whose date does not parse falls on no day of the week and is left out.
                    continue;
                }

                if (distributionDate.equalsIgnoreCase(refDay1))
                    day1Array.put(report);
                else if (distributionDate.equalsIgnoreCase(refDay2)) {
                    day2Array.put(report);
                }
                else if (distributionDate.equalsIgnoreCase(refDay3)) {
                    day3Array.put(report);
                }
                else if (distributionDate.equalsIgnoreCase(refDay4)) {
                    day4Array.put(report);
                }
                else if (distributionDate.equalsIgnoreCase(refDay5)) {
                    day5Array.put(report);
                }
                else if (distributionDate.equalsIgnoreCase(refDay6)) {
                    day6Array.put(report);
                }
                else if (distributionDate.equalsIgnoreCase(refDay7)) {
                    day7Array.put(report);
                }
            }

            // Appends the seven day objects newest first, each with its bucket even when that is
            // empty. Whenever the scan above finished, the result therefore holds all seven
            // headers.
            for (int i = 1; i < 8; i++) {
                if (i == 1) {
                    day1JSONObject.put("date", refDay1);
                    day1JSONObject.put("transactions", day1Array);
                    baseJSONArray.put(day1JSONObject);
                }
                else if (i == 2) {
                    day2JSONObject.put("date", refDay2);
                    day2JSONObject.put("transactions", day2Array);
                    baseJSONArray.put(day2JSONObject);
                }
                else if (i == 3) {
                    day3JSONObject.put("date", refDay3);
                    day3JSONObject.put("transactions", day3Array);
                    baseJSONArray.put(day3JSONObject);
                }
                else if (i == 4) {
                    day4JSONObject.put("date", refDay4);
                    day4JSONObject.put("transactions", day4Array);
                    baseJSONArray.put(day4JSONObject);
                }
                else if (i == 5) {
                    day5JSONObject.put("date", refDay5);
                    day5JSONObject.put("transactions", day5Array);
                    baseJSONArray.put(day5JSONObject);
                }
                else if (i == 6) {
                    day6JSONObject.put("date", refDay6);
                    day6JSONObject.put("transactions", day6Array);
                    baseJSONArray.put(day6JSONObject);
                }
                else {
                    day7JSONObject.put("date", refDay7);
                    day7JSONObject.put("transactions", day7Array);
                    baseJSONArray.put(day7JSONObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // items stays null only when no day object was built, which happens when the scan above
        // threw.
        ArrayList<Object> items = null;
        if (kind == ReportKind.PURCHASE) {
            try {
                if (baseJSONArray.length() > 0) {
                    items = new ArrayList<>();
                    for (int i = 0; i < baseJSONArray.length(); i++) {
                        JSONObject jsonObject = baseJSONArray.getJSONObject(i);

                        String date = jsonObject.getString("date");
                        // Purchase lists use PurchaseDateHeader, while sale lists use
                        // SaleDateHeader.
                        items.add(new PurchaseDateHeader(date));
                        JSONArray transactionArray = jsonObject.getJSONArray("transactions");

                        // Each day's items follow its header, as in [today header, item, item,
                        // yesterday header, …]. A transaction missing a key is added as null,
                        // because the parser returns null for it.
                        for (int j = 0; j < transactionArray.length(); j++) {
                            items.add(parsePurchaseItem(transactionArray.getJSONObject(j)));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            // Any kind other than PURCHASE, null included, builds the sale list.
            try {
                if (baseJSONArray.length() > 0) {
                    items = new ArrayList<>();
                    for (int i = 0; i < baseJSONArray.length(); i++) {
                        JSONObject jsonObject = baseJSONArray.getJSONObject(i);

                        String date = jsonObject.getString("date");
                        items.add(new SaleDateHeader(date));
                        JSONArray transactionArray = jsonObject.getJSONArray("transactions");

                        for (int j = 0; j < transactionArray.length(); j++) {
                            items.add(parseSaleItem(transactionArray.getJSONObject(j)));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return items;
    }

    /**
     * Reads one sale transaction. A missing key makes it return null, while an entry date that
     * does not parse only leaves date null. The percentage key is read twice, so "3.5" with a
     * kilogram value of "12" gives a netDifference of "3.5% or 12Kg".
     */
    public static SaleItem parseSaleItem(JSONObject jsonObject) {
        try {
            String shopName = jsonObject.getString("factory_name");
            String flc = jsonObject.getString("flc");
            // Removes ".00" wherever it appears, so "40.00" becomes "40" while "40.50" stays as
            // is.
            if (flc.contains("."))
                flc = flc.replace(".00", "");
            String weight = jsonObject.getString("factory_weight");
            String qrScannedRate = jsonObject.getString("rate_by_factory");
            String percentageDiff = jsonObject.getString("difference_percentage");
            // The scan time must be a string of epoch milliseconds. A non-numeric value throws
            // NumberFormatException, which this method does not catch.
            String time = new DateFormatter().formatTime(jsonObject.getString("factory_qr_scan_time"));
            String transactionID = jsonObject.getString("transaction_id");
            String date = null;
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date1 = format.parse(jsonObject.getString("firebase_entry_date"));
                // Unlike the day matching, this keeps the time too, as a medium date with a short
                // time in the device zone.
                date = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.US).format(date1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String netDifference = jsonObject.getString("difference_percentage") + "% or " + jsonObject.getString("difference_kg") + "Kg";

            return new SaleItem(shopName, flc, weight, qrScannedRate, percentageDiff, time , transactionID, date, netDifference);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads one purchase transaction, returning null on any missing key. The purchase time goes
     * through formatTime, so it must be epoch milliseconds.
     */
    public static PurchaseItem parsePurchaseItem(JSONObject jsonObject) {
        try {
            String growerName = jsonObject.getString("grower_name");
            String growerTag = jsonObject.getString("stg_id");
            String quality = jsonObject.getString("quality");
            String weight = jsonObject.getString("weight");
            String time = new DateFormatter().formatTime(jsonObject.getString("grower_purchase_time"));

            return new PurchaseItem(growerName, growerTag, weight, time, quality);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Steps the caller's calendar back one day and then formats it. Each call therefore both
     * changes the passed calendar and returns the earlier day, in the US "MMM d, y" form.
     */
    public static String formatPreviousDay(Calendar calendar) {
        calendar.add(Calendar.DATE, -1);
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(calendar.getTime());
    }

    public enum ReportKind {
        SALE,
        PURCHASE
    }
}
