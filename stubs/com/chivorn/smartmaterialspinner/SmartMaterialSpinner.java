// Stand-in for SmartMaterialSpinner: a framework Spinner with a hint label that reports only the user's picks.
package com.chivorn.smartmaterialspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions match the item list one to one. The framework's automatic selection of the first
 * item is not reported: the listener hears only {@link #setSelection(int)}, which the drop-down
 * calls when the user taps an item (and a test may call directly), and only when the position
 * differs from the last pick. Until the first pick the spinner shows only the hint.
 */
public class SmartMaterialSpinner<T> extends Spinner {

    private OnItemSelectedListener listener;
    private CharSequence hint;
    private ArrayAdapter<T> adapter;
    /** The position the user picked last; -1 before the first pick. */
    private int picked = -1;

    public SmartMaterialSpinner(Context context) {
        super(context);
    }

    public SmartMaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows these items; null shows none. */
    public void setItem(List<T> items) {
        picked = -1;
        adapter = new ArrayAdapter<T>(getContext(), android.R.layout.simple_spinner_item,
                items == null ? new ArrayList<>() : items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return face(position);
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        refresh();
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** A pick by the user: selects the position and reports it to the listener. */
    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        if (position != picked) {
            picked = position;
            refresh();
            if (listener != null) {
                listener.onItemSelected(this, getSelectedView(), position, getItemIdAtPosition(position));
            }
        }
    }

    /** The closed spinner: the hint above the picked item (empty before the first pick). */
    private View face(int position) {
        LinearLayout face = new LinearLayout(getContext());
        face.setOrientation(LinearLayout.VERTICAL);
        TextView hintView = new TextView(getContext());
        hintView.setText(hint);
        hintView.setTextSize(12);
        hintView.setVisibility(hint == null ? GONE : VISIBLE);
        face.addView(hintView);
        TextView itemView = new TextView(getContext());
        itemView.setText(picked < 0 ? "" : String.valueOf(adapter.getItem(position)));
        face.addView(itemView);
        return face;
    }

    private void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
