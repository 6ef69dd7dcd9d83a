// Stand-in for ZXing MultiFormatWriter: hands the encoding on to ZXing core (com.google.zxing:core).
package c.e.i;

import c.e.i.w.b_2;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

import java.util.Map;

/** Encodes text as a barcode matrix. */
public class j {
    /** Encodes {@code contents} in {@code format} at {@code width} x {@code height}; {@code hints} may be null. */
    public b_2 a(String contents, a_2 format, int width, int height, Map<EncodeHintType, ?> hints) throws t {
        try {
            return new b_2(new MultiFormatWriter().encode(contents, BarcodeFormat.valueOf(format.name()),
                    width, height, hints));
        } catch (WriterException e) {
            throw new t(e);
        }
    }
}
