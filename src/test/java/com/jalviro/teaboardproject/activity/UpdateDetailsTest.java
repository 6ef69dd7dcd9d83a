// Update details: the stored factories in the spinner with their hint, and the date picker.
package com.jalviro.teaboardproject.activity;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.SpinnerAdapter;

import app.test.AppTest;

import java.util.Calendar;

import org.junit.Test;

import static com.jalviro.teaboardproject.activity.PurchasesByDateTest.choose;
import static com.jalviro.teaboardproject.activity.PurchasesByDateTest.daysAgo;
import static com.jalviro.teaboardproject.activity.PurchasesByDateTest.openPicker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UpdateDetailsTest extends AppTest {

    @Test
    public void offersTheStoredFactoriesAndAPastDate() {
        signIn();
        UpdateDetails screen = start(UpdateDetails.class);
        SpinnerAdapter items = screen.factorySpinner.getAdapter();
        // signIn must run first. The spinner then holds exactly the three stored factories, in
        // this order.
        assertEquals(3, items.getCount());
        assertEquals("Borbam Tea Estate", items.getItem(0));
        assertEquals("Cinnamara Bought Leaf Factory", items.getItem(1));
        assertEquals("Numaligarh Bought Leaf Factory", items.getItem(2));

        screen.factorySpinner.setSelection(2);
        idle();
        // After the choice, texts of the spinner reads the chosen name twice.
        assertEquals("Numaligarh Bought Leaf Factory\nNumaligarh Bought Leaf Factory\n", texts(screen.factorySpinner));

        assertEquals(View.GONE, screen.editIcon.getVisibility());
        DatePickerDialog picker = openPicker(screen.dateSelector);
        long max = picker.getDatePicker().getMaxDate();
        // The picker's latest day is now, within a minute, so no future date can be picked.
        assertTrue(max <= System.currentTimeMillis() && max > System.currentTimeMillis() - 60_000);
        Calendar day = daysAgo(10, 0, 0);
        choose(picker, day);
        // Calendar months start at 0, hence the + 1, and nothing is zero-padded: 5 March 2024
        // reads "5/3/2024". The edit icon appears only once a date is set.
        assertEquals(day.get(Calendar.DAY_OF_MONTH) + "/" + (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.YEAR),
                screen.dateView.getText().toString());
        assertEquals(View.VISIBLE, screen.editIcon.getVisibility());
    }
}
