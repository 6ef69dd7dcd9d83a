// Stand-in for ZXing BitMatrix: a barcode's modules, backed by a ZXing core BitMatrix.
package c.e.i.w;

import com.google.zxing.common.BitMatrix;

/** Two-dimensional matrix of set (dark) and unset modules. */
public class b_2 {
    /** Width. */
    public final int b;
    /** Height. */
    public final int c;
    private final BitMatrix bits;

    public b_2(BitMatrix bits) {
        this.bits = bits;
        this.b = bits.getWidth();
        this.c = bits.getHeight();
    }

    /** Whether the module at (x, y) is set. */
    public boolean b(int x, int y) {
        return bits.get(x, y);
    }
}
