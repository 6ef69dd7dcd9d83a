/*
 * Creates PURCHASES.db at version 1 with one PURCHASES table in which every purchase field,
 * including weight, rate, lat and long, is non-null text, so any numeric use depends on conversion
 * when the value is read. An upgrade drops the table and all its purchases before recreating it.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PurchasesDbHelper extends SQLiteOpenHelper {

    public PurchasesDbHelper(Context context) {
        super(context, "PURCHASES.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("create table PURCHASES" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, pid TEXT NOT NULL, g_name TEXT NOT NULL, g_id TEXT NOT NULL, weight TEXT NOT NULL, rate TEXT NOT NULL, quality TEXT NOT NULL, time TEXT NOT NULL, lat TEXT NOT NULL, long TEXT NOT NULL);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS PURCHASES");
        onCreate(database);
    }
}
