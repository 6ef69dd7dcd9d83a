/*
 * Creates APP_PREF.db at version 1 with a LANGUAGE table whose languagecode and islogged text
 * columns may be null, unlike the other helpers' tables. Upgrades drop and recreate it.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LanguageDbHelper extends SQLiteOpenHelper {

    public LanguageDbHelper(Context context) {
        super(context, "APP_PREF.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("create table LANGUAGE" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, languagecode TEXT , islogged TEXT );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS LANGUAGE");
        onCreate(database);
    }
}
