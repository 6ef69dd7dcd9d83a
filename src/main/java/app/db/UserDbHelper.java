/*
 * Creates USER_DETAILS.db at version 1 with a USER table of non-null access_token and token_type
 * text beside an autoincrement _id. An upgrade drops and recreates the table, so a stored token is
 * lost.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDbHelper  extends SQLiteOpenHelper {

    public UserDbHelper(Context context) {
        super(context, "USER_DETAILS.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("create table USER" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, access_token TEXT NOT NULL, token_type TEXT NOT NULL);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS USER");
        onCreate(database);

    }
}
