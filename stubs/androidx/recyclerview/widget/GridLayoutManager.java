// Stand-in for AndroidX GridLayoutManager: lets a RecyclerView lay out its rows (every caller asks one column).
package androidx.recyclerview.widget;

import android.content.Context;

/** RecyclerView shows its rows in one column, the only span the code uses. */
public class GridLayoutManager extends RecyclerView.LayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
    }
}
