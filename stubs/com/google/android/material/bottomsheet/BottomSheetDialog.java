// Stand-in for Material's BottomSheetDialog (short name c.e.a.b.s.b_2): a framework Dialog shown at the bottom of the screen.
package c.e.a.b.s;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

public class b_2 extends Dialog {

    public b_2(Context context) {
        super(context);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
