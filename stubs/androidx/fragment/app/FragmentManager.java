// Stand-in for AndroidX FragmentManager: puts fragment views into the host activity's containers.
package androidx.fragment.app;

import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/** Keeps the fragment shown in each container of its activity. */
public class FragmentManager {

    private final FragmentActivity host;

    /** The fragment currently shown in each container, by container view id. */
    private final Map<Integer, Fragment> shown = new HashMap<>();

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /**
     * Takes the view of the container's current fragment out, attaches the fragment to the host,
     * builds its view with the activity's inflater and adds it to the container.
     */
    void replace(int containerViewId, Fragment fragment) {
        ViewGroup container = host.findViewById(containerViewId);
        Fragment old = shown.put(containerViewId, fragment);
        if (old != null && old.mView != null) {
            container.removeView(old.mView);
        }
        fragment.mHost = host;
        fragment.mView = fragment.onCreateView(host.getLayoutInflater(), container, null);
        if (fragment.mView != null) {
            container.addView(fragment.mView);
        }
    }
}
