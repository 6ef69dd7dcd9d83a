// Terms: the link on the login screen's terms line opens the numbered terms; other links toast.
package com.jalviro.teaboardproject.activity;

import android.os.SystemClock;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import app.test.AppTest;

import com.jalviro.teaboardproject.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Links are tapped with real touch events at a point found in the view's layout, so the view's own
 * click handling decides what opens.
 */
public class TermsTest extends AppTest {

    /**
     * A finger down and up on the first line at the first point whose character offset lies in
     * [from, to], found through the view's own layout.
     */
    static void tapText(TextView view, int from, int to) {
        Layout layout = view.getLayout();
        // Scans each pixel column of the first line and stops at the first column whose nearest
        // character offset falls in [from, to]. If no column does, the range lies off the first
        // line and the test fails.
        for (int x = 0; x < layout.getWidth(); x++) {
            int offset = layout.getOffsetForHorizontal(0, x);
            if (offset >= from && offset <= to) {
                float y = view.getTotalPaddingTop() + (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f;
                long now = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x + view.getTotalPaddingLeft(), y, 0));
                // Down and up 50 ms apart make a short tap, and idle then runs whatever the click
                // posted.
                view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x + view.getTotalPaddingLeft(), y, 0));
                idle();
                return;
            }
        }
        throw new AssertionError("No point over " + from + ".." + to);
    }

    /** Taps the view's link. */
    static void tapLink(TextView view) {
        Spanned text = (Spanned) view.getText();
        URLSpan link = text.getSpans(0, text.length(), URLSpan.class)[0];
        // Offsets are the nearest caret positions, so start + 1 keeps the point over the link's
        // first character rather than over the text before it. Only the first link in the text is
        // tapped.
        tapText(view, text.getSpanStart(link) + 1, text.getSpanEnd(link));
    }

    @Test
    public void termsLinkOpensTheNumberedTerms() {
        LoginUI login = start(LoginUI.class);
        TextView line = login.findViewById(R.id.terms);
        // Offset 0 is the start of the line, outside the link, and tapping there must open
        // nothing.
        tapText(line, 0, 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        tapLink(line);
        String shown = texts(next(Terms.class));
        assertTrue(shown, shown.contains("1 Honest weights\nI will weigh every lot"));
        assertTrue(shown, shown.contains("5 Compliance\n"));
    }

    @Test
    public void webPhoneAndMailLinksToast() {
        TextView line = start(LoginUI.class).findViewById(R.id.terms);
        String[][] links = {{"https://teaboard.example", "Link was clicked"}, {"tel:100", "Tel was clicked"},
                {"mailto:help@teaboard.example", "Mail link was clicked"}};
        for (String[] link : links) {
            // Html.fromHtml turns the anchor into the URLSpan that tapLink looks for. idle lets
            // the view lay out the new text before its layout is read.
            line.setText(Html.fromHtml("Reach <a href=\"" + link[0] + "\">us</a>"));
            idle();
            tapLink(line);
            assertEquals(link[1], ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
