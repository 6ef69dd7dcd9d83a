// Stand-in for ZXing WriterException: encoding failed.
package c.e.i;

/** Thrown when contents cannot be encoded. */
public class t extends Exception {
    public t(Throwable cause) {
        super(cause);
    }
}
