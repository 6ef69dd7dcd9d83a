// Stand-in for AndroidX FragmentTransaction: a replace that commit() carries out at once.
package androidx.fragment.app;

public class FragmentTransaction {

    private final FragmentManager manager;
    private int containerViewId;
    private Fragment fragment;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    /** Shows fragment in the container with this id instead of the one shown there. */
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        this.containerViewId = containerViewId;
        this.fragment = fragment;
        return this;
    }

    /**
     * Runs the replace now, so the fragment's view is in the container when this returns. Returns
     * -1: the transaction is not put on a back stack.
     */
    public int commit() {
        manager.replace(containerViewId, fragment);
        return -1;
    }
}
