// Stand-in for Material's TextInputLayout: a vertical LinearLayout holding its edit text in an inner frame and an error line below.
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * As in the library, an EditText child is moved into an inner FrameLayout, so the edit text's
 * grandparent is this layout (a layout that wraps the edit text in its own FrameLayout works too).
 * The error text shows in a TextView at the bottom.
 */
public class TextInputLayout extends LinearLayout {

    private final FrameLayout inputFrame;
    private final TextView errorView;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inputFrame = new FrameLayout(context);
        addView(inputFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        errorView = new TextView(context);
        errorView.setTextColor(0xFFB00020);
        errorView.setVisibility(GONE);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText) {
            inputFrame.addView(child, params);
        } else {
            // Other children go above the error line.
            super.addView(child, index < 0 && errorView != null ? indexOfChild(errorView) : index, params);
        }
    }

    /** Shows the error under the field; null or empty hides it. */
    public void setError(CharSequence error) {
        errorView.setText(error);
        errorView.setVisibility(error == null || error.length() == 0 ? GONE : VISIBLE);
    }
}
