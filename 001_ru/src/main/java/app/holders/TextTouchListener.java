/*
 * Turns raw touches on a schedule row into slot selections. A press and release counts only if the
 * finger never left the view in between. On release it passes the owner's title text and the view
 * to the owner's listener.
 */
package app.holders;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class TextTouchListener implements View.OnTouchListener {

    final ScheduleHolder owner;
    boolean insideView;

    TextTouchListener(ScheduleHolder owner) {
        this.owner = owner;

        insideView = true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            insideView = true;
        }

        if (insideView) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                owner.listener.onTimeSlotSelected(owner.binding.title.getText().toString(), view);
            }

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();

                Rect rect = new Rect();
                int[] location = new int[2];

                view.getDrawingRect(rect);
                view.getLocationOnScreen(location);

                // Drawing bounds are in the view's own coordinates, so they are shifted by its
                // position on screen before being compared with the raw screen coordinates.
                rect.offset(location[0], location[1]);

                // The touch no longer counts as a tap once it leaves the view
                if (!rect.contains(x, y)) {
                    insideView = false;
                }
            }
        }

        // Returns false, so the touch is not consumed and the view's other touch handling still
        // runs.
        return false;
    }

}
