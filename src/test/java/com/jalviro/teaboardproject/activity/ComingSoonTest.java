// Coming soon: the screen the sixth home card opens.
package com.jalviro.teaboardproject.activity;

import app.test.AppTest;

import com.jalviro.teaboardproject.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ComingSoonTest extends AppTest {

    @Test
    public void theSixthHomeCardOpensComingSoon() {
        HomeUI home = signIn();
        tap(home.findViewById(R.id.card6));
        assertEquals("Coming soon\n", texts(next(ComingSoon.class)));
    }
}
