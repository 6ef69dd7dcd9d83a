// Stand-in for AndroidX RecyclerView: a vertical list with one row per adapter item, rebuilt when notified.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Like the real one, it builds its rows in the layout pass after setAdapter, setLayoutManager or a
 * data-set-changed notice: then every item gets a holder from the adapter's create method, is bound
 * by its bind method and shows, top to bottom. Nothing is recycled.
 */
public class RecyclerView extends LinearLayout {

    private Adapter<?> adapter;
    private LayoutManager layout;
    private boolean fixedSize;
    private boolean rowsStale;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Rows show only once a layout manager is set, as with the real one. */
    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        dataSetChanged();
    }

    /** A null adapter drops the rows at once, as the real one does. */
    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        if (adapter == null) {
            removeAllViews();
            return;
        }
        adapter.mObservable.recyclerView = this;
        dataSetChanged();
    }

    public boolean hasFixedSize() {
        return fixedSize;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        fixedSize = hasFixedSize;
    }

    void dataSetChanged() {
        rowsStale = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (rowsStale && adapter != null && layout != null) {
            rowsStale = false;
            removeAllViewsInLayout();
            addRows(adapter);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private <VH extends ViewHolder> void addRows(Adapter<VH> adapter) {
        for (int position = 0; position < adapter.getItemCount(); position++) {
            VH holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            addViewInLayout(holder.itemView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Must be set before rows show; GridLayoutManager is the one the code uses. */
    public abstract static class LayoutManager {
    }

    /** Tells the RecyclerView showing the adapter that its data changed. */
    public static class AdapterDataObservable {

        RecyclerView recyclerView;

        /** Data set changed: the rows are rebuilt in the next layout pass. */
        public void notifyChanged() {
            if (recyclerView != null) {
                recyclerView.dataSetChanged();
            }
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        final AdapterDataObservable mObservable = new AdapterDataObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void notifyDataSetChanged() {
            mObservable.notifyChanged();
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The adapter position this holder was bound to. */
        public int getAdapterPosition() {
            return position;
        }
    }
}
