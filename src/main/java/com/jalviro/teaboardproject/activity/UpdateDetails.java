/*
 * Lets the user pick a factory and a date, under a toolbar whose up button acts as back. onCreate
 * captures today's date as the picker's starting point and attaches a date picker to the date row.
 * It then opens FactoriesDao and loads every fac_name into the spinner. The database opened there
 * is closed again in onDestroy.
 */
package com.jalviro.teaboardproject.activity;

import android.app.DatePickerDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.db.FactoriesDao;

import app.calvilor.handlers.HintSpinnerListener;

import androidx.appcompat.app.AppCompatActivity;

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;
import com.jalviro.teaboardproject.R;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class UpdateDetails extends AppCompatActivity {

    //widgets
    public Toolbar toolbar;
    public SmartMaterialSpinner factorySpinner;
    public ConstraintLayout dateSelector;
    public AppCompatTextView dateView;
    public AppCompatImageView editIcon;

    //db
    public FactoriesDao dbHelper;

    //utilities
    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;
    public Calendar calendar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_details);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.updateDetailsTitle));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        //matching views
        factorySpinner = (SmartMaterialSpinner) findViewById(R.id.factorySelector);
        dateSelector = (ConstraintLayout) findViewById(R.id.dateSelector);
        dateView = (AppCompatTextView) findViewById(R.id.dateView);
        editIcon = (AppCompatImageView) findViewById(R.id.editIcon);



        // The picker's starting date is captured once here. A picked date is not written back, so
        // each reopen starts on this day.
        calendar = Calendar.getInstance();
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);



        dateSelector.setOnClickListener(v -> {
            DatePickerDialog dialog = new DatePickerDialog(UpdateDetails.this, (view, selYear, selMonth, selDay) -> {
                // DatePicker months are zero-based, so January arrives as 0 and is shown as 1. Day
                // and month are not zero-padded: day 5 of month index 2 shows as 5/3/ followed by
                // the year.
                selMonth++;
                String longDate = selDay + "/" + selMonth + "/" + selYear + " 00:00:00";
                String date = selDay + "/" + selMonth + "/" + selYear;
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
                try {
                    sdf.parse(longDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dateView.setText(date);
                editIcon.setVisibility(View.VISIBLE);
            }, selectedYear, selectedMonth, selectedDay);
            dialog.show();
            // Caps selection at the current moment so future dates cannot be chosen; it is applied
            // after show().
            dialog.getDatePicker().setMaxDate(new Date().getTime());
        });


        //initialize factories
        dbHelper = new FactoriesDao(this);
        try {
            // A failed open is only printed, and getFactories below still runs.
            dbHelper.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        ArrayList<String> items = new ArrayList<String>();
        Cursor c = dbHelper.getFactories();
        // When moveToFirst returns false there are no rows and items stays empty. A non-null
        // cursor is closed either way.
        if (c != null && c.moveToFirst()) {
            do {
                // Takes the fac_name column of each row, in cursor order.
                items.add(c.getString(c.getColumnIndex("fac_name")));
            }while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        factorySpinner.setItem(items);
        // The listener gets the same items list the spinner shows.
        factorySpinner.setOnItemSelectedListener(new HintSpinnerListener(this, items));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreate.
        dbHelper.database.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // Up behaves like back, and every menu item is reported as consumed.
            getOnBackPressedDispatcher().onBackPressed();
        }
        return true;
    }
}
