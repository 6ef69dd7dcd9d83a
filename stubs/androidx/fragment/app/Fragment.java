// Stand-in for AndroidX Fragment: a view factory attached to a FragmentActivity, under real and short names.
package androidx.fragment.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * FragmentManager attaches it to its activity and puts the view from {@link #onCreateView} in a
 * container. Subclasses override the view factory under either name.
 */
public class Fragment {

    FragmentActivity mHost;
    View mView;

    /** The fragment's view; by default the one {@link #a(LayoutInflater, ViewGroup, Bundle)} builds. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** Short name of the view factory; no view by default. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** The host activity (getActivity). */
    public FragmentActivity g() {
        return mHost;
    }

    /** getString. */
    public String a(int resId) {
        return mHost.getString(resId);
    }

    /** getResources. */
    public Resources q() {
        return mHost.getResources();
    }

    public void startActivity(Intent intent) {
        mHost.startActivity(intent);
    }

    /** Short name of {@link #startActivity(Intent)}. */
    public void a(Intent intent) {
        startActivity(intent);
    }
}
