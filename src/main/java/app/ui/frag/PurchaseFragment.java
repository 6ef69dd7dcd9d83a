/*
 * Lists stored growers and fills the purchase fields from a scanned QR code. onCreateView loads
 * grower names and ids from GrowersDao into two parallel lists and shows them in a one-column
 * RecyclerView through GrowerAdapter. When none load, it shows a status message. It also installs
 * two callbacks on the host, which must be HomeUI. scanRequestListener starts a ZXing scan if
 * camera permission is granted and otherwise requests it. qrResultListener decodes the scan into
 * weight, quality and rate. Tapping a grower row opens PurchaseUI with that grower's id and name.
 */
package app.ui.frag;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.GrowersDao;
import app.lib.view.layout.RowInflater;
import app.report.util.PermissionHelper;

import com.google.android.material.textfield.TextInputEditText;
import com.google.zxing.integration.android.IntentIntegrator;
import com.jalviro.teaboardproject.R;
import com.jalviro.teaboardproject.activity.HomeUI;
import com.jalviro.teaboardproject.activity.PurchaseUI;

import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseFragment extends Fragment
{

    /**
     * A new scanner is created for each scan request.
     */
    public IntentIntegrator qrScanner;

    /**
     * Filled from the QR payload keys quantity, quality and rate respectively.
     */
    public TextInputEditText weightInput, qualityInput, rateInput;

    public RecyclerView growerRecycler;

    public AppCompatTextView statusView;

    public GrowersDao growerHelper;


    /**
     * Parallel to growerIds: index i in both lists is the same grower. The adapter receives these
     * same list objects.
     */
    public ArrayList<String> growerNames = new ArrayList<String>();

    public ArrayList<String> growerIds = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.purchase_frag, null);

        weightInput = view.findViewById(R.id.purchaseWeight);
        qualityInput = view.findViewById(R.id.purchaseCQuality);
        rateInput = view.findViewById(R.id.purchaseRate);
        growerRecycler = view.findViewById(R.id.purchaseFragGrowerHolder);
        statusView = view.findViewById(R.id.statusView);
        growerHelper = new GrowersDao(getActivity());

        // open ensures getGrowers is only called on a DAO that opened. If opening fails, c stays
        // null and the lists stay empty.
        boolean open = false;

        Cursor c = null;

        try
        {
            growerHelper.open();
            open = true;
        } catch (SQLException e)
        {
            e.printStackTrace();
        }

        if(open){c = growerHelper.getGrowers();}

        // moveToFirst returns false on an empty cursor, so no rows are read.
        if(c != null && c.moveToFirst())
        {

            do {

                // Both values are appended in cursor order, which keeps the two lists aligned.
                String name = c.getString(c.getColumnIndex("name"));

                String id = c.getString(c.getColumnIndex("id"));

                growerNames.add(name);

                growerIds.add(id);

            } while (c.moveToNext());
        }

        GrowerAdapter growerAdapter = new GrowerAdapter(getActivity(), growerNames, growerIds);

        // A span count of 1 makes the grid a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);

        growerRecycler.setLayoutManager(layoutManager);

        growerRecycler.setAdapter(growerAdapter);

        growerRecycler.hasFixedSize();

        // Tells RecyclerView that item changes do not alter its own size.
        growerRecycler.setHasFixedSize(true);


        // Shown whether the table is empty or the DAO failed to open.
        if (growerNames.size() < 1)
        {
            statusView.setText(getString(R.string.purchaseFragNoGrower));
            statusView.setVisibility(View.VISIBLE);
        }

        // The scanned QR code carries Base64-encoded JSON with the purchase details.
        ((HomeUI) getActivity()).qrResultListener = r -> {

            if (r != null)
            {

                // The RESULT extra holds the scanned text.
                String result = r.getExtras().getString("RESULT");
                Log.d("scanlog", "onScannedQR: " + result);

                try
                {
                    // Flag 0 is Base64.DEFAULT. Invalid Base64 throws IllegalArgumentException,
                    // caught below with the JSONException, so the fields stay as they were.
                    byte[] doconverUint = Base64.decode(result, 0);
                    String message = new String(doconverUint, StandardCharsets.UTF_8);

                    JSONObject jsobj = new JSONObject(message);

                    // All three keys are read before any field is set, so a missing key leaves
                    // every field unchanged. For example, the JSON
                    // {"quantity":"12.5","quality":"good","rate":"20"} sets weight 12.5, quality
                    // good and rate 20.
                    String weight = jsobj.getString("quantity");
                    String quality = jsobj.getString("quality");
                    String rate = jsobj.getString("rate");

                    weightInput.setText(weight);
                    qualityInput.setText(quality);
                    rateInput.setText(rate);

                }
                catch (JSONException | IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
            }
        };

        ((HomeUI) getActivity()).scanRequestListener = r -> {
            // Acts only when the request flag is true.
            if(r)
            {

                boolean camPermgiven = false;

                if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                {
                    camPermgiven = true;
                }

                if(camPermgiven)
                {

                    qrScanner = new IntentIntegrator(getActivity());
                    qrScanner.setOrientationLocked(true);
                    qrScanner.setPrompt("Scan QR Code to Add Grower");
                    // IntentIntegrator starts the scanner from the activity, so the result returns
                    // to the host activity rather than to this fragment.
                    qrScanner.initiateScan();

                }
                else
                {
                    // Only asks for permission and does not start a scan, so the user must request
                    // the scan again after granting.
                    PermissionHelper permissionHelper = new PermissionHelper(getActivity());
                    permissionHelper.requestCameraPermission();
                }
            }
        };

        return view;

    }


    /**
     * Holds the fragment's own list objects, not copies, so index i of names and ids refers to the
     * same grower.
     */
    public class GrowerAdapter extends RecyclerView.Adapter<GrowerAdapter.GrowerViewHolder> {

        public ArrayList<String> growerNames = new ArrayList<String>();

        public ArrayList<String> growerIds = new ArrayList<String>();

        public Context context;

        /**
         * An avatar color index that advances on every bind and is not tied to position. A row's
         * color therefore depends on bind order and can change when the row is bound again.
         */
        public int c = 0;

        public GrowerAdapter(Context context, ArrayList<String> growerNames, ArrayList<String> growerIds)
        {
            this.context = context;

            this.growerNames = growerNames;

            this.growerIds = growerIds;
        }

        @Override
        public int getItemCount()
        {
            return growerNames.size();
        }

        @Override
        public GrowerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = RowInflater.inflate(parent, R.layout.grower_view, null);

            GrowerViewHolder growerViewHolder = new GrowerViewHolder(view);

            return growerViewHolder;
        }

        @Override
        public void onBindViewHolder(GrowerViewHolder holder, int position)
        {
            holder.nameView.setText(growerNames.get(position));

            holder.idView.setText(growerIds.get(position));

            int [] drawables = {R.drawable.avatar_blue,
                    R.drawable.avatar_green,
                    R.drawable.avatar_orange,
                    R.drawable.avatar_pink,
                    R.drawable.avatar_violate};

            // c cycles 1, 2, 3, 4, 0, 1 and so on. Starting from 0, the first bound row gets
            // avatar_green and the fifth gets avatar_blue.
            if (c + 1 <= 4)
            {
                c += 1;
            }
            else
            {
                c = 0;
            }

            holder.avatarImage.setBackgroundDrawable(context.getDrawable(drawables[c]));

            // Expects a non-empty name, and its first character becomes the avatar letter.
            String initial = growerNames.get(position).substring(0, 1);

            holder.avatarText.setText(initial);
        }

        // Provide a reference to the views for each data item
// Complex data items may need more than one view per item, and
// you provide access to all the views for a data item in a view holder
        public class GrowerViewHolder extends RecyclerView.ViewHolder
        {

            public AppCompatTextView nameView, idView;

            public AppCompatImageView avatarImage;

            public AppCompatTextView avatarText;

            public GrowerViewHolder(View view)
            {
                super(view);

                nameView = view.findViewById(R.id.growerNameView);

                idView = view.findViewById(R.id.growerIDView);

                avatarImage = view.findViewById(R.id.growerAvatarView);

                avatarText = view.findViewById(R.id.growerAvatarText);

                // getAdapterPosition is read at click time, so the extras match the row this
                // holder currently shows after recycling.
                view.setOnClickListener((View v) ->
                {
                    Intent intent = new Intent(context, PurchaseUI.class);

                    intent.putExtra("ID", growerIds.get(getAdapterPosition()));

                    intent.putExtra("NAME", growerNames.get(getAdapterPosition()));

                    // Started through the enclosing fragment rather than through the adapter's
                    // context.
                    PurchaseFragment.this.startActivity(intent);
                });

            }

        }
    }

}
