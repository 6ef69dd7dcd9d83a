/*
 * Shows the signed-in seller's purchase transactions between two picked dates, fetched from
 * Firestore. onCreate wires the views, opens the local user repository and sets up two date
 * pickers. Their callbacks are PurchaseStartDateListener and PurchaseEndDateListener, and the end
 * picker is bounded below by minMillis, which setMinDate2 fills from a picked day.
 * loadTransactions checks connectivity, resets the row lists, shows a blocking progress dialog and
 * queries Firestore by seller id and the startDate to endDate range. It hands the outcome to
 * PurchaseSuccessListener and PurchaseFailureListener. PurchaseAdapter renders rows from lists
 * passed to it and opens PurchaseDetails for a tapped row.
 */
package com.jalviro.teaboardproject.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FieldPath;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.core.FieldFilter;

import app.common.core.handlers.PurchaseFailureListener;
import app.common.core.handlers.PurchaseEndDateListener;
import app.common.core.handlers.PurchaseStartDateListener;
import app.common.core.handlers.PurchaseSuccessListener;
import app.db.UserRepository;

import com.jalviro.teaboardproject.R;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * Fields are public, and the static helpers below take the activity as obj and read or write these
 * fields directly rather than through methods.
 */
public class MyPurchases extends AppCompatActivity {
    public Toolbar toolbar ;
    public UserRepository database ;
    public FirebaseFirestore firestore;
    public RecyclerView transactionList;
    public ProgressDialog progressDialog ;
    public ConstraintLayout startDateSelector ;
    public ConstraintLayout endDateSelector ;
    public AppCompatTextView endDateView ;
    public AppCompatTextView startDateView ;
    public AppCompatTextView dateRangeView ;
    public ConstraintLayout summaryView ;
    public AppCompatTextView totalTransView ;
    public AppCompatTextView totalWeightView ;
    /**
     * Set once in onCreate; its time is the upper bound of the end date picker, and year, month
     * and day (month zero-based as in Calendar) are both pickers' initial selection.
     */
    public Calendar calendar ;
    public int year,month,day ;
    public String startDateText;
    public String endDateText ;
    /**
     * Lower bound of the query; together with endDate it forms an inclusive range on the "date"
     * field in loadTransactions.
     */
    public Timestamp startDate;

    public Timestamp endDate ;
    /**
     * Row data read by loadTransactions and PurchaseAdapter; loadTransactions empties several of
     * these before each query.
     */
    public ArrayList<String> transactionIds = new ArrayList<>() ;
    public ArrayList<String> weights = new ArrayList<>() ;
    public ArrayList<String> factoryIds = new ArrayList<>() ;
    public ArrayList<String> dates = new ArrayList<>() ;
    public ArrayList<String> growers = new ArrayList<>();
    public ArrayList<String> growerNames = new ArrayList<>();
    public ArrayList<JSONObject> transactions = new ArrayList<>();
    /**
     * Earliest selectable end date in epoch milliseconds; it stays 0 until setMinDate2 stores a
     * parsed day.
     */
    public long minMillis;

