// Stand-in for ZXing BarcodeFormat: the formats the app encodes.
package c.e.i;

/** Barcode format; each constant names the ZXing core format of the same name. */
public enum a_2 {
    QR_CODE
}
