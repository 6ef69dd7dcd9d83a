/*
 * Fills a set of views with one sale's details from a Firestore query. For each returned document
 * the field map is turned into a JSONObject, its nested "factory" and "seller" objects supply the
 * name, transaction id, difference, flc, rate and weight with unit suffixes, and dateText is shown
 * as given; then the content layout is shown and the progress bar hidden. Each document overwrites
 * the previous one, so the last one that parses stays on screen. A failed or empty query leaves
 * every view untouched, including the progress bar.
 */
package app.calvilor.handlers;

import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import com.jalviro.teaboardproject.activity.MySales;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SalesResultCallback implements OnCompleteListener<QuerySnapshot> {

    public final AppCompatTextView nameView;
    public final AppCompatTextView dateView;
    public final String dateText;
    public final AppCompatTextView transactionIdView;
    public final AppCompatTextView differenceView;
    public final AppCompatTextView flcView;
    public final AppCompatTextView rateView;
    public final AppCompatTextView weightView;
    public final ConstraintLayout contentLayout;
    public final ProgressBar progressBar;

    /**
     * The MySales argument is not stored or used.
     */
    public SalesResultCallback(MySales activity, AppCompatTextView nameView, AppCompatTextView dateView,
                               String dateText, AppCompatTextView transactionIdView,
                               AppCompatTextView differenceView, AppCompatTextView flcView,
                               AppCompatTextView rateView, AppCompatTextView weightView,
                               ConstraintLayout contentLayout, ProgressBar progressBar) {
        this.nameView = nameView;
        this.dateView = dateView;
        this.dateText = dateText;
        this.transactionIdView = transactionIdView;
        this.differenceView = differenceView;
        this.flcView = flcView;
        this.rateView = rateView;
        this.weightView = weightView;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
    }

    @Override
    public void onComplete(Task<QuerySnapshot> task) {
        // fill the views with each returned record
        if(task.isSuccessful()) {
            for (QueryDocumentSnapshot row : task.getResult()) {
                Map<String, Object> map = row.getData();
                JSONObject body = new JSONObject(map);

                try {
                    // A missing or non-object "factory" or "seller" throws here and skips the rest
                    // of this document, including the visibility change.
                    JSONObject factory = body.getJSONObject("factory");
                    JSONObject seller = body.getJSONObject("seller");

                    nameView.setText(factory.getString("name"));
                    dateView.setText(dateText);
                    transactionIdView.setText(seller.getString("transaction_id"));
                    // getString also returns numbers as text, so a difference_kg of 2.5 is shown
                    // as "2.5 KG".
                    differenceView.setText(factory.getString("difference_kg") + " KG");
                    flcView.setText(factory.getString("flc") + "%");
                    rateView.setText(factory.getString("rate") + " Rs/KG");
                    weightView.setText(factory.getString("weight") + " KG");

                    // Visibility changes only after every field of a document was read.
                    contentLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Each row is logged whether or not it parsed.
                Log.d("mridx", "onComplete: " + row.getData());
            }
        }
    }
}
