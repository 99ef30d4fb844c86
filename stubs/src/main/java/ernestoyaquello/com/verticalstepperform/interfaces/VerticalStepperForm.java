// Stand-in for vertical-stepper-form's VerticalStepperForm (com.ernestoyaquello.stepperform, not served by any
// registry): what the form asks of the screen that fills it.
package ernestoyaquello.com.verticalstepperform.interfaces;

import android.view.View;

public interface VerticalStepperForm {
    /** The content of the step, made once when the form is built. */
    View createStepContentView(int stepNumber);

    /** The step has just been opened. */
    void onStepOpening(int stepNumber);

    /** The confirmation step's button was pressed: every step is completed. */
    void sendData();
}
