// Job 2, sign in, with the form's rules and the server's answers.
package com.jalviro.teaboardproject.activity;

import android.database.Cursor;

import app.db.DataAccess;
import app.db.GrowersDao;
import app.test.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SignInTest extends AppTest {

    @Test
    public void signInStoresTheBrokerAndOpensHome() throws Exception {
        HomeUI home = signIn();
        assertEquals(BROKER_ID, new DataAccess(home).getUserId());
        assertTrue(new DataAccess(home).getToken().startsWith("Bearer "));
        Cursor growers = new GrowersDao(home).open().getGrowers();
        assertEquals(4, growers.getCount());
        System.out.println(texts(home));
    }
}
