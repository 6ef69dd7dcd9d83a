/*
 * Stores and reads the access token in the USER table of USER_DETAILS.db, using UserDbHelper for
 * the schema. open must be called before getToken or insertUser. getToken reads only the first row
 * the query returns, so when insertUser has added several rows, the rest are ignored.
 */
package app.db;

import android.content.Context;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;

public class TokenDao {

    public UserDbHelper helper;
    public SQLiteDatabase database;
    public Context context;

    public TokenDao(Context context) {
        this.context = context;
    }

    public TokenDao open() throws SQLException {
        helper = new UserDbHelper(context);
        this.database = helper.getWritableDatabase();
        return this;
    }

    public String getToken() {
        SQLiteDatabase db = this.database;
        String[] fields = {"_id",
                "access_token",
                "token_type"
        };
        Cursor cursor = db.query("USER",
                fields, null, null, null, null, null);
        String s=null;
        if (cursor != null) {
            cursor.moveToFirst();
            String token_type =cursor.getString(cursor.getColumnIndex("token_type"));
            String token =cursor.getString(cursor.getColumnIndex("access_token"));
            // Joins type and token with one space, e.g. type "Bearer" and token "abc" give "Bearer
            // abc".
            s= token_type+" "+token;
            cursor.close();
        }

        return s;
    }

    public void insertUser(String accessToken, String tokenType) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("access_token", accessToken);
        initialValues.put("token_type", tokenType);
        // Each call adds a new row instead of replacing the stored one.
        this.database.insert("USER", null, initialValues);
    }
}
