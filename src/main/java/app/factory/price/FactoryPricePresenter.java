/*
 * Fills the FactoryPriceV2 screen with the price results delivered to showPrices, whose parameters
 * match MbpPriceTask's callback. It shows either the status view or the factory list, sets the MBP
 * line, creates the list adapter once and reuses it, and dismisses the progress dialog in both
 * branches. factoryNames and selectedFactory are read and filled by FactorySpinnerListener.
 */
package app.factory.price;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.model2.MbpPrice;
import app.ui.adapter.FactoryPriceAdapter;

import com.jalviro.teaboardproject.R;
import com.jalviro.teaboardproject.activity.v2.FactoryPriceV2;

import java.util.ArrayList;

public class FactoryPricePresenter {

    public FactoryPriceV2 activity;
    public Context context;
    /**
     * Indexed by spinner position in FactorySpinnerListener, so its order must match the spinner's
     * items.
     */
    public ArrayList<String> factoryNames = new ArrayList<>();

    public FactoryPriceAdapter adapter;
    /**
     * Filled once with the stored token by FactorySpinnerListener and then sent as MbpPriceTask's
     * auth value.
     */
    public String selectedFactory = null;

    public FactoryPricePresenter(Context context) {
        this.context = context;
        this.activity = (FactoryPriceV2) context;
    }


    public void showPrices(boolean success, ArrayList holders, MbpPrice record) {
        // !success is tested first, so the null holders list sent on failure is never sized.
        if (!success || holders.size() <= 0) {
            setLoadingState(true);
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        } else {
            setLoadingState(false);
            if (record == null) {
                activity.mbpText.setText(context.getText(R.string.greenLeafPriceV2NoMbp));
                activity.mbpView.setText("");
                activity.unitView.setText("");
            } else {
                activity.mbpView.setText(record.price);
                activity.unitView.setText("/Kg");
                activity.mbpText.setText(context.getText(R.string.greenLeafPriceV2MBPText) + " " + record.district + " updated on " + record.updatedDate);
            }


            // The first result builds the adapter and a one-column grid; later results only swap
            // its list.
            if (adapter == null) {
                adapter = new FactoryPriceAdapter(holders);
                activity.factoryPriceList.setLayoutManager(new GridLayoutManager(context, 1));
                activity.factoryPriceList.setAdapter(adapter);
            } else {
                adapter.setFactoryList(holders);
            }

            // Dismiss the progress dialog
            FactoryPriceV2 activity = this.activity;
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        }
    }

    public final void setLoadingState(boolean isLoading) {
        // true shows the red-icon no-factory status view and hides the list; false does the
        // reverse.
        if (isLoading) {
            activity.infoIcon.setColorFilter(context.getResources().getColor(R.color.red));
            activity.infoText.setText(context.getString(R.string.greenLeafPriceV2NoFactoryFound));
            activity.findViewById(R.id.statusView).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.factoryPriceViewHolder).setVisibility(View.GONE);
        } else {
            activity.findViewById(R.id.statusView).setVisibility(View.GONE);
            activity.findViewById(R.id.factoryPriceViewHolder).setVisibility(View.VISIBLE);
        }
    }


}
