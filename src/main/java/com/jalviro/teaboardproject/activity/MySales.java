/*
 * Shows the signed-in seller's sales between two picked dates, read from the seller's own
 * transactions subcollection in Firestore, with a total count and total weight. onCreate wires the
 * views, opens the local repository and sets up two date pickers whose callbacks are
 * SalesEndDateListener and SalesStartDateListener. The second picker is bounded below by
 * minMillis, which setMinDate3 fills. loadTransactions checks connectivity, resets the row lists,
 * queries by the startTimestamp to endTimestamp range, then fills the lists, the summary and a
 * SaleAdapter inside its completion callback. Tapping a row calls showTransactionInfo, which loads
 * that sale's factory-side record into a dialog.
 */
package com.jalviro.teaboardproject.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldPath;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.core.FieldFilter;

import app.calvilor.handlers.SalesEndDateListener;
import app.calvilor.handlers.SalesFailureListener;
import app.calvilor.handlers.SalesResultCallback;
import app.calvilor.handlers.SalesStartDateListener;
import app.db.UserRepository;

import com.jalviro.teaboardproject.R;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Fields are public; the static helpers take the activity as obj and work on these fields
 * directly.
 */
public class MySales extends AppCompatActivity
{
    public UserRepository database;
    public RecyclerView transactionList;
    public ProgressDialog progressDialog;
    public ConstraintLayout startDateSelector;
    public ConstraintLayout endDateSelector;
    public AppCompatTextView endDateView;
    public AppCompatTextView startDateView;
    public AppCompatTextView dateRangeView;
    public ConstraintLayout summaryView;
    public AppCompatTextView totalTransView;
    public AppCompatTextView totalWeightView;
    /**
     * Captured once in onCreate; year, month and day (month zero-based as in Calendar) are both
     * pickers' initial selection, and its time caps the second picker.
     */
    public Calendar calendar;
    public int year, month, day;
    /**
     * Only logged by loadTransactions in the code here.
     */
    public String startDateText = null;
    public String endDateText = null;
    /**
     * Inclusive bounds on the "date" field in the query built by loadTransactions.
     */
    public Timestamp startTimestamp, endTimestamp;
    public FirebaseFirestore firestore;
    /**
     * Row lists indexed together: entry i of each list describes the i-th document of the last
     * successful query, in its descending date order.
     */
    public ArrayList<String> transactionIds = new ArrayList<>();
    public ArrayList<String> weights = new ArrayList<>();
    public ArrayList<String> factoryIds = new ArrayList<>();
    public ArrayList<String> dates = new ArrayList<>();
    public Toolbar toolbar;
    /**
     * Earliest selectable day of the second picker in epoch milliseconds; 0 until setMinDate3
     * stores a value.
     */
    public long minMillis;

