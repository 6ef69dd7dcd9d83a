/*
 * Shows the factory price screen: it builds the toolbar, a progress dialog, a district spinner, a
 * search field and the price and info views, then creates a FactoryPricePresenter bound to this
 * activity. District names are read from a bundled JSON asset, stored on the presenter and loaded
 * into the spinner. Choosing a district goes to a FactorySpinnerListener that wraps the presenter,
 * and typing filters the presenter's adapter once one exists. The public fields are the state the
 * presenter reaches through presenter.activity.
 */
package com.jalviro.teaboardproject.activity.v2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.factory.price.FactorySpinnerListener;
import app.factory.price.FactoryPricePresenter;

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.jalviro.teaboardproject.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class FactoryPriceV2 extends AppCompatActivity {

    /**
     * Built in onCreate as non-cancelable, so back can't dismiss it; this class never shows it
     * itself.
     */
    public ProgressDialog progressDialog;

    /**
     * Constructed with this activity; later steps reach the views back through presenter.activity
     * and use presenter.context for assets.
     */
    public FactoryPricePresenter presenter;

    // UI Components
    public SmartMaterialSpinner<String> districtSpinner;
    public RecyclerView factoryPriceList;

    public MaterialTextView mbpView, unitView;
    public ShapeableImageView infoIcon;
    public MaterialTextView infoText;
    public MaterialTextView mbpText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the layout
        setContentView(R.layout.green_leaf_price_v2);
        // Setting up the toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Non-null here because the toolbar was just installed as the action bar on the line
        // above.
        getSupportActionBar().setTitle(getString(R.string.factoryPriceTitle));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // Initialising components
        districtSpinner = findViewById(R.id.districtSelectorView);

        // Kept local: after onCreate it is reached only through the text watcher attached below.
        TextInputEditText searchField = findViewById(R.id.searchField);
        factoryPriceList = findViewById(R.id.factoryPriceHolder);

        infoIcon = findViewById(R.id.infoIcon);
        infoText = findViewById(R.id.infoText);
        mbpText = findViewById(R.id.mbpText);
        mbpView = findViewById(R.id.mbpView);
        unitView = findViewById(R.id.unitView);

        // Initialising Presenter
        presenter = new FactoryPricePresenter(this);
        // The presenter's context opens the asset below.
        Context context = presenter.context;

        // Reading the district names bundled in the assets; the list is null when the JSON can't be parsed
        ArrayList<String> districts = new ArrayList<>();
        String json;
        try {
            InputStream stream = context.getAssets().open("districtjson.json");
            // The buffer is sized from available() and filled by one read, then decoded as UTF-8.
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            stream.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // On a read failure json becomes null and is still handed to the parser in the next
            // block.
            json = null;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int index = 0; index < array.length(); index++) {
                // Each array element must be an object with a "districts" string, e.g.
                // [{"districts":"A"},{"districts":"B"}] gives ["A","B"].
                districts.add(array.getJSONObject(index).getString("districts"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure replaces the whole list with null, so the presenter and the spinner
            // both get null rather than a partial list.
            districts = null;
        }
        presenter.factoryNames = districts;
        // The presenter and the spinner receive the same list reference.
        presenter.activity.districtSpinner.setItem(districts);

        // View Listeners
        presenter.activity.districtSpinner.setOnItemSelectedListener(new FactorySpinnerListener(presenter));
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters the shown factories by name once prices have loaded.
                if (presenter.adapter != null) {
                    // Each edit re-filters with the whole current text, not just the changed part;
                    // edits made before the adapter exists are not replayed.
                    presenter.adapter.getFilter().filter(s.toString());
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in onCreate is routed to the back dispatcher.
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        }

        // True is returned for every item, so unhandled items are consumed as well.
        return true;
    }

}
