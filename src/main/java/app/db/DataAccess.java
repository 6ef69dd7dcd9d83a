/*
 * Gives lazy access to the stored token and user id. Each comes through a DAO that is created and
 * opened on first use, then kept in a field and reused by later calls. Both DAOs are built with
 * the Context passed to the constructor.
 */
package app.db;

import android.content.Context;

import java.sql.SQLException;

public class DataAccess {

    public Context context;

    public UserRepository userDao;
    public TokenDao tokenDao;

    public DataAccess(Context context) {
        this.context = context;
    }


    public String getToken() {
        if (tokenDao == null) {
            try {
                tokenDao = new TokenDao(context);
                tokenDao.open();
            } catch (SQLException ex) {
                ex.printStackTrace();
                // Clearing the field means the next call tries again to create and open the DAO
                // instead of reusing a half-set one.
                tokenDao = null;
            }
        }

        return tokenDao.getToken();
    }

    public String getUserId() {
        if (userDao == null) {
            try {
                userDao = new UserRepository(context);
                userDao.open();
            } catch (SQLException ex) {
                ex.printStackTrace();
                userDao = null;
            }
        }

        return userDao.getUserId();
    }
}
