/*
 * Renders a purchase history in which date headers and purchase rows share one list.
 * getItemViewType maps each entry to type 0 or 1, and onCreateViewHolder inflates the header or
 * item layout for that type. onBindViewHolder asks for the type again to choose the matching
 * holder and cast. Purchase rows show weight, time, grower tag and name, and colour the avatar
 * from the quality text. The items list is the caller's own reference, so its order decides where
 * headers fall.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.PurchaseItem;
import app.model2.PurchaseDateHeader;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.jalviro.teaboardproject.R;

import java.util.ArrayList;

/**
 * Mixes section headers (PurchaseDateHeader) and purchase rows (PurchaseItem) in one list; any other
 * type in items fails the cast in onBindViewHolder.
 */
public class MyPurchasesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only to look up colour resources while binding.
     */
    public Context context;
    /**
     * Position order is display order, so each header must come before the purchases it labels.
     */
    public ArrayList<Object> items = new ArrayList<>();

    public static class MyPurchasesHeaderViewHolder extends RecyclerView.ViewHolder {

        public MaterialTextView headerText;

        public MyPurchasesHeaderViewHolder(@NonNull View itemView) {

            super(itemView);
            headerText = itemView.findViewById(R.id.headerText);

        }

    }

    public static class MyPurchasesItemViewHolder extends RecyclerView.ViewHolder {

        public MaterialTextView sellerName;
        public MaterialTextView sellerId;
        public MaterialTextView weight;
        public MaterialTextView time;
        public ShapeableImageView avatar;

        public MyPurchasesItemViewHolder(@NonNull View itemView) {

            super(itemView);
            sellerName = itemView.findViewById(R.id.itemSellerNameView);
            sellerId = itemView.findViewById(R.id.itemSellerIdView);
            weight = itemView.findViewById(R.id.itemWeight);
            time = itemView.findViewById(R.id.itemTime);
            avatar = itemView.findViewById(R.id.itemAvatar);

        }

    }

    /**
     * Stores the list reference without copying, so later changes by the caller show after a
     * refresh.
     */
    public MyPurchasesAdapter(Context c, ArrayList<Object> list) {
        context = c;
        items = list;
    }

    /**
     * Replaces the whole list and redraws every row; there is no per-item notification.
     */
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

        // Type 0 comes from a PurchaseDateHeader entry; every other type gets the purchase layout.
        if (viewType == 0) {
            return new MyPurchasesHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_purchases_item_header_v2, parent, false));
        }
        return new MyPurchasesItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_purchases_item_v2, parent, false));

    }

    // 0 = section header, 1 = purchase entry
    @Override
    public int getItemViewType(int position) {

        // Anything that is not a PurchaseDateHeader counts as a purchase entry, so it must be a
        // PurchaseItem.
        if (items.get(position) instanceof PurchaseDateHeader) {
            return 0;
        }
        return 1;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The type check mirrors the one that created this holder, so each cast matches its
        // layout; weight gets a "Kg" suffix, so "12" shows as "12Kg".
        if (getItemViewType(position) == 0) {
            ((MyPurchasesHeaderViewHolder)holder).headerText.setText(((PurchaseDateHeader)items.get(position)).date);
        } else {

            ((MyPurchasesItemViewHolder)holder).weight.setText(((PurchaseItem) items.get(position)).weight + "Kg");
            ((MyPurchasesItemViewHolder)holder).time.setText(((PurchaseItem) items.get(position)).time);
            ((MyPurchasesItemViewHolder)holder).sellerId.setText(((PurchaseItem) items.get(position)).growerTag);
            ((MyPurchasesItemViewHolder)holder).sellerName.setText(((PurchaseItem) items.get(position)).growerName);

            // A null quality throws on the comparisons below.
            String quality = ((PurchaseItem) items.get(position)).quality;

            // Matching ignores case, so "GOOD" or "Good" pick the good colour; any text other than
            // good, average or bad, including an empty string, falls to the poor colour.
            if (quality.toLowerCase().equalsIgnoreCase("good")) {
                ((MyPurchasesItemViewHolder)holder).avatar.setBackgroundColor(context.getResources().getColor(R.color.good));
            } else if (quality.toLowerCase().equalsIgnoreCase("average")) {
                ((MyPurchasesItemViewHolder)holder).avatar.setBackgroundColor(context.getResources().getColor(R.color.average));
            } else if (quality.toLowerCase().equalsIgnoreCase("bad")) {
                ((MyPurchasesItemViewHolder)holder).avatar.setBackgroundColor(context.getResources().getColor(R.color.bad));
            } else {
                ((MyPurchasesItemViewHolder)holder).avatar.setBackgroundColor(context.getResources().getColor(R.color.poor));
            }

        }

    }

}
