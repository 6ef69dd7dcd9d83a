// Stand-in for Play Core AppUpdateManager: the type Splash keeps its update manager in.
package c.e.a.c.a.a;

/** App update manager; {@link e_2} is the one implementation. */
public interface b_2 {
}
