/*
 * Creates EXTRA_DETAILS.db at schema version 1, holding one EXTRA_DETAILS table of autoincrement
 * ids and non-null uin text.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ExtraDetailsDbHelper extends SQLiteOpenHelper {

    public ExtraDetailsDbHelper(Context context) {
        super(context, "EXTRA_DETAILS.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("create table EXTRA_DETAILS" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, uin TEXT NOT NULL);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so stored rows do not survive
        // an upgrade.
        database.execSQL("DROP TABLE IF EXISTS EXTRA_DETAILS");
        onCreate(database);
    }
}
