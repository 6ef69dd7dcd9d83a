/*
 * Loads numbered terms from the bundled terms.json asset and shows them in a single-column list.
 * onCreate attaches the adapter to termsList first. It then reads and parses the file, appends one
 * Term per entry under data.terms, and notifies the adapter. TermsAdapter holds the same list
 * object, so what is appended to termsList is exactly what it displays.
 */
package com.jalviro.teaboardproject.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Term;

import androidx.appcompat.app.AppCompatActivity;

import app.lib.view.layout.RowInflater;

import com.jalviro.teaboardproject.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Terms extends AppCompatActivity {

    //widgets
    public RecyclerView recyclerView;

    //one time variables
    public TermsAdapter termsAdapter;
    /**
     * Shared with TermsAdapter by reference; filled once in onCreate.
     */
    public ArrayList<Term> termsList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_condition);


        recyclerView = findViewById(R.id.termsHolder);

        termsAdapter = new TermsAdapter(this, termsList);

        // A span count of 1 lays the rows out as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(termsAdapter);

        String json = null;
        JSONObject reader = null;
        try {
            InputStream is = this.getAssets().open("terms.json");
            // The whole asset is read into one buffer sized by available() and decoded as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
            // If parsing throws, reader stays null, and the list stays empty with no notify.
            reader = new JSONObject(json);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        if (reader != null) {
            try {
                // Expects a data object holding a terms array whose entries each have title and
                // text strings. A JSONException partway through keeps the terms already added, and
                // the notify below still runs.
                JSONArray jsonArray = reader.getJSONObject("data").getJSONArray("terms");

                for (int i = 0 ; i < jsonArray.length() ; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Numbers are 1-based array positions, so the third entry becomes 3 whatever
                    // numbering the JSON itself might carry.
                    Term term = new Term(String.valueOf(i + 1), jsonObject.getString("title"), jsonObject.getString("text"));

                    termsList.add(term);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Needed because the adapter was attached before the list was filled.
            termsAdapter.notifyDataSetChanged();
        }
    }


    public class TermsAdapter extends RecyclerView.Adapter<TermsAdapter.TermViewHolder> {

        public ArrayList<Term> items = new ArrayList<>();

        public TermsAdapter(Context ctx, ArrayList<Term> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public TermViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            View itemView = RowInflater.inflate(parent, R.layout.term_view, null);

            TermViewHolder termViewHolder = new TermViewHolder(itemView);

            return termViewHolder;
        }

        @Override
        public void onBindViewHolder(TermsAdapter.TermViewHolder holder, int position) {

            Term singleItem = items.get(position);

            // The heading joins the number and title with a space, so entry 3 reads as 3 followed
            // by its title.
            holder.headingView.setText(singleItem.number + " " + singleItem.title);
            holder.textView.setText(singleItem.text);
        }


        public class TermViewHolder extends RecyclerView.ViewHolder {

            //widgets
            public AppCompatTextView headingView;
            public AppCompatTextView textView;


            public TermViewHolder(View itemView) {
                super(itemView);

                headingView = itemView.findViewById(R.id.termHeading);
                textView = itemView.findViewById(R.id.termText);
            }
        }
    }
}
