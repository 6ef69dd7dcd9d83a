// Ground of the purchase and sales report tests: a zone far ahead of UTC, the download sheet, its date pickers, the day headers.
package com.jalviro.teaboardproject.activity.v2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.test.AppTest;

import com.jalviro.teaboardproject.R;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

public abstract class ReportTest extends AppTest {

    static final String FAILED = "Something went wrong. Check your internet connection and try again.";

    static TimeZone hostZone;

    final LocalDate today = LocalDate.now();

    /**
     * Runs in a zone far ahead of UTC, where the aggregator's UTC entry dates of morning records
     * fall on the day before and no time of day matches the local one.
     */
    @BeforeClass
    public static void zoneAheadOfUtc() {
        hostZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Auckland"));
    }

    @AfterClass
    public static void restoreZone() {
        TimeZone.setDefault(hostZone);
    }

    /** The day header text of a date, e.g. "Mar 5, 2024". */
    static String day(LocalDate date) {
        return date.format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US));
    }

    /** A CSV row's time column for a seed record days before today at hour:minute. */
    String time(int daysAgo, int hour, int minute) {
        return today.minusDays(daysAgo).atTime(hour, minute).format(DateTimeFormatter.ofPattern("MMM d yyyy h:mm a", Locale.US));
    }

    /** Taps the toolbar's download item and returns the date-range sheet it shows. */
    static Dialog openDownloadSheet(Activity screen) {
        shadowOf(screen).clickMenuItem(R.id.download);
        return ShadowDialog.getLatestDialog();
    }

    /** The shown view under root whose text is text, or null. */
    static View withText(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a date field of the sheet, picks the date in the picker it opens and confirms; returns the picker. */
    static DatePickerDialog pickDate(Dialog sheet, int field, LocalDate date) {
        tap(sheet.findViewById(field));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        return picker;
    }
}
