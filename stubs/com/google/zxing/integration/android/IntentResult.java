// Stand-in for ZXing IntentResult: the outcome of one scan.
package com.google.zxing.integration.android;

/** Scan result. */
public class IntentResult {
    /** Scanned text; null when the scan was cancelled or gave no text. */
    private final String contents;

    public IntentResult(String contents) {
        this.contents = contents;
    }

    /** The scanned text; null when the scan was cancelled or gave no text. */
    public String getContents() {
        return contents;
    }
}
