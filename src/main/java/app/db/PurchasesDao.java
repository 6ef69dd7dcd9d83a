/*
 * Manages purchase rows in PURCHASES.db. open sets up the writable database, clearPurchases
 * deletes every row, and getTotalWeight sums the weight column. getTotalWeight also reads every
 * pid only to write it, and both row counts, to the debug log under the appdev tag.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.math.BigDecimal;
import java.sql.SQLException;

public class PurchasesDao {

    public Context context;
    public PurchasesDbHelper helper;
    public SQLiteDatabase database;

    public PurchasesDao(Context context) {
        this.context = context;
    }

    public PurchasesDao open() throws SQLException {
        helper = new PurchasesDbHelper(context);
        this.database = helper.getWritableDatabase();
        return this;
    }

    public void clearPurchases() {
        this.database.delete("PURCHASES", null, null);
    }

    /**
     * Sums weight over all rows and returns it as text, e.g. rows "10", "25" give "35" and rows
     * "12.5", "0.5" give "13"; an empty table gives "0".
     */
    public String getTotalWeight() {
        // BigDecimal.valueOf goes through each double's shortest decimal text, so 0.1 is added as
        // exactly 0.1 and the running total builds up no binary rounding error.
        BigDecimal weight = BigDecimal.ZERO;
        SQLiteDatabase db = this.database;
        String[] fields = {"_id",
                "weight"
        };
        Cursor cursor = db.query("PURCHASES",
                fields, null, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // weight is TEXT, so getDouble converts it, keeping a decimal such as "12.5", and a
                // non-numeric value reads as 0.
                weight = weight.add(BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("weight"))));
            } while (cursor.moveToNext());
        }

        SQLiteDatabase db1 = this.database;
        String[] fields1 = {
                "pid"
        };
        // A second query over the same table fetches pid for logging only and does not affect the
        // returned total.
        Cursor cursor1 = db1.query("PURCHASES",
                fields1, null, null, null, null, null);

        if (cursor1 != null && cursor1.moveToFirst()) {
            do {
                Log.d("appdev", "getWeight: " + cursor1.getString(cursor1.getColumnIndex("pid")));
            } while (cursor1.moveToNext());

        }

        Log.d("appdev", "getWeight: " + cursor.getCount() + "" + cursor1.getCount());
        // Both cursors are closed only after the log line, because getCount is read from each of
        // them.
        cursor.close();
        cursor1.close();

        // stripTrailingZeros turns 35.0 into 35, and toPlainString prints a sum of 100, held after
        // stripping as 1E+2, as "100" rather than in exponent form.
        return weight.stripTrailingZeros().toPlainString();
    }
}
