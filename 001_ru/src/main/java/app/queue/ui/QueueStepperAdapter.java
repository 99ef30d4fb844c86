/*
 * Connects the vertical stepper form to QueueCreateFragment. It builds each step's view by index,
 * turns the form's send into ticket creation, and starts date or time loading when those steps
 * open without loaded data.
 */
package app.queue.ui;

import android.view.View;

import ernestoyaquello.com.verticalstepperform.interfaces.VerticalStepperForm;

class QueueStepperAdapter implements VerticalStepperForm {

    final QueueCreateFragment fragment;
    View view;

    QueueStepperAdapter(QueueCreateFragment fragment) {
        this.fragment = fragment;
        this.view = null;
    }

    @Override
    public View createStepContentView(int stepIndex) {
        switch (stepIndex) {
            case 0:
                view = fragment.createPolicyStep();
                break;
            case 1:
                view = fragment.createServerStep();
                break;
            case 2:
                view = fragment.createProductStep();
                break;
            case 3:
                view = fragment.createDateStep();
                break;
            case 4:
                view = fragment.createTimeStep();
                break;
            // Indexes past 4 return the previously built view, because view is not reset.
            default:
                break;
        }
        return view;
    }

    @Override
    public void sendData() {
        fragment.createTicket();
    }

    @Override
    public void onStepOpening(int stepIndex) {
        switch (stepIndex) {
            case 3:
                // A null list means not loaded or cleared by resetStepsFrom. A loaded list, even
                // an empty one, is not fetched again when the step reopens.
                if (fragment.schedules == null) {
                    fragment.loadSchedules();
                }
                break;
            case 4:
                if (fragment.timeslots == null) {
                    fragment.loadTimeslots();
                }
                break;
            default:
                break;
        }
    }
}
