// Stand-in for Firestore's Timestamp: a point in time, to the millisecond.
package c.e.c;

import java.util.Date;

/** Timestamp. Ordered by time and equal when the times are equal. */
public class e_2 implements Comparable<e_2> {
    private final long millis;

    public e_2(Date date) {
        millis = date.getTime();
    }

    /** toDate. */
    public Date f() {
        return new Date(millis);
    }

    @Override
    public int compareTo(e_2 other) {
        return Long.compare(millis, other.millis);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof e_2 && ((e_2) other).millis == millis;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(millis);
    }

    @Override
    public String toString() {
        return "Timestamp(" + f() + ")";
    }
}
