/*
 * Sale screen: it lists the locally stored factories in a one-column RecyclerView, and each row
 * opens SaleUI with that factory's name, id and RC. It also shows the total saleable weight from
 * the local purchase store. The sync button starts BrokerFactoryFetchTask when online, and the
 * clear button empties stored purchases after confirmation. Tapping the weight heading or value
 * opens MyLocalPurchases. HomeUI can ask for a weight refresh through a callback registered here.
 */
package app.ui.frag;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.FactoriesDao;
import app.db.TokenDao;
import app.factory.DatabaseInitializer;
import app.lib.view.layout.RowInflater;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalviro.teaboardproject.R;
import com.jalviro.teaboardproject.activity.HomeUI;
import com.jalviro.teaboardproject.activity.MyLocalPurchases;
import com.jalviro.teaboardproject.activity.SaleUI;

import java.sql.SQLException;
import java.util.ArrayList;

public class SaleFragment extends Fragment {

    public AppCompatTextView totalWeightView, statusView;
    public RecyclerView factoryRecycler;
    public AppCompatImageView clearWeightButton;
    public DatabaseInitializer weightStore;
    public TokenDao database;
    public FactoriesDao factoryHelper;
    public ProgressDialog progressDialog;
    /**
     * Parallel lists sharing one index per factory: loadFactories fills all three together, and
     * the adapter holds the same factoryNames list, so clearing and refilling it is visible to the
     * adapter.
     */
    public ArrayList<String> factoryNames = new ArrayList<>(), factoryIds = new ArrayList<>(), factoryRcs = new ArrayList<>();
    /**
     * Set once the adapter has been built for the current view; later calls to loadFactories only
     * notify the existing adapter instead of creating a new one.
     */
    public boolean factoriesLoaded;
    public FactoryAdapter adapter;
    public FloatingActionButton syncButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's params are not resolved against the
        // container.
        View v = inflater.inflate(R.layout.sale_frag, null);
        database = new TokenDao(getActivity());
        factoryHelper = new FactoriesDao(getActivity());
        try {
            database.open();
            factoryHelper.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        clearWeightButton = v.findViewById(R.id.clearWeight);
        totalWeightView = v.findViewById(R.id.totalSaleableWeightView);
        factoryRecycler = v.findViewById(R.id.saleFragFactoryHolder);
        statusView = v.findViewById(R.id.statusView);
        syncButton = v.findViewById(R.id.sync);
        syncButton.setOnClickListener(v1 -> {
            final String message = getString(R.string.syncing);
            progressDialog.setMessage(message);
            progressDialog.show();

            // The token is read from the TokenDao opened in onCreateView.
            String token = database.getToken();

            ConnectivityManager connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connManager != null ? connManager.getActiveNetworkInfo() : null;
            boolean connected = netInfo != null && netInfo.isConnected();
            if (connected) {
                // Inside the lambda, this is the fragment, so the task receives the fragment and
                // the token.
                new BrokerFactoryFetchTask(this, token)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // The syncing dialog is not cancelable, so it is closed here before the alert
                // appears.
                dismissProgress();
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                final androidx.appcompat.app.AlertDialog dialog = builder.create();
                dialog.setMessage(getString(R.string.noInternetMessage));
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), (dialog1, which) -> dialog.dismiss());
                dialog.show();
            }
        });
        clearWeightButton.setOnClickListener(v12 -> {
            AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
            String message = getString(R.string.saleFragClearWeightMessage);
            dialog.setMessage(message);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.clear), (dialog1, which) -> {
                // refreshWeight closed the store's database, so initDatabase reopens it before
                // clearing. refreshWeight then rebuilds the store and shows the new total.
                weightStore.initDatabase();
                weightStore.database.clearPurchases();
                weightStore.database.database.close();
                refreshWeight();
            });
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog12, which) -> dialog12.dismiss());
            dialog.show();
        });
        v.findViewById(R.id.totalSaleableHeading).setOnClickListener(v2 -> {
            Intent myPurchases = new Intent(getActivity(), MyLocalPurchases.class);
            // The activity launches it, so result code 405 is delivered to the activity's
            // onActivityResult, not to this fragment.
            getActivity().startActivityForResult(myPurchases, 405);
        });
        totalWeightView.setOnClickListener(v2 -> {
            Intent myPurchases = new Intent(getActivity(), MyLocalPurchases.class);
            getActivity().startActivityForResult(myPurchases, 405);
        });
        ((HomeUI) getActivity()).weightRefreshListener = refresh -> {
            // Only a true argument refreshes the weight; false does nothing.
            if (refresh) {
                refreshWeight();
            }
        };
        // Reset on every new view, because the new RecyclerView has no adapter yet and must get
        // one.
        factoriesLoaded = false;
        loadFactories();
        refreshWeight();
        return v;
    }

    /**
     * Shows the loading dialog and rebuilds the three lists from the fac_name, fac_rc and fac_id
     * columns of each factory row. The first successful call attaches a new adapter; later calls
     * only notify it, which works because the adapter shares the same factoryNames list.
     */
    public final void loadFactories() {
        final String message = getString(R.string.saleFragLoading);
        progressDialog.setMessage(message);
        progressDialog.show();
        factoryNames.clear();
        factoryRcs.clear();
        factoryIds.clear();
        Cursor cursor = factoryHelper.getFactories();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final String facName = cursor.getString(cursor.getColumnIndex("fac_name"));
                final String facRC = cursor.getString(cursor.getColumnIndex("fac_rc"));
                final String facId = cursor.getString(cursor.getColumnIndex("fac_id"));
                factoryNames.add(facName);
                factoryIds.add(facId);
                factoryRcs.add(facRC);
            } while (cursor.moveToNext());
        }
        // With no factories, the lists stay empty; the branch below then shows the no-factory
        // message and leaves factoriesLoaded false.
        cursor.close();
        if (!factoriesLoaded) {
            dismissProgress();
            if (factoryNames.size() > 0) {
                adapter = new FactoryAdapter(getActivity(), factoryNames);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                factoryRecycler.setLayoutManager(gridLayoutManager);
                factoryRecycler.setAdapter(adapter);
                factoryRecycler.hasFixedSize();
                factoryRecycler.setHasFixedSize(true);
                statusView.setText("");
                // Set only once the adapter exists, so a load that found none is redone in full.
                factoriesLoaded = true;
            } else {
                //show message no factories are linked with you.
                statusView.setText(getString(R.string.saleFragNoFactory));
            }
        } else {
            // The adapter already holds factoryNames, so notifying is enough to show the reloaded
            // rows.
            adapter.notifyDataSetChanged();
            dismissProgress();
        }
    }

    /**
     * Opens a fresh store on each call and closes the database after reading, so callers that
     * touch weightStore afterwards must call initDatabase again first.
     */
    public final void refreshWeight() {
        weightStore = new DatabaseInitializer(getActivity());
        weightStore.initDatabase();
        String weight = weightStore.database.getTotalWeight();
        weightStore.database.database.close();
        totalWeightView.setText(weight + " Kg");
        Log.d("AppDebug", "getWeight: came after closed");
    }

    /**
     * The isShowing check makes repeated calls harmless.
     */
    public void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Inner class, so it reads the fragment's factoryRcs and factoryIds by the same position as
     * its names and can call the fragment's startActivity.
     */
    public class FactoryAdapter extends RecyclerView.Adapter {

        public ArrayList<String> factoryNames = new ArrayList<>();
        public int colorIndex = 0;
        public Context context;

        public FactoryAdapter(Context context, ArrayList<String> factories) {
            this.context = context;
            this.factoryNames = factories;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = RowInflater.inflate(parent, R.layout.factories_view, null);
            return new FactoryAdapter.FactoryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FactoryAdapter.FactoryViewHolder factoryHolder = (FactoryAdapter.FactoryViewHolder) holder;
            final String name = factoryNames.get(position);
            factoryHolder.nameView.setText(name);
            // cycles through the five avatar backgrounds
            colorIndex = (colorIndex + 1) > 4 ? 0 : colorIndex + 1;
            factoryHolder.avatarView.setBackgroundDrawable(
                    context.getDrawable(new int[]{R.drawable.avatar_blue, R.drawable.avatar_green, R.drawable.avatar_orange,
                            R.drawable.avatar_pink, R.drawable.avatar_violate}[colorIndex])
            );
            final String first = name.substring(0, 1);
            factoryHolder.avatarText.setText(first);
            // Reads the outer factoryRcs by position, so that list must stay index-aligned with
            // factoryNames.
            final String facRC = factoryRcs.get(position);
            factoryHolder.rcView.setText(facRC);
        }

        @Override
        public int getItemCount() {
            return factoryNames.size();
        }

        public class FactoryViewHolder extends RecyclerView.ViewHolder {

            public AppCompatTextView nameView;
            public AppCompatTextView rcView;
            public AppCompatTextView avatarText;
            public AppCompatImageView avatarView;

            public FactoryViewHolder(View view) {
                super(view);
                avatarText = view.findViewById(R.id.factoryAvatarText);
                nameView = view.findViewById(R.id.factoryNameView);
                avatarView = view.findViewById(R.id.factoryAvatarView);
                rcView = view.findViewById(R.id.factoryRCView);
                // The position is read at click time, so the extras match the row's current place
                // after a reload.
                view.setOnClickListener(v -> {
                    Intent intent = new Intent(context, SaleUI.class);
                    intent.putExtra("NAME", factoryNames.get(getAdapterPosition()));
                    intent.putExtra("ID", factoryIds.get(getAdapterPosition()));
                    intent.putExtra("RC", factoryRcs.get(getAdapterPosition()));
                    startActivity(intent);
                });
            }
        }
    }
}
