package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.TripleHolder;

import com.google.android.material.textview.MaterialTextView;
import com.jalviro.teaboardproject.R;

import java.util.ArrayList;

/**
 * Lists factories with a text filter; each row shows key, type and value of a TripleHolder, and
 * the visible rows always come from filteredFactories.
 */
public class FactoryPriceAdapter extends RecyclerView.Adapter implements Filterable {

    public ArrayList<TripleHolder> factories = new ArrayList<>();

    public static class FactoryPriceViewHolder extends RecyclerView.ViewHolder {

        public FactoryPriceViewHolder(@NonNull View itemView) {

            super(itemView);

        }

    }

    /**
     * Both lists start as the same caller-owned list, so an empty-text filter hands back that very
     * list and not a copy.
     */
    public FactoryPriceAdapter(ArrayList<TripleHolder> list) {
        factories = list;
        filteredFactories = list;
    }

    public ArrayList<TripleHolder> filteredFactories = new ArrayList<>();

    public void setFactoryList(ArrayList<TripleHolder> list) {
        factories = list;
        filteredFactories = list;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                // A null constraint throws here; an empty one restores the full list.
                String str = constraint.toString();
                ArrayList<TripleHolder> result;
                if (str.isEmpty()) {
                    result = factories;
                } else {
                    ArrayList<TripleHolder> filtered = new ArrayList<>();
                    for (TripleHolder factory : factories) {
                        // Match is a case-insensitive substring test on key only, e.g. "tea"
                        // matches "Assam Tea Co"; a null key throws.
                        if (factory.key.toLowerCase().contains(str.toLowerCase())) {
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
                filteredFactories = (ArrayList<TripleHolder>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.factory_price_view_v2, parent, false);
        return new FactoryPriceViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ((MaterialTextView) holder.itemView.findViewById(R.id.factoryNameView)).setText(filteredFactories.get(position).key);
        ((MaterialTextView) holder.itemView.findViewById(R.id.factoryPriceLatUpdatedView)).setText(filteredFactories.get(position).type);
        ((MaterialTextView) holder.itemView.findViewById(R.id.factoryPriceView)).setText(filteredFactories.get(position).value);

    }

    @Override
    public int getItemCount() {
        return filteredFactories.size();
    }

}