    /**
     * Builds the screen once: toolbar with an up button, repository, progress dialog, date
     * selectors and summary views, then captures the current date for the pickers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_sales);
        // Reuses the Firestore instance held in the static HomeUI.firestore.
        firestore = HomeUI.firestore;
        //set the tool bar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.mySalesTitle));

        database = new UserRepository(this);
        // A failure to open the repository is only printed; setup continues.
        try {
            database.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Not cancelable, so the dialog stays until loadTransactions' completion callback
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        transactionList = ( RecyclerView ) findViewById( R.id.transHolder );
        startDateSelector = ( ConstraintLayout ) findViewById( R.id.startDateSelector );
        endDateSelector = ( ConstraintLayout ) findViewById( R.id.endDateSelector );

        // The start selector's picker gets SalesEndDateListener as its date-set callback; its
        // latest day is now, taken at click time.
        startDateSelector.setOnClickListener( view -> {
            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    MySales.this, new SalesEndDateListener( MySales.this ), year, month, day
            );
            datePickerDialog.show();
            datePickerDialog.getDatePicker().setMaxDate( new Date().getTime() );
        } );
        // The end selector's picker gets SalesStartDateListener as its callback, its earliest day
        // is minMillis and its latest the calendar time captured in onCreate; both bounds are set
        // before show.
        endDateSelector.setOnClickListener( view -> {
            DatePickerDialog datePickerDialog =
                    new DatePickerDialog(
                    this , new SalesStartDateListener( this ), year, month, day
            );
            datePickerDialog.getDatePicker().setMinDate( minMillis );
            datePickerDialog.getDatePicker().setMaxDate( calendar.getTimeInMillis() );
            datePickerDialog.show();
            Log.d( "mridx", "This is " + calendar.getTimeInMillis() );
        } );

        CardView dateView = (CardView) findViewById(R.id.dateSelectorView);
        dateRangeView = (AppCompatTextView) findViewById(R.id.dateRangeSelect);

        startDateView = (AppCompatTextView) findViewById(R.id.mySalesStartDateView);

        endDateView = (AppCompatTextView) findViewById(R.id.mySalesEndDateView);

        summaryView = (ConstraintLayout) findViewById(R.id.summeryView);
        totalTransView = (AppCompatTextView) findViewById(R.id.totalTrans);
        totalWeightView = (AppCompatTextView) findViewById(R.id.totalWeight);


        // Set after the listeners are attached; they read these fields only when clicked.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes both database handles reached through the repository.
        database.database.close();
        database.extraDetailsDao.database.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts as back; true is returned for every item.
        switch (item.getItemId()) {
            case android.R.id.home : {
                getOnBackPressedDispatcher().onBackPressed();
                break;
            }
        }
        return true;
    }

    /**
     * Opens a dialog for one sale and fills it asynchronously from the factory's copy of the
     * transaction, found by the seller-side transaction id.
     */
    public static void showTransactionInfo( MySales obj,  String transactionId , String factoryId , String date)
    {
        // create the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder( obj );
        builder.setView( R.layout.show_trans_info );
        final AlertDialog showTransDetails = builder.create();
        // The dialog is shown before the lookups because an AlertDialog's content views exist only
        // once it has been shown.
        showTransDetails.show();

        ConstraintLayout transDetails = ( ConstraintLayout ) showTransDetails.findViewById( R.id.transDetails );
        ProgressBar bar = ( ProgressBar ) showTransDetails.findViewById( R.id.transDetailsProgress );

        AppCompatTextView facName = ( AppCompatTextView ) showTransDetails.findViewById( R.id.showTransFacName );
        AppCompatTextView transDate = ( AppCompatTextView ) showTransDetails.findViewById( R.id.showTransDate );
        AppCompatTextView transId = ( AppCompatTextView ) showTransDetails.findViewById( R.id.showTransID );
        AppCompatTextView weight = ( AppCompatTextView ) showTransDetails.findViewById( R.id.showTransWeight );
        AppCompatTextView difference = ( AppCompatTextView ) showTransDetails.findViewById( R.id.showTransDiff );
        AppCompatTextView flc = ( AppCompatTextView ) showTransDetails.findViewById( R.id.showTransFLC );
        AppCompatTextView rate = ( AppCompatTextView ) showTransDetails.findViewById( R.id.showTransRate );
        AppCompatButton ok = ( AppCompatButton ) showTransDetails.findViewById( R.id.showTransOK );
        // OK only dismisses the dialog; the query below may still finish and write into the
        // detached views.
        ok.setOnClickListener( view -> {
            showTransDetails.dismiss();
        } );
        // Path factories/{factoryId}/transactions, matching documents whose nested
        // seller.transaction_id equals the tapped row's id.
        Task<QuerySnapshot> task = obj.firestore
                .collection( "factories" )
                .document( factoryId )
                .collection( "transactions" )
                .whereEqualTo( "seller.transaction_id", transactionId )
                .get();
        // SalesResultCallback receives every view to fill plus the row's already formatted date; a
        // completion listener runs for success and failure alike.
        task.addOnCompleteListener( new SalesResultCallback( obj, facName, transDate, date, transId, difference, flc ,
                        rate, weight, transDetails, bar ) );
        task.addOnFailureListener( TaskExecutors.MAIN_THREAD, new SalesFailureListener( obj ) );


    }


