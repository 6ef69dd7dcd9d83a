// Stand-in for Play Core AppUpdateInfo: what the update service answers about the app.
package c.e.a.c.a.a;

/** Update info for one app; {@link k} carries the values. */
public abstract class a_2 {
}
