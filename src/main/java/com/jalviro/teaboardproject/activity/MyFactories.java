/*
 * Shows a single-column list of factory names; tapping any row opens TransactionsUI. The activity
 * builds the layout and a list of 20 generated names in onPostCreate and hands that list to
 * FactoryAdapter. The adapter shares the list and writes the activity's avatarIndex on each bind
 * to choose a coloured avatar. FactoryViewHolder caches each row's views and attaches the click
 * handler.
 */
package com.jalviro.teaboardproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lib.view.layout.RowInflater;

import com.jalviro.teaboardproject.R;

import java.util.ArrayList;

public class MyFactories extends AppCompatActivity
{
    public Toolbar toolbar;
    public RecyclerView factoriesList;
    /**
     * Scratch value shared between binds. It is rewritten from the row position every time a row
     * is bound, so it carries no state from one row to the next.
     */
    public int avatarIndex = 0;
    public ArrayList<String> factoryNames = new ArrayList();

    /**
     * The content view is set in onPostCreate, after onCreate has returned.
     */
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.setContentView(R.layout.my_factories);
        this.toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(this.getResources().getString(R.string.myFactoriesTitle));
        this.factoriesList = (RecyclerView)this.findViewById(R.id.myFactoriesHolder);

        // Adds names "Test Factory 0" through "Test Factory 19".
        for(int i = 0; i < 20; ++i) {
            this.factoryNames.add("Test Factory " + i);
        }

        MyFactories.FactoryAdapter factoryAdapter = new MyFactories.FactoryAdapter(this.factoryNames);
        // A span count of 1 makes the grid behave like a vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        this.factoriesList.setLayoutManager(layoutManager);
        this.factoriesList.setAdapter(factoryAdapter);
        this.factoriesList.hasFixedSize();
        // Tells RecyclerView that content changes do not alter its own size, so it can skip
        // re-measuring itself.
        this.factoriesList.setHasFixedSize(true);
    }

    /**
     * Returns true for every item, so all menu selections are treated as consumed here. Only Up
     * navigates back.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.getOnBackPressedDispatcher().onBackPressed();
        }

        return true;
    }

    public class FactoryAdapter extends RecyclerView.Adapter<MyFactories.FactoryAdapter.FactoryViewHolder> {

        public ArrayList<String> factoryNames = new ArrayList();

        /**
         * Keeps the caller's list reference rather than a copy, so changes to the activity's
         * factoryNames appear here.
         */
        public FactoryAdapter(ArrayList<String> factories) {
            this.factoryNames = factories;
        }

        @Override
        public int getItemCount() {
            return this.factoryNames.size();
        }

        @Override
        public void onBindViewHolder(MyFactories.FactoryAdapter.FactoryViewHolder vh, int position) {
            vh.nameText.setText(this.factoryNames.get(position));
            // Cycle through the five avatar colours
            MyFactories activity = MyFactories.this;
            // The index follows the row's position, so a row keeps its colour when it is bound
            // again. Position 0 uses index 1 (green), then 2, 3, 4, then 0.
            activity.avatarIndex = position % 5 + 1;
            // Example: position 9 gives 9 % 5 + 1 = 5, which wraps to 0 (blue); position 7 gives 3
            // (orange).
            if (activity.avatarIndex > 4) {
                activity.avatarIndex = 0;
            }

            // The array order is blue, green, orange, pink, violate, matching indices 0 to 4.
            vh.avatarView.setBackgroundDrawable(MyFactories.this.getDrawable(new int[]{R.drawable.avatar_blue, R.drawable.avatar_green, R.drawable.avatar_orange, R.drawable.avatar_pink, R.drawable.avatar_violate}[MyFactories.this.avatarIndex]));
            // Shows the first character of the name; an empty name would make substring throw.
            vh.avatarText.setText(this.factoryNames.get(position).substring(0, 1));
        }

        @Override
        public MyFactories.FactoryAdapter.FactoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = RowInflater.inflate(parent, R.layout.factories_view, (ViewGroup)null);
            return new MyFactories.FactoryAdapter.FactoryViewHolder(view);
        }

        /**
         * Looks up the three child views once per inflated row, so rebinding does not repeat the
         * findViewById calls.
         */
        public class FactoryViewHolder extends RecyclerView.ViewHolder {
            public AppCompatTextView avatarText;
            public AppCompatTextView nameText;
            public AppCompatImageView avatarView;

            public FactoryViewHolder(final View view) {
                super(view);
                this.avatarText = (AppCompatTextView)view.findViewById(R.id.factoryAvatarText);
                this.nameText = (AppCompatTextView)view.findViewById(R.id.factoryNameView);
                this.avatarView = (AppCompatImageView)view.findViewById(R.id.factoryAvatarView);
                // The intent carries no extras, so TransactionsUI is not told which row was
                // tapped.
                view.setOnClickListener((v) -> {
                    Intent transactions = new Intent(view.getContext(), TransactionsUI.class);
                    MyFactories.this.startActivity(transactions);
                });
            }
        }
    }
}
