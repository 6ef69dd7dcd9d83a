/*
 * Shows the locally stored growers in a searchable single-column list and can hand them to a sync
 * task. onCreate fills the shared growers list through loadGrowers, and GrowerAdapter displays
 * that same list; the search field drives GrowerFilter, which swaps the adapter's filtered list.
 * openDatabases reopens both GrowersDao and TokenDao on every call, so loadGrowers and
 * buildGrowersJson each replace the handles that syncGrowers and onDestroy use afterwards. A sync,
 * started from the button or the menu, serializes the growers to JSON, reads the stored token and
 * passes both to GrowerSyncTask, or shows an offline dialog instead. QR scanning checks camera
 * permission first and logs what Decryptor returns for each scan.
 */
package com.jalviro.teaboardproject.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.db.GrowersDao;
import app.db.TokenDao;
import app.entity.Grower;
import app.factory.GrowerSyncTask;
import app.report.util.Decryptor;
import app.report.util.PermissionHelper;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.jalviro.teaboardproject.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGrowersUI extends AppCompatActivity {



    private IntentIntegrator qrScanner;
    /**
     * Only permission results that carry this code are acted on in onRequestPermissionsResult.
     */
    private int permissionRequestCode = 102;
    /**
     * Matched in onActivityResult when the result is not one that IntentIntegrator recognises.
     */
    private int scanRequestCode = 101;

    private RecyclerView recyclerView;
    public GrowerAdapter growerAdapter;
    private GrowersDao growersDao;
    private Toolbar toolbar;
    /**
     * Shown at the start of syncGrowers and cannot be dismissed by the user; syncGrowers dismisses
     * it itself only on the offline path.
     */
    public ProgressDialog progressDialog;
    private TokenDao tokenDao;
    private TextInputEditText searchInput;
    private FloatingActionButton syncButton;




    /**
     * names and ids are filled in step by loadGrowers, so index i in each comes from the same
     * database row.
     */
    private ArrayList<String> names = new ArrayList<>();
    private ArrayList<String> ids = new ArrayList<>();
    /**
     * The adapter keeps this same list object as its full list, and loadGrowers only appends, so
     * loading twice would show every grower twice.
     */
    public List<Grower> growers = new ArrayList<>();

    /**
     * Overwritten on every bind, so its value only means something inside onBindViewHolder.
     */
    private int avatarIndex = 0;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null when the request code does not belong to the scanner,
        // which sends control to the else branch.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            String scanData = result.getContents();
            // A cancelled scan gives null contents, so nothing is logged.
            if (scanData != null) {
                Log.d("AppDebug", "getDecrypted: " + new Decryptor().decryptScanResult(scanData));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // For a non-scanner result that carries request code 101, scanning starts again
            // through scanQrCode, which rechecks camera permission.
            if (requestCode == scanRequestCode) {
                scanQrCode();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_growers);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Non-null here because the toolbar was set as the action bar on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.myGrowersTitle));
        // progress dialog
        progressDialog = new ProgressDialog(MyGrowersUI.this);
        progressDialog.setCancelable(false);

        recyclerView = findViewById(R.id.growersHolder);
        syncButton = findViewById(R.id.sync);
        syncButton.setOnClickListener(view -> {
            syncGrowers();
        });
        searchInput = findViewById(R.id.growerSearch);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // growerAdapter is assigned further down in onCreate, and the user can only type
                // after onCreate returns, so it is set by the time this runs.
                growerAdapter.getFilter().filter(s.toString());
            }
        });

        // loadGrowers also opens growersDao and tokenDao, which onDestroy and syncGrowers depend
        // on; the adapter below wraps the same growers list it fills.
        loadGrowers();
        growerAdapter = new GrowerAdapter(growers);
        int numberOfColumns = 1;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, numberOfColumns);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(growerAdapter);
        recyclerView.hasFixedSize();
        recyclerView.setHasFixedSize(true);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the handles from the most recent openDatabases call, because earlier handles were
        // already closed when they were replaced.
        growersDao.database.close();
        tokenDao.database.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // After going back, control falls through to super and returns its result.
            onBackPressed();
        } else if (item.getItemId() == R.id.action_search) {
            // The search item is consumed here and does nothing else; typing in searchInput is
            // what filters.
            return true;
        } else if (item.getItemId() == R.id.growerSync) {
            // sync growers
            syncGrowers();
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean loadGrowers() {
        Cursor growers = null;
        // If the databases fail to open, the cursor stays null, no growers are added and the
        // method still returns true.
        if (openDatabases()) {
            growers = growersDao.getGrowers();
        }
        // moveToFirst is false for an empty cursor, so zero rows leave the lists untouched.
        if(growers != null && growers.moveToFirst()) {
            do {
                String growerName = growers.getString(growers.getColumnIndex("name"));
                String growerId = growers.getString(growers.getColumnIndex("id"));
                names.add(growerName);
                ids.add(growerId);
                Grower grower = new Grower(growerName, growerId);
                this.growers.add(grower);
            } while(growers.moveToNext());
        }
        if (growers != null) {
            // The cursor is closed whether or not it held any rows.
            growers.close();
        }
        return true;
    }

    // sync
    private JSONObject buildGrowersJson() throws JSONException {
        // Produces the sync payload; for example, the rows (Abel, 7) and (Bina, 9) give
        // {"growers":[{"grower_name":"Abel","grower_id":"7"},{"grower_name":"Bina","grower_id":"9"}]},
        // and zero rows or a failed open give {"growers":[]}.
        JSONArray growersArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        Cursor growers = null;
        // This call also replaces tokenDao with a freshly opened one.
        if(openDatabases()) {
            growers = growersDao.getGrowers();
        }
        if (growers != null && growers.
                moveToFirst()) {
            do {
                String growerName = growers.getString(growers.getColumnIndex("name"));
                String growerId = growers.getString(growers.getColumnIndex("id"));
                JSONObject growerObject = new JSONObject();
                growerObject.put("grower_name", growerName);
                growerObject.put("grower_id", growerId);
                growersArray.put(growerObject);
            } while (growers.moveToNext());
        }
        if (growers != null) {
            growers.close();
        }
        jsonObject.put("growers", growersArray);
        return jsonObject;
    }

    /**
     *
     * @return If growersDao and tokenDao are been successfully opened
     */
    private boolean openDatabases() {
        // The databases opened by an earlier call are closed before they are replaced.
        if (growersDao != null) {
            // tokenDao has no null check of its own, because both fields are always assigned
            // together below.
            growersDao.database.close();
            tokenDao.database.close();
        }
        growersDao = new GrowersDao(this);
        tokenDao = new TokenDao(this);
        try {
            growersDao.open();
            tokenDao.open();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void syncGrowers() {
        try {
            // show progress dialog
            String syncing = getString(R.string.syncing);
            progressDialog.setMessage(syncing);
            progressDialog.show();
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo;
            // Connected only when the service exists, there is an active network and that network
            // reports itself connected; with no network at all getActiveNetworkInfo returns null.
            boolean isConnected = (cm != null && (activeNetworkInfo = cm.getActiveNetworkInfo()) != null
                    && activeNetworkInfo.isConnected());
            if (isConnected) {
                // buildGrowersJson reopens tokenDao, so getToken on the next line reads through
                // the fresh handle.
                String json = String.valueOf(buildGrowersJson());
                String token = tokenDao.getToken();
                GrowerSyncTask growerSyncTask = new GrowerSyncTask(this, token, json);
                // The thread-pool executor lets the task run alongside other AsyncTasks instead of
                // waiting in the default serial queue.
                growerSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // The progress dialog is dismissed before the alert so the two are not stacked.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                AlertDialog noInternetDialog = builder.create();
                noInternetDialog.setMessage(getString(R.string.noInternetMessage));
                noInternetDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                        (dialog, which) -> noInternetDialog.dismiss());
                noInternetDialog.show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    private void scanQrCode() {
        int selfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        boolean granted = selfPermission == PackageManager.PERMISSION_GRANTED;
        // With permission granted, IntentIntegrator opens the scanner, and its result comes back
        // through onActivityResult.
        if (granted) {
            qrScanner = new IntentIntegrator(this);
            qrScanner.setOrientationLocked(true);
            qrScanner.setPrompt("Scan QR Code to Add Grower");
            qrScanner.initiateScan();
        } else {
            PermissionHelper pH = new PermissionHelper(this);
            // The user's answer arrives in onRequestPermissionsResult, which retries the scan when
            // permission is granted.
            pH.requestCameraPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            // An empty grantResults, as when the request is interrupted, is handled as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scanQrCode();
            } else {
                PermissionHelper pH = new PermissionHelper(this);
                pH.showPermissionDeniedDialog();
            }
        }
    }

    /**
     * RecyclerView Adapter - GrowerAdapter
     */
    public class GrowerAdapter extends RecyclerView.Adapter implements Filterable {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View growerViewLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.grower_view,
                    null);
            return new GrowerViewHolder(growerViewLayout);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            GrowerViewHolder holder = (GrowerViewHolder) viewHolder;
            // Positions index the filtered list, so while a search is active they refer to
            // matching growers only.
            Grower grower = filteredGrowers.get(position);
            String name = grower.growerName;
            String id = grower.growerID;
            holder.nameView.setText(name);
            holder.idView.setText(id);
            // cycle through the avatar backgrounds by position, so a row keeps its colour
            avatarIndex = position % 6 + 1;
            if (avatarIndex > 5) {
                avatarIndex = 0;
            }
            int[] avatars = {R.drawable.avatar_blue, R.drawable.avatar_green, R.drawable.avatar_orange,
                    R.drawable.avatar_pink, R.drawable.avatar_violate, R.drawable.avater_back};
            holder.avatarView.setBackgroundDrawable(getDrawable(avatars[avatarIndex]));
            // Every grower name must have at least one character, or substring throws
            // StringIndexOutOfBoundsException.
            String avatarText = name.substring(0, 1);
            holder.avatarText.setText(avatarText);
        }
        @Override
        public int getItemCount() {
            // The row count follows the filtered list, not allGrowers.
            return filteredGrowers.size();
        }

        // search
        @Override
        public Filter getFilter() {
            // A new filter is built on each call, and each one reads the adapter's allGrowers.
            return new GrowerFilter(this);
        }
        class GrowerFilter extends Filter {
            private final GrowerAdapter adapter;

            private GrowerFilter(GrowerAdapter adapter) {
                super();
                this.adapter = adapter;
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // An empty pattern shares allGrowers itself, not a copy. Matching ignores case and
                // checks the name first, then the id, so each grower is added at most once. For
                // example, "ab" matches the name "Abel". This runs on a background thread, so the
                // adapter's list is left alone until publishResults.
                String filterPattern = constraint.toString();
                List<Grower> filteredList;
                if (filterPattern.isEmpty()) {
                    filteredList = adapter.allGrowers;
                } else {
                    filteredList = new ArrayList<>();
                    for (Grower grower : adapter.allGrowers) {
                        if (grower.growerName.toLowerCase().contains(filterPattern.toLowerCase())) {
                            filteredList.add(grower);
                        } else if (grower.growerID.toLowerCase().contains(filterPattern.toLowerCase())) {
                            filteredList.add(grower);
                        }
                        }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
                }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because performFiltering always stores a List of Grower; this
                // step runs on the UI thread, so the list swap and refresh are safe to do here.
                adapter.filteredGrowers = (List<Grower>) results.values;
                adapter.notifyDataSetChanged();
            }
        }

        private class GrowerViewHolder extends RecyclerView.ViewHolder{
            private AppCompatTextView nameView;
            private AppCompatTextView idView;
            private AppCompatImageView avatarView;
            private AppCompatTextView avatarText;
            private GrowerViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.growerNameView);
                idView = itemView.findViewById(R.id.growerIDView);
                avatarView = itemView.findViewById(R.id.growerAvatarView);
                avatarText = itemView.findViewById(R.id.growerAvatarText);
            }
        }

        /**
         * Both fields are overwritten by the constructor, and at first they point to one list
         * object, which is also the activity's growers list.
         */
        private List<Grower> filteredGrowers = new ArrayList<>();
        private List<Grower> allGrowers = new ArrayList<>();
        private GrowerAdapter(List<Grower> growers) {
            this.allGrowers = growers;
            this.filteredGrowers = growers;
        }
    }

}
