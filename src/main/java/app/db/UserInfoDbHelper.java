/*
 * Creates USER_INFO.db at version 1 with a USER_DETAILS table holding a user's id, uuid, name,
 * email, phone, role and qe, all as non-null text, so an insert missing any of them is rejected by
 * the constraint. Upgrades drop and rebuild the table.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserInfoDbHelper extends SQLiteOpenHelper {

    public UserInfoDbHelper(Context context) {
        super(context, "USER_INFO.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("create table USER_DETAILS" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT NOT NULL, uuid TEXT NOT NULL, name TEXT NOT NULL, email TEXT NOT NULL, phone TEXT NOT NULL, role TEXT NOT NULL, qe TEXT NOT NULL);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS USER_DETAILS");
        onCreate(database);
    }
}
