/*
 * Shows NamedValue entries as RecyclerView rows, each giving an entry's name and value, and lets
 * callers narrow the rows by name through the FactoryFilter returned by getFilter. The filter
 * reads factories and replaces filteredFactories, while binding and the item count read only
 * filteredFactories, so the rows follow the last published filter result.
 */
package app.calvilor.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.lib.view.layout.RowInflater;

import app.model.NamedValue;

import com.jalviro.teaboardproject.R;

import java.util.ArrayList;
import java.util.List;

public class FactoryAdapter extends RecyclerView.Adapter implements Filterable {

    public List<NamedValue> factories = new ArrayList<>();
    public List<NamedValue> filteredFactories = new ArrayList<>();

    public FactoryAdapter(List<NamedValue> factories) {
        // Both fields start as the same list instance, so every entry is shown until a filter
        // result is published.
        this.factories = factories;
        this.filteredFactories = factories;
    }

    @Override
    public Filter getFilter() {
        // A fresh filter is built on each call, and it writes back into this adapter's
        // filteredFactories.
        return new FactoryFilter(this);
    }

    @Override
    public FactoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = RowInflater.inflate(parent, R.layout.factory_view, null);
        return new FactoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FactoryViewHolder holder = (FactoryViewHolder) viewHolder;
        // position indexes the filtered list, not the full one.
        NamedValue factory = filteredFactories.get(position);
        holder.nameView.setText(factory.name);
        holder.priceView.setText(factory.value);
    }

    @Override
    public int getItemCount() {
        return filteredFactories.size();
    }

    public class FactoryViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView nameView;
        public AppCompatTextView priceView;
        public AppCompatTextView distanceView;

        public FactoryViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.factoryNameView);
            distanceView = view.findViewById(R.id.factoryDistView);
            distanceView.setVisibility(View.GONE);
            priceView = view.findViewById(R.id.factoryPriceView);
        }
    }
}
