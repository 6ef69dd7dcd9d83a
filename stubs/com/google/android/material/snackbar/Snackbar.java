// Stand-in for Material's Snackbar: a text bar with an optional action, laid over the bottom of the screen's content.
package com.google.android.material.snackbar;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * {@link #make} picks the parent: the screen's content frame (android.R.id.content) above the
 * view, else the topmost ViewGroup reached. {@link #show()} adds the bar there; a bar that is not
 * indefinite removes itself after its duration.
 */
public class Snackbar {

    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;

    /** Duration: LENGTH_INDEFINITE, LENGTH_SHORT (1.5 s) or a time in ms. */
    private int duration;

    private final ViewGroup parent;
    private final LinearLayout bar;
    private final Button actionView;

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        bar = new LinearLayout(parent.getContext());
        bar.setBackgroundColor(0xFF323232);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView textView = new TextView(parent.getContext());
        textView.setTextColor(Color.WHITE);
        textView.setText(text);
        bar.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        actionView = new Button(parent.getContext());
        actionView.setVisibility(View.GONE);
        bar.addView(actionView);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = view instanceof ViewGroup ? (ViewGroup) view : null;
        for (ViewParent p = view.getParent(); p instanceof ViewGroup; p = p.getParent()) {
            if (parent != null && parent.getId() == android.R.id.content) {
                break;
            }
            parent = (ViewGroup) p;
        }
        return new Snackbar(parent, text, duration);
    }

    /** Shows an action; tapping it calls the listener and dismisses the bar. */
    public Snackbar setAction(CharSequence text, View.OnClickListener listener) {
        actionView.setText(text);
        actionView.setVisibility(View.VISIBLE);
        actionView.setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
        return this;
    }

    /** Duration: LENGTH_INDEFINITE, LENGTH_SHORT (1.5 s) or a time in ms. */
    public Snackbar setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /** Shows the bar. */
    public void show() {
        ViewGroup.LayoutParams params = parent instanceof FrameLayout
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.addView(bar, params);
        if (duration != LENGTH_INDEFINITE) {
            new Handler(Looper.getMainLooper()).postDelayed(this::dismiss, duration == LENGTH_SHORT ? 1500 : duration);
        }
    }

    private void dismiss() {
        parent.removeView(bar);
    }
}
