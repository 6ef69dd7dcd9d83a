/*
 * Writes uin rows to the EXTRA_DETAILS table of EXTRA_DETAILS.db. open must run before
 * insertExtraDetails, because it builds the helper and sets the database field that the insert
 * uses.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;

public class ExtraDetailsDao {

    public ExtraDetailsDbHelper helper;
    public SQLiteDatabase database;
    public Context context;

    public ExtraDetailsDao(Context context) {
        this.context = context;
    }

    public ExtraDetailsDao open() throws SQLException {
        helper = new ExtraDetailsDbHelper(context);
        this.database = helper.getWritableDatabase();
        return this;
    }

    /**
     * Adds one row holding only uin; the table's autoincrement assigns _id.
     */
    public void insertExtraDetails(String uin) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("uin", uin);
        this.database.insert("EXTRA_DETAILS", null, initialValues);
    }
}
