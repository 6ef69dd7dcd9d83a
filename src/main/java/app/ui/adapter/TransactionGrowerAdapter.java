/*
 * Lists the growers of a transaction, one row each. The list starts empty, so nothing shows until
 * setGrowers supplies data. After that, each bind reads the TransactionGrower at its position into
 * four cached text views.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.TransactionGrower;

import com.google.android.material.textview.MaterialTextView;
import com.jalviro.teaboardproject.R;

import java.util.ArrayList;

/**
 * Shows one row per TransactionGrower in growers: name, id in upper case, weight in Kg and date.
 */
public class TransactionGrowerAdapter extends RecyclerView.Adapter {

    public static class GrowerViewHolder extends RecyclerView.ViewHolder {

        public MaterialTextView name;
        public MaterialTextView id;
        public MaterialTextView weight;
        public MaterialTextView date;

        public GrowerViewHolder(@NonNull View itemView) {

            super(itemView);
            name = itemView.findViewById(R.id.transactionGrowerName);
            id = itemView.findViewById(R.id.transactionGrowerID);
            weight = itemView.findViewById(R.id.transactionGrowerWeight);
            date = itemView.findViewById(R.id.transactionDate);

        }

    }

    /**
     * Shared with the caller by reference after setGrowers; position indexes it directly.
     */
    public ArrayList<TransactionGrower> growers;

    /**
     * The list starts empty so getItemCount returns 0 before any data arrives.
     */
    public TransactionGrowerAdapter(Context c) {
        growers = new ArrayList<>();
    }

    /**
     * Swaps in the new list and redraws all rows at once.
     */
    public void setGrowers(ArrayList<TransactionGrower> list) {
        growers = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Each holder finds its four text views once, so binding only sets text, for example
        // weight "12.5" as "12.5 Kg" and id "ab12" as "AB12" in the default locale.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_details_grower_item_v2, parent, false);
        return new GrowerViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // A null id throws on toUpperCase.
        TransactionGrower r = growers.get(position);

        ((GrowerViewHolder) holder).date.setText(r.date);
        ((GrowerViewHolder) holder).weight.setText(r.weight + " Kg");
        ((GrowerViewHolder) holder).id.setText(r.id.toUpperCase());
        ((GrowerViewHolder) holder).name.setText(r.name);

    }

    @Override
    public int getItemCount() {
        // Counts every grower, since this list is never filtered.
        return growers.size();
    }

}