    /**
     * Builds the screen once: toolbar with an up button, repository, progress dialog, date
     * selectors and summary views, then captures the current date for the pickers.
     */
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.my_purchases );
        // set the toolbar
        toolbar = ( Toolbar ) findViewById( R.id.toolbar );
        setSupportActionBar( toolbar );
        getSupportActionBar()
                .setTitle( getString( R.string.myPurchasesTitle ) );
        getSupportActionBar()
                .setDisplayHomeAsUpEnabled( true );
        // Reuses the Firestore instance held in the static HomeUI.firestore rather than obtaining
        // a new one.
        firestore = HomeUI.firestore;
        database = new UserRepository( this );
        // A failure to open the repository is only printed; onCreate carries on with the rest of
        // the setup.
        try
        {
            database.open();
        }
        catch ( SQLException e )
        {
            e.printStackTrace();
        }
        // Not cancelable, so the user cannot dismiss it while a query is running; it is dismissed
        // by code only.
        progressDialog = new ProgressDialog( this );
        progressDialog.setCancelable( false );
        transactionList = ( RecyclerView ) findViewById( R.id.transHolder );
        startDateSelector = ( ConstraintLayout ) findViewById( R.id.startDateSelector );
        endDateSelector = ( ConstraintLayout ) findViewById( R.id.endDateSelector );

        // The start picker opens on year/month/day as they are when clicked, and its latest day is
        // now, taken at the moment of the click.
        startDateSelector.setOnClickListener( view -> {
            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    MyPurchases.this , new PurchaseStartDateListener( MyPurchases.this ) , year , month , day
            );
            datePickerDialog.show();
            datePickerDialog.getDatePicker()
                    .setMaxDate( new Date().getTime() );
        } );
        // The end picker's earliest day is minMillis and its latest is the calendar captured in
        // onCreate, so a screen left open past midnight still caps at the creation day.
        endDateSelector.setOnClickListener( view -> {
            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    this , new PurchaseEndDateListener( this ) , year , month , day
            );
            datePickerDialog.getDatePicker()
                    .setMinDate( minMillis );
            datePickerDialog.getDatePicker()
                    .setMaxDate( calendar.getTimeInMillis() );
            datePickerDialog.show();
            Log.d( "mridx" , "This is " + calendar.getTimeInMillis() );

        } );
        CardView dateView = ( CardView ) findViewById( R.id.dateSelectorView );
        dateRangeView = ( AppCompatTextView ) findViewById( R.id.dateRangeSelect );

        startDateView = ( AppCompatTextView ) findViewById( R.id.myPurchaseStartDateView );

        endDateView = ( AppCompatTextView ) findViewById( R.id.myPurchaseEndDateView );


        summaryView = ( ConstraintLayout ) findViewById( R.id.summeryView );
        totalTransView = ( AppCompatTextView ) findViewById( R.id.totalTrans );
        totalWeightView = ( AppCompatTextView ) findViewById( R.id.totalWeight );



        // Assigned after the listeners are attached; the listeners read these fields only when
        // clicked, so they see the values set here.
        calendar = Calendar.getInstance();
        year = calendar.get( Calendar.YEAR );
        month = calendar.get( Calendar.MONTH );
        day = calendar.get( Calendar.DAY_OF_MONTH );


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes both database handles reached through the repository when the activity goes away.
        database.database.close();
        database.extraDetailsDao.database.close();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button acts as back; true is returned for every item, so all menu
        // items count as handled here.
        switch (item.getItemId()) {
            case android.R.id.home : {
                getOnBackPressedDispatcher().onBackPressed();
                break;
            }
        }
        return true;
    }
    /**
     * Static entry point that runs a query for the activity's current startDate and endDate, or
     * ends the screen when offline.
     */
    public static void loadTransactions( MyPurchases obj )
    {
        boolean connected = false;
        // A missing ConnectivityManager or no active network leaves connected false, which takes
        // the offline branch.
        ConnectivityManager connectivityManager = ( ConnectivityManager ) obj.getSystemService( Context.CONNECTIVITY_SERVICE );
        if ( connectivityManager != null )
        {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isConnected();
        }
        if (connected) {

            // Cleared first so rows from an earlier range do not mix with the new results; the
            // adapter over these lists is detached with them.
            obj.transactionIds.clear();
            obj.weights.clear();
            obj.factoryIds.clear();
            obj.dates.clear();
            obj.growers.clear();
            obj.transactionList.setAdapter( null );
            // show the progress
            String msg = obj.getString( R.string.loading );
            obj.progressDialog.setMessage( msg );
            obj.progressDialog.show();

            // The seller id comes from the local repository and must match the "seller_id" field
            // of the Firestore documents.
            String userId = obj.database.getUserId();
            Log.d( "mridx" , "loadDate: " + obj.startDate + " " + obj.endDate );
            // Filters transactions by seller, sorts newest first and keeps only dates inside the
            // inclusive range from startDate to endDate.
            Query query = obj.firestore
                    .collection( "transactions" )
                    .whereEqualTo( "seller_id" , userId )
                    .orderBy( "date" , Query.Direction.DESCENDING )
                    .where( FieldPath.of( "date" ) , FieldFilter.Operator.GREATER_THAN_OR_EQUAL , obj.startDate )
                    .where( FieldPath.of( "date" ) , FieldFilter.Operator.LESS_THAN_OR_EQUAL , obj.endDate );
            Task<QuerySnapshot> task = query.get();
            // A Task completion listener runs on success and on failure alike, so
            // PurchaseSuccessListener also sees failed tasks; the failure listener is pinned to
            // the main thread.
            task.addOnCompleteListener( new PurchaseSuccessListener( obj ) );
            task.addOnFailureListener( TaskExecutors.MAIN_THREAD , new PurchaseFailureListener( obj ) );
        }else{

            // show dialog and on the ok button this activity will terminate
            final AlertDialog dialog = new AlertDialog.Builder( obj ).create();
            dialog.setMessage( obj.getString( R.string.noInternetMessage ) );
            dialog.setButton( DialogInterface.BUTTON_POSITIVE , obj.getString( R.string.ok ) , ( dialog1, which) -> {
                dialog.dismiss();
                obj.finish();
            });
            dialog.show();
        }
    }
    /**
     * Inner (non-static) class so its rows can call the activity's getString and startActivity.
     */
    public class PurchaseAdapter extends RecyclerView.Adapter
    {
        public ArrayList<String> transactionIds = new ArrayList<>();
        public ArrayList<String> factoryNames = new ArrayList<>();
        public ArrayList<String> dates = new ArrayList<>();
        public ArrayList<String> growersAssociated = new ArrayList<>();
        public ArrayList<JSONObject> transactions = new ArrayList<>();

        /**
         * Stores the given list references rather than copies; weightSet is accepted but not kept.
         * getItemCount uses transactionIds, so the other lists need at least that many entries.
         */
        public PurchaseAdapter( ArrayList<String> transIdSet ,
                         ArrayList<String> facNameSet ,
                         ArrayList<String> weightSet ,
                         ArrayList<String> dateSet ,
                         ArrayList<String> growers ,
                         ArrayList<JSONObject> transactions )
        {

            this.transactionIds = transIdSet;
            this.factoryNames = facNameSet;
            this.dates = dateSet;
            this.growersAssociated = growers;
            this.transactions = transactions;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent , int viewType )
        {
            // Each row inflates the purchase_trans layout and wraps it in a PurchaseViewHolder.
            View v = LayoutInflater.from( parent.getContext() ).inflate( R.layout.purchase_trans , null );
            PurchaseAdapter.PurchaseViewHolder salesViewHolder = new PurchaseAdapter.PurchaseViewHolder( v );
            // clicking on the recycler view will give the details .
            return salesViewHolder;
        }
        /**
         * Fills one row from the lists at the same position; the grower text is the stored value
         * followed by the localized suffix string.
         */
        @Override
        public void onBindViewHolder( RecyclerView.ViewHolder viewHolder , int position )
        {
            PurchaseAdapter.PurchaseViewHolder holder = ( PurchaseAdapter.PurchaseViewHolder ) viewHolder;
            holder.transactionIdView.setText( transactionIds.get( position ) );
            holder.factoryNameView.setText( factoryNames.get( position ) );
            holder.dateView.setText( dates.get( position ) );
            String s =  growersAssociated.get( position );
            holder.growersView.setText( s + " " +
                    getString( R.string.myPurchasesGrowerAssociated ) );
        }
        /**
         * Row count follows transactionIds only.
         */
        @Override
        public int getItemCount()
        {
            return transactionIds.size();
        }
        /**
         * Holds the four text views of one row and opens the details screen when the row is
         * tapped.
         */
        public class PurchaseViewHolder extends RecyclerView.ViewHolder
        {
            public AppCompatTextView transactionIdView ;
            public AppCompatTextView factoryNameView ;
            public AppCompatTextView dateView ;
            public AppCompatTextView growersView ;
            public PurchaseViewHolder( View itemView )
            {
                super( itemView );
                transactionIdView = ( AppCompatTextView ) itemView.findViewById( R.id.transID );
                factoryNameView = ( AppCompatTextView ) itemView.findViewById( R.id.facNameView );
                dateView = ( AppCompatTextView ) itemView.findViewById( R.id.transDateView );
                growersView = ( AppCompatTextView ) itemView.findViewById( R.id.growersAssoc );
                // set the ocl listener of the card view.
                itemView.setOnClickListener( (view) -> {
                    Intent details = new Intent( itemView.getContext(), PurchaseDetails.class );
                    // The holder's adapter position selects the row's entry. String.valueOf on a
                    // JSONObject gives its JSON text, which is passed under the key "TRANSACTION".
                    String trans = String.valueOf( transactions.get( this.getAdapterPosition() ) );
                    details.putExtra( "TRANSACTION" , trans );
                    // The row's formatted date goes along under "DATE", taken at the same adapter
                    // position as the transaction.
                    details.putExtra( "DATE" , dates.get( this.getAdapterPosition() ) );
                    startActivity( details );
                });
            }
        }
    }
    // stores the picked date in milliseconds as the minimum of the end date picker.
    public static boolean setMinDate2( MyPurchases obj , int year , int month , int dayOfMonth )
    {
        // Builds text such as "5/3/" plus the year and a fixed time of day; month is zero-based
        // from the picker, so month 2 becomes 3.
        String dateString = dayOfMonth + "/" + ( month + 1 ) + "/" + year+" 18:10:45";
        Log.d( "mridx" , "This is my min date before " + dateString );
        // Parses in the device's default time zone, so minMillis is that local moment in epoch
        // milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat( "dd/MM/yyyy HH:mm:ss" );
        Date date = null;
        try
        {
            date = sdf.parse( dateString );
            Log.d( "mridx" , "this is my min date before conv " + date );
            // On a parse failure this line is skipped and minMillis keeps its earlier value.
            obj.minMillis = ( date != null ) ? date.getTime() : 0l;
            Log.d( "mridx" , "This is my min mili " + obj.minMillis );
        }
        catch ( ParseException e )
        {
            e.printStackTrace();
        }
        // Returns true whether or not parsing succeeded.
        return true;
    }

}
