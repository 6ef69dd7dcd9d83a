/*
 * Click handler for the profile's settings icon. It keeps nothing from the fragment and does
 * nothing on click.
 */
package app.ui.frag;

import android.view.View;

public class SettingsIconClickListener implements View.OnClickListener
{
    public SettingsIconClickListener(ProfileFragment fragment)
    {
    }

    @Override
    public void onClick(View v)
    {
    }
}
