// Steps shared by the purchase and sales report tests: the download sheet, its date pickers and the day headers.
package com.jalviro.teaboardproject.activity.v2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalviro.teaboardproject.R;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.robolectric.shadows.ShadowDialog;

import static app.test.AppTest.tap;
import static org.robolectric.Shadows.shadowOf;

final class ReportSteps {
    private ReportSteps() {
    }

    /** The day header text of a date, e.g. "Mar 5, 2024". */
    static String day(LocalDate date) {
        return date.format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US));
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
