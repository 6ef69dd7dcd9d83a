/*
 * Filters a FactoryAdapter's entries by case-insensitive substring match on their names:
 * performFiltering builds the matching list from adapter.factories, and publishResults assigns it
 * to adapter.filteredFactories and tells the adapter to redraw.
 */
package app.calvilor.adapters;

import android.widget.Filter;

import app.model.NamedValue;

import java.util.ArrayList;
import java.util.List;

public class FactoryFilter extends Filter {

    public final FactoryAdapter adapter;

    public FactoryFilter(FactoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence charSequence) {
        String keyword = charSequence.toString();
        final FilterResults results = new FilterResults();
        final List<NamedValue> filteredFactories;
        if (keyword.isEmpty()) {
            // An empty keyword yields the full source list itself, not a copy.
            filteredFactories = adapter.factories;
        } else {
            final List<NamedValue> filteredList = new ArrayList<>();
            for (NamedValue value : adapter.factories) {
                final String text = value.name.toLowerCase();
                // Both sides are lowercased, so the keyword "Tea" matches a name "Green tea".
                if (text.contains(keyword.toLowerCase())) {
                    filteredList.add(value);
                }
            }
            filteredFactories = filteredList;
        }
        
        // The adapter's list is swapped only when the results are published on the main thread.
        results.values = filteredFactories;
        return results;
    }

    @Override
    public void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // The cast is unchecked, and values here is the List set in performFiltering.
        adapter.filteredFactories = (List<NamedValue>)filterResults.values;
        adapter.notifyDataSetChanged();
    }
}
