/*
 * Spinner selection listener that copies the hint at the selected position into
 * details.factorySpinner; clearing the selection leaves the hint unchanged.
 */
package app.calvilor.handlers;

import android.view.View;
import android.widget.AdapterView;

import com.jalviro.teaboardproject.activity.UpdateDetails;

import java.util.List;

public class HintSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final UpdateDetails details;
    public final List hints;

    public HintSpinnerListener(UpdateDetails details, List hints) {
        this.details = details;
        this.hints = hints;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Each hints entry must be a CharSequence, and hints must cover every spinner position.
        details.factorySpinner.setHint((CharSequence) hints.get(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }
}
