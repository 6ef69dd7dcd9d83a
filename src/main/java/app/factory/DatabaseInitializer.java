/*
 * Opens a PurchasesDao on the given context and keeps it in the public database field. Callers
 * reach the open DAO there once initDatabase has run.
 */
package app.factory;

import android.content.Context;

import app.db.PurchasesDao;

import java.sql.SQLException;

public class DatabaseInitializer {
    public Context context;
    public PurchasesDao database;
    public DatabaseInitializer(Context context)
    {
        this.context = context;
    }

    public final boolean initDatabase() {
        database = new PurchasesDao(context);
        try {
            database.open();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return true;
        }
    }

}
