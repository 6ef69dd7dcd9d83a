/*
 * Keeps grower names and ids in GROWERS.db. After open sets up the writable database, getGrowers
 * lists every row and addGrower inserts one only when its id is new. A duplicate is reported by
 * the return value and, unless the insert comes from the web, by a long toast shown with the
 * stored Context.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.sql.SQLException;

public class GrowersDao {

    public GrowersDbHelper helper;
    public SQLiteDatabase database;
    public Context context;

    public GrowersDao(Context context) {
        this.context = context;
    }

    public GrowersDao open() throws SQLException {
        helper = new GrowersDbHelper(context);
        this.database = helper.getWritableDatabase();
        return this;
    }

    public Cursor getGrowers() {
        SQLiteDatabase db = this.database;
        String[] fields = {"_id",
                "name",
                "id"
        };
        Cursor cursor = db.query("GROWERS",
                fields, null, null, null, null, null);
        // The cursor is moved to its first row before it is returned, so a caller reading it
        // directly starts at row one; on an empty table moveToFirst just returns false.
        if (cursor != null) {
            cursor.moveToFirst();
        }


        return cursor;
    }

    public boolean addGrower(String name, String id, boolean isWebInsert) {
        Cursor cursor = this.database.rawQuery("SELECT * FROM GROWERS WHERE id = ?", new String[]{id});
        boolean add = (cursor != null && cursor.moveToFirst()) ? false : true;
        cursor.close();

        if (add) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("name", name);
            initialValues.put("id", id);

            this.database.insert("GROWERS", null,
                    initialValues);
            return true;
        } else {
            // For example, addGrower("A", "7", false) with id 7 already stored shows the toast and
            // returns false; passing true returns false silently.
            if (!isWebInsert) {
                Toast.makeText(context, "Grower Already Exist !", Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }
}
