// Row inflater shared by the list adapters.
package app.lib.view.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RowInflater {

    /**
     * Inflates layoutId with the parent's context, attached to root when root is given.
     */
    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root);
    }
}
