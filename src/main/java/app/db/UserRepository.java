/*
 * Stores user profile rows in USER_INFO.db and, beside each, a uin row in the separate
 * EXTRA_DETAILS database through its own ExtraDetailsDao. The constructor opens that DAO at once,
 * while open must still be called to set up the USER_DETAILS database before any insert or query.
 * getUserNames and getUserId both read USER_DETAILS without a filter.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;

public class UserRepository {

    public UserInfoDbHelper helper;
    public SQLiteDatabase database;
    public ExtraDetailsDao extraDetailsDao;
    public Context context;

    public UserRepository(Context context) {
        this.context = context;
        extraDetailsDao = new ExtraDetailsDao(context);
        // A failure to open the extra-details store is only printed, so construction still
        // completes.
        try {
            extraDetailsDao.open();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    public UserRepository open() throws SQLException {
        helper = new UserInfoDbHelper(context);
        this.database = helper.getWritableDatabase();
        return this;
    }

    public void insertUser(String user_id, String uuid, String name, String email, String phone, String Role, String qe, String uin) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("user_id", user_id);
        initialValues.put("uuid", uuid);
        initialValues.put("name", name);
        initialValues.put("email", email);
        initialValues.put("phone", phone);
        initialValues.put("role", Role);
        initialValues.put("qe", qe);
        this.database.insert("USER_DETAILS", null,
                initialValues);


        // The uin goes to EXTRA_DETAILS.db, a separate file from USER_INFO.db, so the two writes
        // are independent and not joined by any transaction.
        extraDetailsDao.insertExtraDetails(uin);

    }

    public Cursor getUserNames() {
        SQLiteDatabase db = this.database;
        String[] fields = {"_id",
                "name"
        };
        Cursor cursor = db.query("USER_DETAILS",
                fields, null, null, null, null, null);
        // The returned cursor is left on its first row and open, for the caller to read and close.
        if (cursor != null) {
            cursor.moveToFirst();
        }

        return cursor;
    }

    public String getUserId() {
        SQLiteDatabase db = this.database;
        String user_id = null;
        String[] fields = {"_id",
                "user_id"
        };
        Cursor cursor = db.query("USER_DETAILS",
                fields, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            // Only the first row's user_id is returned, so with several stored users the value
            // depends on which row the query yields first.
            user_id = cursor.getString(cursor.getColumnIndex("user_id"));
            cursor.close();
        }

        return user_id;
    }
}
