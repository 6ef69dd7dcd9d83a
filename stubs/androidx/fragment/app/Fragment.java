// Stand-in for AndroidX Fragment: a view factory attached to a FragmentActivity.
package androidx.fragment.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * FragmentManager attaches it to its activity and puts the view from {@link #onCreateView} in a
 * container. Subclasses override the view factory.
 */
public class Fragment {

    FragmentActivity mHost;
    View mView;

    /** The fragment's view; no view by default. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** The host activity. */
    public FragmentActivity getActivity() {
        return mHost;
    }

    public String getString(int resId) {
        return mHost.getString(resId);
    }

    public Resources getResources() {
        return mHost.getResources();
    }

    public void startActivity(Intent intent) {
        mHost.startActivity(intent);
    }
}
