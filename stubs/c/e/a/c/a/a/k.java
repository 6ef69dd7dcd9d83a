// Stand-in for Play Core's AppUpdateInfo implementation: holds the update availability.
package c.e.a.c.a.a;

/** Update info as the update service made it. */
public class k extends a_2 {
    /** Update availability: 1 = no update available, 2 = update available, 3 = update in progress. */
    public final int c;

    public k(int updateAvailability) {
        this.c = updateAvailability;
    }
}
