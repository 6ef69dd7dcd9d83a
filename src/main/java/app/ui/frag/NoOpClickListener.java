/*
 * Click listener whose clicks do nothing; its constructor ignores the fragment passed in.
 */
package app.ui.frag;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener{

    public NoOpClickListener(ProfileFragment profileFragment) {
    }

    @Override
    public void onClick(View v) {
        //no click
    }
}
