/*
 * Reads and writes the LANGUAGE preference table in APP_PREF.db. open must run first to set the
 * database field. getLanguageCode parses the languagecode text of the first row returned.
 * setLogged updates the islogged value of the row whose _id is 1.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;

public class LanguageDao {
    public LanguageDbHelper helper;
    public SQLiteDatabase database;
    public Context context;

    public LanguageDao(Context context) {
        this.context = context;
    }


    public int getLanguageCode() {

        SQLiteDatabase db = this.database;
        String[] fields = {"_id",
                "languagecode"
        };
        int languageCode;
        Cursor cursor = db.query("LANGUAGE",
                fields, null, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            // The code is stored as text and parsed here, e.g. "2" gives 2; a null or non-numeric
            // value makes parseInt throw NumberFormatException.
            languageCode = Integer.parseInt(cursor.getString(cursor.getColumnIndex("languagecode")));
        } else {
            // -1 stands for an empty table, when no code has been stored yet.
            languageCode = -1;
        }
        cursor.close();

        return languageCode;
    }

    public LanguageDao open() throws SQLException {
        helper = new LanguageDbHelper(context);
        this.database = helper.getWritableDatabase();
        return this;
    }

    public boolean setLogged(String isLogged) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("islogged", isLogged);


        // Only the row with _id 1 is changed; if that row does not exist nothing is updated, and
        // true is still returned.
        this.database.update("LANGUAGE", initialValues, "_id = 1", null);
        return true;
    }

}
