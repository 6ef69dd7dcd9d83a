/*
 * Handles a pick in the profile's language spinner. It saves the picked position as the language
 * code in the LANGUAGE table and maps the position to a locale. It applies that locale to the
 * fragment's resources, then restarts HomeUI and finishes the current activity so the screens are
 * built again in the new language.
 */
package app.ui.frag;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.db.LanguageDao;

import com.jalviro.teaboardproject.activity.HomeUI;

import java.util.Locale;

public class LanguageSelectedListener implements AdapterView.OnItemSelectedListener
{
    public final ProfileFragment profileFragment;

    public LanguageSelectedListener(ProfileFragment fragment)
    {
        profileFragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        LanguageDao languageHelper = profileFragment.languageHelper;
        if (languageHelper == null) {
            // throw null raises a NullPointerException, so a pick fails outright when the fragment
            // has not yet created its language helper.
            throw null;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("languagecode", position);
        // Only the row with _id 1 is written. The raw position is stored before any mapping, so
        // the saved value is the spinner index.
        languageHelper.database.update("LANGUAGE", contentValues, "_id = " + 1, null);
        String languageCode = null;
        // Position 0 maps to "as" and position 1 maps to "en". For example, picking the second
        // spinner item gives Locale("en").
        if (position != 0)
        {
            if (position == 1)
            {
                languageCode = "en";
            }
        } else {
            languageCode = "as";
        }
        if (!languageCode.equals("no"))
        {
            profileFragment.locale = new Locale(languageCode);
            Resources resources = profileFragment.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = profileFragment.locale;
            // The new configuration affects views inflated afterwards. That is why HomeUI is
            // started fresh and the current activity finished right after.
            resources.updateConfiguration(configuration, displayMetrics);
            profileFragment.startActivity(new Intent(profileFragment.getActivity(), HomeUI.class));
            profileFragment.getActivity().finish();
        } else {
            Toast.makeText(profileFragment.getActivity(), "Language already selected!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Nothing is stored and nothing changes when the selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
}
