/*
 * Creates FACTORIES.db at version 1 with a FACTORIES table whose name, rc and id columns are all
 * non-null text beside an autoincrement _id. An upgrade drops and rebuilds the table, discarding
 * its rows.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FactoriesDbHelper extends SQLiteOpenHelper {

    public FactoriesDbHelper(Context context) {
        super(context, "FACTORIES.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("create table FACTORIES" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, fac_name TEXT NOT NULL, fac_rc TEXT NOT NULL , fac_id TEXT NOT NULL);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS FACTORIES");
        onCreate(database);
    }
}
