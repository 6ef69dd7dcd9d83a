/*
 * Click handler for the profile's settings row. It keeps nothing from the fragment and does
 * nothing on click.
 */
package app.ui.frag;

import android.view.View;

public class SettingsLayoutClickListener implements View.OnClickListener
{
    public SettingsLayoutClickListener(ProfileFragment fragment)
    {
    }

    @Override
    public void onClick(View v)
    {
    }
}
