/*
 * Shows one tea purchase transaction passed in as a JSON string: its date, transaction id, factory
 * name and a one-column list of growers. onCreate installs the toolbar, looks up the views in
 * attachComponent and only then runs setupView, which parses the intent extras, fills the header
 * views and copies each grower's fields into five parallel string lists. GrowerAdapter receives
 * those same list objects and binds row i from index i of each list, so the lists must stay in
 * step.
 */
package com.jalviro.teaboardproject.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.report.util.DateFormatter;

import com.jalviro.teaboardproject.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseDetails extends AppCompatActivity {

    public AppCompatTextView transDateView;
    public AppCompatTextView transIDView;
    public Toolbar toolbar;
    public AppCompatTextView facNameView;
    public RecyclerView growersHolder;
    /**
     * Stays null when the intent has no extras or its TRANSACTION string is not valid JSON;
     * setupView then stops after showing the date.
     */
    public JSONObject transactionObject;
    public String transactionTime;

    /**
     * Parallel lists filled by setupView, one entry per grower; index i in every list belongs to
     * the same grower.
     */
    public ArrayList<String> names = new ArrayList<>();
    public ArrayList<String> weights = new ArrayList<>();
    public ArrayList<String> qualities = new ArrayList<>();
    public ArrayList<String> rates = new ArrayList<>();
    public ArrayList<String> times = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_details);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.myPurchaseTitle));

        // attachComponent must run first, because setupView writes to the views it looks up and
        // they would otherwise still be null.
        attachComponent();
        setupView();

    }

    private void setupView() {
        // With no extras, transactionObject stays null and the screen shows no transaction.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            String dataString = bundle.getString("TRANSACTION");
            transactionTime = bundle.getString("DATE");
            // A parse failure is only logged and leaves transactionObject null.
            try {
                transactionObject = new JSONObject(dataString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The date is shown before the null check, so it appears even when the transaction can't
        // be read; without extras it is null.
        transDateView.setText(transactionTime);
        if (transactionObject == null) {
            return;
        }
        // Any missing key throws JSONException and jumps to the catch below, so the adapter is
        // never attached; rows added before the failure stay in the lists.
        try {
            transIDView.setText(transactionObject.getString("transaction_id"));
            facNameView.setText(transactionObject.getString("factory_name"));
            JSONArray jsonArray = transactionObject.getJSONArray("growers");
            // Each iteration adds one value to all five lists, so after a complete loop they have
            // equal length.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject gObj = jsonArray.getJSONObject(i);
                names.add(gObj.getString("name"));
                weights.add(gObj.getString("weight"));
                qualities.add(gObj.getString("quality"));
                rates.add(gObj.getString("rate"));
                String time = new DateFormatter().formatTime(gObj.getString("time"));
                Log.d("dev_user", "setupView: " + time);
                times.add(time);
            }

            GrowerAdapter adapter = new GrowerAdapter(names,
                    weights,
                    qualities,
                    rates,
                    times);
            // A span count of 1 lays the rows out as a single-column list.
            GridLayoutManager manager = new GridLayoutManager(this, 1);
            growersHolder.setLayoutManager(manager);
            growersHolder.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void attachComponent() {
        transDateView = findViewById(R.id.transDateView);
        transIDView = findViewById(R.id.transIDView);
        facNameView = findViewById(R.id.facNameView);
        growersHolder = findViewById(R.id.growersHolder);
    }

    /**
     * Binds one grower row per position from five lists it shares with the activity; the
     * constructor stores the caller's list objects in place of the empty lists the fields start
     * with.
     */
    public class GrowerAdapter extends RecyclerView.Adapter {

        public ArrayList<String> names = new ArrayList<>();
        public ArrayList<String> weights = new ArrayList<>();
        public ArrayList<String> qualities = new ArrayList<>();
        public ArrayList<String> rates = new ArrayList<>();
        public ArrayList<String> times = new ArrayList<>();

        public GrowerAdapter(ArrayList<String> names,
                      ArrayList<String> weights,
                      ArrayList<String> qualities,
                      ArrayList<String> rates,
                      ArrayList<String> times) {
            this.names = names;
            this.weights = weights;
            this.qualities = qualities;
            this.rates = rates;
            this.times = times;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchase_grower_view, null);
            return new GrowerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GrowerViewHolder growerViewHolder = (GrowerViewHolder) holder;
            growerViewHolder.growerNameView.setText(names.get(position));
            // The weight always gets a unit suffix, so "12.5" shows as "12.5 KG".
            growerViewHolder.growerWeightView.setText(weights.get(position) + " KG");
            growerViewHolder.growerQualityView.setText(qualities.get(position));
            // The rate gets a unit only when it isn't N/A in any letter case: "20" shows as "20
            // Rs/KG", while "n/a" shows unchanged.
            if (!rates.get(position).equalsIgnoreCase("N/A")) {
                growerViewHolder.growerRateView.setText(rates.get(position) + " Rs/KG");
            } else {
                growerViewHolder.growerRateView.setText(rates.get(position));
            }
            growerViewHolder.growerTimeView.setText(times.get(position));
        }

        @Override
        public int getItemCount() {
            // The count comes from names alone, which relies on all five lists having the same
            // length; setupView ensures this by creating the adapter only after the whole loop has
            // finished.
            return names.size();
        }

        /**
         * Caches the row's five text views so binding doesn't look them up again.
         */
        public class GrowerViewHolder extends RecyclerView.ViewHolder {

            public AppCompatTextView growerNameView;
            public AppCompatTextView growerWeightView;
            public AppCompatTextView growerQualityView;
            public AppCompatTextView growerRateView;
            public AppCompatTextView growerTimeView;

            public GrowerViewHolder(View view) {
                super(view);

                growerNameView = view.findViewById(R.id.growerNameView);
                growerWeightView = view.findViewById(R.id.growerWeight);
                growerQualityView = view.findViewById(R.id.growerQuality);
                growerRateView = view.findViewById(R.id.growerRate);
                growerTimeView = view.findViewById(R.id.growerTimeView);

            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow behaves like the back button; returning true for every item marks all menu
        // selections as handled.
        if (id == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        }
        return true;
    }
}
