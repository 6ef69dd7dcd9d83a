/*
 * Stores and reads factory rows in FACTORIES.db. open creates the helper and the writable database
 * that getFactories and insertFactory use, so it must be called first. close releases the database
 * through the helper. insertFactory skips any fac_id already present, so repeated inserts of one
 * id keep a single row.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;

public class FactoriesDao {

    public FactoriesDbHelper helper;
    public SQLiteDatabase database;
    public Context context;

    public FactoriesDao(Context context) {
        this.context = context;
    }

    public FactoriesDao open() throws SQLException {
        helper = new FactoriesDbHelper(context);
        this.database = helper.getWritableDatabase();
        return this;
    }

    public Cursor getFactories() {
        SQLiteDatabase db = this.database;
        String[] fields = {"_id",
                "fac_name", "fac_rc", "fac_id",

        };
        // Fetches every row with no filter or order; the cursor is returned unpositioned and left
        // open for the caller to move and close.
        Cursor cursor = db.query("FACTORIES",
                fields, null, null, null, null, null);
        return cursor;
    }

    public void insertFactory(String f_name, String f_rc, String f_id) {
        // The id is bound as a parameter, so its text is matched as a value and never read as SQL.
        Cursor cursor = this.database.rawQuery("SELECT * FROM FACTORIES WHERE fac_id = ?", new String[]{f_id});
        // true when no factory with this id is stored yet
        boolean userExists = (cursor != null && cursor.moveToFirst()) ? false : true;
        // The lookup cursor is closed before inserting, since only whether it had a row is needed.
        cursor.close();

        if (userExists) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("fac_name", f_name);
            initialValues.put("fac_rc", f_rc);
            initialValues.put("fac_id", f_id);
            this.database.insert("FACTORIES", null,
                    initialValues);
        }
    }

    public void close() {
        helper.close();
    }
}
