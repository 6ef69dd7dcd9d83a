/*
 * Creates GROWERS.db at version 1 with a GROWERS table of autoincrement _id plus non-null name and
 * id text. The id column has no unique constraint, so uniqueness rests on the DAO's lookup.
 * Upgrades drop and recreate the table.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GrowersDbHelper extends SQLiteOpenHelper {

    public GrowersDbHelper(Context context) {
        super(context, "GROWERS.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("create table GROWERS" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, id TEXT NOT NULL);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS GROWERS");
        onCreate(database);
    }
}
