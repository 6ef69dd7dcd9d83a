/*
 * Feeds a RecyclerView of factory prices and narrows it by a text query. Two list fields work
 * together: factories is the full source, and filteredFactories is the list that binding and the
 * row count read. Both start as the same list. The filter builds a list of matches from factories
 * and swaps it into filteredFactories. setFactoryList points both fields at a new list.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.FactoryPrice;

import com.google.android.material.textview.MaterialTextView;
import com.jalviro.teaboardproject.R;

import java.util.ArrayList;

/**
 * Lists factories with a text filter; each row shows name, date and price of a FactoryPrice, and
 * the visible rows always come from filteredFactories.
 */
public class FactoryPriceAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * Full, unfiltered source that every filter pass searches; the constructor and setFactoryList
     * replace this empty default.
     */
    public ArrayList<FactoryPrice> factories = new ArrayList<>();

    public static class FactoryPriceViewHolder extends RecyclerView.ViewHolder {

        public FactoryPriceViewHolder(@NonNull View itemView) {

            super(itemView);

        }

    }

    /**
     * Both fields share the caller's list, so no filter applies until getFilter is used.
     */
    public FactoryPriceAdapter(ArrayList<FactoryPrice> list) {
        factories = list;
        filteredFactories = list;
    }

    /**
     * Field initializers run before the constructor body, so the constructor's assignment replaces
     * this empty list even though the declaration comes later.
     */
    public ArrayList<FactoryPrice> filteredFactories = new ArrayList<>();

    /**
     * Resets the view to the whole new list, which drops any earlier query until the filter runs
     * again.
     */
    public void setFactoryList(ArrayList<FactoryPrice> list) {
        factories = list;
        filteredFactories = list;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; Android runs performFiltering off the main thread
        // and publishResults back on it.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                String str = constraint.toString();
                ArrayList<FactoryPrice> result;
                // An empty query returns the source list itself rather than a copy, so every
                // factory is shown again.
                if (str.isEmpty()) {
                    result = factories;
                } else {
                    ArrayList<FactoryPrice> filtered = new ArrayList<>();
                    for (FactoryPrice factory : factories) {
                        // Match is a case-insensitive substring test on name only, e.g. "tea"
                        // matches "Assam Tea Co"; a null name throws.
                        if (factory.name.toLowerCase().contains(str.toLowerCase())) {
                            filtered.add(factory);
                        }
                    }
                    result = filtered;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // Swapping this reference and refreshing is what changes the visible rows;
                // factories is left untouched.
                filteredFactories = (ArrayList<FactoryPrice>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The holder caches no views, so each bind looks its text views up by id.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.factory_price_view_v2, parent, false);
        return new FactoryPriceViewHolder(v);

    }

    /**
     * Position indexes filteredFactories, so it matches the count returned by getItemCount.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ((MaterialTextView) holder.itemView.findViewById(R.id.factoryNameView)).setText(filteredFactories.get(position).name);
        ((MaterialTextView) holder.itemView.findViewById(R.id.factoryPriceLatUpdatedView)).setText(filteredFactories.get(position).updatedDate);
        ((MaterialTextView) holder.itemView.findViewById(R.id.factoryPriceView)).setText(filteredFactories.get(position).price);

    }

    /**
     * Counts only the rows left after the last filter; for example, 2 matches out of 10 factories
     * gives 2.
     */
    @Override
    public int getItemCount() {
        return filteredFactories.size();
    }

}
