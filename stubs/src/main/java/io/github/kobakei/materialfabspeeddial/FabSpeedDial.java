// Stand-in for materialfabspeeddial's FabSpeedDial (io.github.kobakei:materialfabspeeddial, not served by any registry):
// the speed dial's frame with its main button at the bottom of a vertical row, the member the app calls.
package io.github.kobakei.materialfabspeeddial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class FabSpeedDial extends FrameLayout {
    private final ImageButton mainFab;

    public FabSpeedDial(Context context) {
        this(context, null);
    }

    public FabSpeedDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.END | Gravity.BOTTOM);
        mainFab = new ImageButton(context);
        column.addView(mainFab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
    }

    /** The main button, in the dial's vertical row. */
    public ImageButton getMainFab() {
        return mainFab;
    }
}
