// Stand-in for Play Core InstallException: an update-service error with its code.
package c.e.a.c.a.d;

/** Update-service error; -9 = service unavailable, -10 = app not owned. */
public class a_2 extends Exception {
    public a_2(int errorCode) {
        super("Install Error(" + errorCode + ")");
    }
}
