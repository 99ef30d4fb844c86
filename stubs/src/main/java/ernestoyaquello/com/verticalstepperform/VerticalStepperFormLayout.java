// Stand-in for vertical-stepper-form's VerticalStepperFormLayout (com.ernestoyaquello.stepperform, not served by any
// registry): the view the queue screen's layout holds; its stepping members come with the queue screen.
package ernestoyaquello.com.verticalstepperform;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class VerticalStepperFormLayout extends LinearLayout {
    public VerticalStepperFormLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public VerticalStepperFormLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
