/*
 * Renders sales as date headers mixed with sale rows and reports taps on sale rows. The two view
 * types work as in the purchases list: 0 for a SaleDateHeader and 1 for anything else. Each type
 * inflates its own layout, and binding casts to the matching holder. A sale row shows weight with
 * rate, seller name, a signed percentage difference, time and fine leaf count. The difference sign
 * sets its text colour, and the fine leaf count sets the avatar colour.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.SaleItem;
import app.model2.SaleDateHeader;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.jalviro.teaboardproject.R;

import java.util.ArrayList;

/**
 * Mixes section headers (SaleDateHeader) and sale rows (SaleItem); a row tap is passed to listener
 * with its SaleItem.
 */
public class MySalesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the SaleItem of a tapped row, typed as Object.
     */
    public interface SaleClickListener {
        void onClick(Object saleItem);
    }

    /**
     * Must be assigned before any sale row is tapped, because the click handler calls it with no
     * null check.
     */
    public SaleClickListener listener;

    /**
     * Used only to resolve colour resources during binding.
     */
    public Context context;
    public ArrayList<Object> items = new ArrayList<>();

    public static class MySalesHeaderViewHolder extends RecyclerView.ViewHolder {

        public MaterialTextView headerText;

        public MySalesHeaderViewHolder(@NonNull View itemView) {

            super(itemView);
            headerText = itemView.findViewById(R.id.headerText);

        }

    }

    public static class MySalesItemViewHolder extends RecyclerView.ViewHolder {

        public MaterialTextView sellerName;
        public MaterialTextView weight;
        public MaterialTextView difference;
        public MaterialTextView sellerTime;
        public MaterialTextView flc;
        public ShapeableImageView avatar;

        public MySalesItemViewHolder(@NonNull View itemView) {

            super(itemView);
            sellerName = itemView.findViewById(R.id.itemSellerNameView);
            MaterialTextView rate = itemView.findViewById(R.id.itemRate);
            sellerTime = itemView.findViewById(R.id.itemSellerTimeView);
            flc = itemView.findViewById(R.id.itemFLCView);
            weight = itemView.findViewById(R.id.itemWeight);
            avatar = itemView.findViewById(R.id.itemAvatar);
            difference = itemView.findViewById(R.id.itemDifference);

        }

    }

    public MySalesAdapter(Context c, ArrayList<Object> list) {
        context = c;
        items = list;
    }

    public void setData(ArrayList<Object> list) {
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Headers reuse the purchases header layout, so both lists style dates the same way.
        if (viewType == 0) {
            return new MySalesHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_purchases_item_header_v2, parent, false));
        }
        return new MySalesItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_sales_item_v2, parent, false));

    }

    // 0 = section header, 1 = sale entry
    @Override
    public int getItemViewType(int position) {

        // Anything not a SaleDateHeader is taken as a SaleItem and cast without a check.
        if (items.get(position) instanceof SaleDateHeader) {
            return 0;
        }
        return 1;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The type check matches the holder made in onCreateViewHolder for this position, so the
        // casts below hold.
        if (getItemViewType(position) == 0) {
            ((MySalesHeaderViewHolder)holder).headerText.setText(((SaleDateHeader)items.get(position)).date);
        } else {

            // Cast once and reused for every field; fineLeafCount must parse as a float for the
            // colour bands below, and non-numeric text throws NumberFormatException. Each upper
            // bound is inclusive: "30" is poor, "45" bad, "65" average and "66" good.
            SaleItem saleItem = ((SaleItem) items.get(position));

            ((MySalesItemViewHolder)holder).weight.setText(saleItem.weight + "Kg @ " + saleItem.rate + "Rs/Kg");
            ((MySalesItemViewHolder)holder).sellerName.setText(saleItem.sellerName);
            ((MySalesItemViewHolder)holder).difference.setText(saleItem.difference + "%");
            ((MySalesItemViewHolder)holder).sellerTime.setText(saleItem.time);
            ((MySalesItemViewHolder)holder).flc.setText(saleItem.fineLeafCount);

            // A leading minus gives red and anything else dark green; for example, "-3.5" shows as
            // red "-3.5%" and "2" as green "2%".
            if (saleItem.difference.startsWith("-")) {
                ((MySalesItemViewHolder)holder).difference.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                ((MySalesItemViewHolder)holder).difference.setTextColor(context.getResources().getColor(R.color.darkGreen));
            }

            // avatar colour follows the FLC percentage
            if (Float.parseFloat(saleItem.fineLeafCount) <= 30) {
                ((MySalesItemViewHolder)holder).avatar.setBackgroundColor(context.getResources().getColor(R.color.poor));
            } else if (Float.parseFloat(saleItem.fineLeafCount) <= 50) {
                ((MySalesItemViewHolder)holder).avatar.setBackgroundColor(context.getResources().getColor(R.color.bad));
            } else if (Float.parseFloat(saleItem.fineLeafCount) <= 65) {
                ((MySalesItemViewHolder)holder).avatar.setBackgroundColor(context.getResources().getColor(R.color.average));
            } else {
                ((MySalesItemViewHolder)holder).avatar.setBackgroundColor(context.getResources().getColor(R.color.good));
            }

            // The listener is set again on every bind and replaces the earlier one on a recycled
            // view, so a tap always reports the item now bound at that position.
            holder.itemView.setOnClickListener(v -> {
                listener.onClick(saleItem);
            });

        }

    }

}
