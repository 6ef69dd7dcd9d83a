/*
 * Shows the signed-in user's profile and settings. onCreateView opens the token, user and language
 * DAOs, fills the language spinner from a string array, attaches listeners that receive this
 * fragment, and shows the first USER_DETAILS row. The static logout empties the user, details,
 * extra-details, factory, grower and purchase tables and marks LANGUAGE row 1 as logged out. It
 * then dismisses the progress dialog and opens the login screen. Listeners read this fragment's
 * public fields such as languageHelper and locale directly, so those fields must be set before any
 * listener fires.
 */
package app.ui.frag;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.db.ExtraDetailsDbHelper;
import app.db.FactoriesDbHelper;
import app.db.GrowersDbHelper;
import app.db.LanguageDao;
import app.db.LanguageDbHelper;
import app.db.PurchasesDbHelper;
import app.db.TokenDao;
import app.db.UserDbHelper;
import app.db.UserInfoDbHelper;
import app.db.UserRepository;

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;
import com.jalviro.teaboardproject.R;
import com.jalviro.teaboardproject.activity.LoginUI;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ProfileFragment extends Fragment {
    /*  layouts  */

    public ConstraintLayout settingsLayout;

    /*  icons  */

    public AppCompatImageView settingsIconView;

    /*  textviews  */

    public AppCompatTextView nameView,
            phoneView, emailView,
            roleView, settingsTextView;

    /*  buttons  */

    public AppCompatButton logoutButton;

    /**
     * LanguageSelectedListener stores and maps the position in this spinner, so the order of
     * R.array.languages decides which locale each item gives.
     */
    public SmartMaterialSpinner languageSpinner;

    /*  list  */

    public List<String> languages = new ArrayList<>();


    /*  helpers  */

    public TokenDao sessionHelper;

    /**
     * Its database field is queried directly in onCreateView, after open.
     */
    public UserRepository userDetailsHelper;

    /**
     * Created non-cancelable in onCreateView. logout dismisses it only if it is showing.
     */
    public ProgressDialog progressDialog;

    /**
     * LanguageSelectedListener reads this field and throws if it is null.
     */
    public LanguageDao languageHelper;

    /**
     * Holds the locale last applied by LanguageSelectedListener.
     */
    public Locale locale;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_frag, null);

        sessionHelper = new TokenDao(getActivity());

        userDetailsHelper = new UserRepository(getActivity());

        languageHelper = new LanguageDao(getActivity());

        // An SQLException is only logged. Any opens after the failing one in this block are
        // skipped.
        try {

            sessionHelper.open();

            userDetailsHelper.open();

            languageHelper.open();

        } catch (SQLException e) {

            e.printStackTrace();
        }

        progressDialog = new ProgressDialog(getActivity());

        progressDialog.setCancelable(false);

        nameView = view.findViewById(R.id.profileNameView);

        emailView = view.findViewById(R.id.profileEmailView);

        phoneView = view.findViewById(R.id.profilePhoneView);

        settingsLayout = view.findViewById(R.id.settings);

        roleView = view.findViewById(R.id.profileRoleView);

        languageSpinner = view.findViewById(R.id.changeLanguage);

        // Arrays.asList gives a fixed-size list backed by the resource array. It replaces the
        // empty ArrayList from the field initializer.
        languages = Arrays.asList(getResources().getStringArray(R.array.languages));

        languageSpinner.setItem(languages);

        // The listener reads languageHelper from this fragment, which is why the DAOs are created
        // before it is attached.
        languageSpinner.setOnItemSelectedListener(new LanguageSelectedListener(this));

        logoutButton = view.findViewById(R.id.buttonLogout);

        logoutButton.setOnClickListener(new LogoutClickListener(this));

        settingsIconView = view.findViewById(R.id.settingsIcon);

        settingsTextView = view.findViewById(R.id.settingsText);

        settingsTextView.setOnClickListener(new NoOpClickListener(this));

        settingsIconView.setOnClickListener(new SettingsIconClickListener(this));

        settingsLayout.setOnClickListener(new SettingsLayoutClickListener(this));


        String[] columns = {"_id", "name", "email", "phone", "role"};

        // Queries every row of USER_DETAILS, but only the first row is displayed.
        Cursor c = userDetailsHelper.database.query("USER_DETAILS", columns, null, null, null, null, null);

        if (c.moveToFirst()) {

            c.moveToFirst();
        }

        c.moveToFirst();

        // Expects at least one row with these columns. The values are copied into strings, so the
        // cursor can be closed before the views are filled.
        String name = c.getString(c.getColumnIndex("name"));

        String email = c.getString(c.getColumnIndex("email"));

        String role = c.getString(c.getColumnIndex("role"));

        String phone = c.getString(c.getColumnIndex("phone"));

        c.close();

        nameView.setText(name);

        emailView.setText(email);

        phoneView.setText(phone);

        roleView.setText(role);

        return view;

    }


    // Clears the stored user data, marks the user as logged out and returns to the login screen.
    public static void logout(ProfileFragment fragment) {

        // Each handle stays null until its helper opens.
        SQLiteDatabase ud = null;

        SQLiteDatabase ld = null;

        SQLiteDatabase uid = null;

        SQLiteDatabase ied = null;

        SQLiteDatabase fd = null;

        SQLiteDatabase gd = null;

        SQLiteDatabase pd = null;

        Context context = fragment.getActivity();

        // Becomes true only after all six handles in the second try have opened. Only then do the
        // deletes below run.
        boolean fail = false;

        // Opened in its own try, so a failure here is logged and does not stop the other databases
        // from opening.
        try {
            ied = new ExtraDetailsDbHelper(context).getWritableDatabase();
        } catch (android.database.SQLException se) {
            se.printStackTrace();
        }

        try {


            fd = new FactoriesDbHelper(context).getWritableDatabase();

            gd = new GrowersDbHelper(context).getWritableDatabase();

            pd = new PurchasesDbHelper(context).getWritableDatabase();

            uid = new UserInfoDbHelper(context).getWritableDatabase();

            ud = new UserDbHelper(context).getWritableDatabase();

            ld = new LanguageDbHelper(context).getWritableDatabase();

            fail = true;

        } catch (android.database.SQLException e) {

            e.printStackTrace();
        }

        if (fail) {

            // delete with a null where clause removes every row of the table.
            ud.delete("USER", null, null);

            uid.delete("USER_DETAILS", null, null);

            ied.delete("EXTRA_DETAILS", null, null);

            ContentValues cv2 = new ContentValues();

            cv2.put("islogged", "no");

            // Only the islogged flag in LANGUAGE row 1 changes. The stored language code stays,
            // while the other tables are emptied.
            ld.update("LANGUAGE", cv2, "_id = " + 1, null);

            fd.delete("FACTORIES", null, null);

            gd.delete("GROWERS", null, null);

            pd.delete("PURCHASES", null, null);
        }

        // The dialog is dismissed before this activity is finished and replaced.
        if (fragment.progressDialog.isShowing()) {

            fragment.progressDialog.dismiss();

        }

        // LoginUI is started and the activity finished whether or not the deletes ran.
        fragment.startActivity(new Intent(fragment.getActivity(), LoginUI.class));

        fragment.getActivity().finish();

    }


}
