/*
 * Movement method for a TextView that intercepts taps on link spans and reacts by scheme instead
 * of opening them. The shared instance is set as a TextView's movement method. The static context
 * must be set before any tap, since it shows the toasts and starts the Terms screen.
 */
package app.report.util;

import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.jalviro.teaboardproject.activity.Terms;

public class LinkHandler extends LinkMovementMethod {

    public static LinkHandler instance = new LinkHandler();
    public static Context context;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        // Only the finger lift is handled here. Other actions, and lifts away from any link, go to
        // LinkMovementMethod.
        if (action == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Touch coordinates are relative to the view, so padding is removed and scroll added
            // to reach layout coordinates before finding the line and character offset.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
            // When spans overlap at the offset, the first one returned decides.
            if (link.length != 0) {
                String url = link[0].getURL();

                // Prefixes are checked in order. https, tel and mailto only show a toast, and a
                // plain http link or any other scheme matches nothing but is still consumed by the
                // return below.
                if (url.startsWith("https")) {
                    Log.d("Link", url);
                    Toast.makeText(context, "Link was clicked", Toast.LENGTH_LONG).show();
                    return true;
                }
                else if (url.startsWith("tel")) {
                    Log.d("Link", url);
                    Toast.makeText(context, "Tel was clicked", Toast.LENGTH_LONG).show();
                    return true;
                }
                else if (url.startsWith("mailto")) {
                    Log.d("Link", url);
                    Toast.makeText(context, "Mail link was clicked", Toast.LENGTH_LONG).show();
                    return true;
                }
                else if (url.startsWith("intent")) {
                    //Internal link
                    context.startActivity(new Intent(context, Terms.class));
                }
                // Returning true for every tapped link stops LinkMovementMethod from opening it.
                return true;
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }
}