    /**
     * Static entry point that queries sales for the activity's current timestamp range, or ends
     * the screen when offline.
     */
    public static void loadTransactions(MySales obj)
    {
        boolean connected = false;
        // A missing ConnectivityManager or no active network counts as offline.
        ConnectivityManager connectivityManager = ( ConnectivityManager ) obj.getSystemService( Context.CONNECTIVITY_SERVICE );
        if ( connectivityManager != null)
        {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isConnected();
        }
        if (connected) {
            // Cleared first so results from an earlier range do not remain in the list; the
            // adapter over these lists is detached with them.
            obj.transactionIds.clear();
            obj.weights.clear();
            obj.factoryIds.clear();
            obj.dates.clear();
            obj.transactionList.setAdapter(null);

            // show the progress
            String msg = obj.getString( R.string.loading );
            obj.progressDialog.setMessage( msg );
            obj.progressDialog.show();
            String userId = (obj.database.getUserId());
            // Sales live under sellers/{userId}/transactions, keyed by the id from the local
            // repository.
            DocumentReference seller = obj.firestore.collection("sellers").document(userId);
            Log.d("mridx", "loadDate: " + obj.startDateText + " End Date " + obj.endDateText);

            // Within that subcollection, keeps documents whose "id" equals the user id and whose
            // date lies inside the inclusive range, newest first.
            Query query = seller.collection("transactions")
                    .whereEqualTo("id", userId)
                    .orderBy("date", Query.Direction.DESCENDING)
                    .where( FieldPath.of( "date" ) , FieldFilter.Operator.GREATER_THAN_OR_EQUAL , obj.startTimestamp )
                    .where( FieldPath.of( "date" ) , FieldFilter.Operator.LESS_THAN_OR_EQUAL , obj.endTimestamp );

            Task<QuerySnapshot> task = query.get();
            // Runs on the main thread by default, so it can update views directly.
            task.addOnCompleteListener(result -> {
                // The rows are read only when result.isSuccessful() is true; the progress is dismissed
                // either way.
                if (result.isSuccessful())
                {
                    // BigDecimal keeps decimal weights exact, so adding 12.5 and 7 gives 19.5 with
                    // no binary rounding.
                    BigDecimal weight = BigDecimal.ZERO;
                    Log.d( "mridx", "onComplete: " + result.getResult().getDocuments().size());
                    Iterator<QueryDocumentSnapshot> it = result.getResult().iterator();
                    while ( it.hasNext() )
                    {
                        QueryDocumentSnapshot doc = it.next();
                        Log.d("mridx","onComplete: Success");
                        new JSONObject( doc.getData() );

                        // String.valueOf turns a missing field into the text "null", so the lists
                        // stay the same length even when fields are absent.
                        obj.transactionIds.add(String.valueOf(doc.getData().get("transaction_id")));
                        // For a missing weight the row list gets "null" while the total below adds
                        // 0.
                        obj.weights.add(String.valueOf(doc.getData().get("weight")));
                        // A missing weight adds nothing; a decimal such as 12.5 adds as it is.
                        Object saleWeight = doc.getData().get("weight");
                        weight = weight.add(new BigDecimal(saleWeight == null ? "0" : String.valueOf(saleWeight)));
                        obj.factoryIds.add(String.valueOf(doc.getData().get("factory_id")));
                        // The Firestore Timestamp is turned into a Date and formatted in the
                        // device's default locale at medium length; the resulting text is what
                        // rows and the detail dialog show.
                        Date d = doc.getTimestamp("date").toDate();
                        DateFormat dataFormatOfPattern = DateFormat.getDateInstance(DateFormat.MEDIUM);
                        String result1 = dataFormatOfPattern.format(d);
                        obj.dates.add(result1);
                    }

                    // The count comes from the snapshot's documents, which equals the number of
                    // rows just added.
                    int transactionCount = result.getResult().getDocuments().size();
                    // set the view
                    obj.totalTransView.setText(String.valueOf(transactionCount));
                    // toPlainString avoids exponent notation, so a total of 1000 prints as "1000
                    // KG" and 19.5 as "19.5 KG".
                    obj.totalWeightView.setText(weight.toPlainString()+" KG");

                    if (obj.transactionIds.size() > 0) {
                        // obj.new is needed because SaleAdapter is an inner class bound to the
                        // activity; it shares the activity's lists, not copies.
                        SaleAdapter adapter = obj.new SaleAdapter(obj.transactionIds, obj.weights, obj.factoryIds, obj.dates);
                        // A one-column grid lays rows out as a vertical list.
                        GridLayoutManager layoutManager = new GridLayoutManager(obj, 1);
                        obj.transactionList.setLayoutManager(layoutManager);
                        obj.transactionList.setAdapter(adapter);

                        if (obj.summaryView.getVisibility() != ConstraintLayout.VISIBLE) {
                            obj.summaryView.setVisibility(ConstraintLayout.VISIBLE);
                        }
                        // The range label is hidden while rows are listed and reused for the
                        // empty-result message otherwise.
                        obj.dateRangeView.setVisibility(View.GONE);
                    } else {
                        // No rows: hide the summary, empty the list and show the "no transaction"
                        // message in the range label.
                        if (obj.summaryView.getVisibility() == ConstraintLayout.VISIBLE) {
                            obj.summaryView.setVisibility(ConstraintLayout.GONE);
                        }
                        obj.transactionList.setAdapter(null);
                        obj.dateRangeView.setVisibility(View.VISIBLE);
                        String dateText = obj.getString(R.string.mySalesNoTransaction);
                        obj.dateRangeView.setText(dateText);
                    }
                }
                // Reached on success and on failure, so the blocking progress dialog always
                // closes.
                if (obj.progressDialog.isShowing()) {
                    obj.progressDialog.dismiss();
                }
            });
            // Shows the exception text in a long toast and logs it; runs on the main thread, as
            // registered below.
            OnFailureListener failureListener = (e) -> {
                Toast toast = Toast.makeText(obj,e.toString(), Toast.LENGTH_LONG);
                toast.show();
                Log.d("mridx", "onFailure: " + e);
            };
            task.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener);

        }
        else
        {
            // show dialog and on the ok button this activity will terminate
            final AlertDialog dialog = new AlertDialog.Builder( obj ).create();
            dialog.setMessage( obj.getString( R.string.noInternetMessage ) );
            dialog.setButton( DialogInterface.BUTTON_POSITIVE , obj.getString(R.string.ok ) , ( dialog1 , which) -> {
                dialog.dismiss();
                obj.finish();
            } );
            dialog.show();
        }
    }

    /**
     * Inner class so row taps can call showTransactionInfo with this activity.
     */
    public class SaleAdapter extends RecyclerView.Adapter
    {
        public ArrayList<String> transactionIds = new ArrayList<>();
        public ArrayList<String> weights = new ArrayList<>();
        public ArrayList<String> factoryIds = new ArrayList<>();
        public ArrayList<String> dates = new ArrayList<>();

        /**
         * Stores the given list references; later changes to the activity's lists show up here,
         * which is why loadTransactions detaches the adapter before clearing them.
         */
        public SaleAdapter( ArrayList<String> transIdSet, ArrayList<String> weightSet, ArrayList<String> facIdSet, ArrayList<String> dateSet) {
            this.transactionIds = transIdSet;
            this.weights = weightSet;
            this.factoryIds = facIdSet;
            this.dates = dateSet;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
            // Each row inflates the trans_view layout into a SaleViewHolder.
            View v = LayoutInflater.from( parent.getContext() ).inflate( R.layout.trans_view, null );
            SaleViewHolder saleViewHolder = new SaleViewHolder(v);
            // clicking on the recycler view will give the details .
            return saleViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Fills one row from the lists at the same position and appends the unit to the weight
            // text, e.g. "12.5 KG".
            SaleViewHolder holder = (SaleViewHolder) viewHolder;
            holder.transactionIdView.setText(transactionIds.get(position));
            holder.weightView.setText( weights.get( position ) + " KG" );
            holder.dateView.setText(dates.get(position));

        }

        @Override
        public int getItemCount() {
            return transactionIds.size();
        }

        /**
         * Holds one row's three text views and opens the detail dialog on tap.
         */
        public class SaleViewHolder extends RecyclerView.ViewHolder {
            public AppCompatTextView transactionIdView;
            public AppCompatTextView weightView;
            public AppCompatTextView dateView;

            public SaleViewHolder(View itemView) {
                super(itemView);
                transactionIdView = ( AppCompatTextView ) itemView.findViewById( R.id.transID );
                weightView = ( AppCompatTextView ) itemView.findViewById( R.id.weightView );
                dateView = ( AppCompatTextView ) itemView.findViewById( R.id.transDateView );
                // set the ocl listener of the card view.
                itemView.setOnClickListener( view -> {
                    // Looks up the tapped row's id, factory and date by the holder's adapter position
                    // and opens the detail dialog for them.
                    showTransactionInfo( MySales.this,
                            SaleAdapter.this.transactionIds.get( this.getAdapterPosition() ),
                            SaleAdapter.this.factoryIds.get( this.getAdapterPosition() ),
                            SaleAdapter.this.dates.get( this.getAdapterPosition() ));
                    } );
            }
        }
    }
    // stores the picked date in milliseconds as the minimum of the end date picker.
    public static boolean setMinDate3( MySales obj , int year , int month , int dayOfMonth )
    {

        // Builds midnight of the picked day, e.g. day 5 and month index 2 give "5/3/" plus the
        // year and " 00:00:00"; the picker's zero-based month is shifted by one.
        String dateString = dayOfMonth + "/" + (month+1) + "/" + year+" 00:00:00";
        Log.d("mridx","This is my min date before "+dateString);
        // Parsed in the default time zone, so minMillis is local midnight in epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Date date = null;
        try
        {
            date = sdf.parse( dateString );

            Log.d("mridx","this is my min date before conv "+date);
            // A failed parse skips this line and leaves minMillis at its previous value.
            obj.minMillis = (date!=null)? date.getTime():0l;
            Log.d("mridx","This is my min mili "+obj.minMillis);
        }
        catch ( ParseException e )
        {
            e.printStackTrace();
        }
        // Returns true whether or not parsing succeeded.
        return true;

    }

}
