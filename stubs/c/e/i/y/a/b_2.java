// Stand-in for ZXing IntentResult: the outcome of one scan.
package c.e.i.y.a;

/** Scan result. */
public class b_2 {
    /** Scanned text; null when the scan was cancelled or gave no text. */
    public final String a;

    public b_2(String contents) {
        this.a = contents;
    }
}
