/*
 * Drives one key of the PIN pad: press highlighting, digit entry or backspace on release, and
 * cancelling the press when the finger slides off. ACTION_DOWN arms a press by setting radius to
 * half the key height; radius 0 means no active press, so a release or move after the finger left
 * does nothing. Digits and removals go straight into the fragment's enteredPin and pinDots.
 */
package pincode;

import android.view.MotionEvent;
import android.view.View;

import app.ui.binding.KeyPadBinding;

import ru.galmevia.android.R;

class PinKeyTouchListener implements View.OnTouchListener {
    final PinCodeFragment pinFragment;
    final KeyPadBinding keyBinding;
    /**
     * Key number from PinCodeFragment.keyNumber; only key 12 is drawn with the backspace icon.
     */
    final int digit;
    /**
     * Half the key height while pressed, 0 otherwise.
     */
    double radius;

    PinKeyTouchListener(PinCodeFragment pinFragment, KeyPadBinding keyBinding, int digit) {
        this.pinFragment = pinFragment;
        this.keyBinding = keyBinding;
        this.digit = digit;
        radius = 0;
    }

    private void setKeyPressed(boolean isPressed) {
        keyBinding.keyButton.setImageResource(isPressed ?
                R.drawable.esia_keyboard_button_pressed :
                R.drawable.esia_keyboard_button_unpressed);
        // Key 12 has no text, so its icon is swapped instead of the text colour.
        if (digit != 12) {
            int color = pinFragment.getResources().getColor(isPressed ? android.R.color.white : R.color.esia_main);
            keyBinding.keyText.setTextColor(color);
        } else {
            keyBinding.backspaceIcon.setImageResource(isPressed ? R.drawable.ic_backspace_white_24dp : R.drawable.ic_backspace_blue_24dp);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            radius = (view.getBottom() - view.getTop()) / 2.0;
            setKeyPressed(true);
        }

        if (radius == 0) return false;

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            setKeyPressed(false);
            radius = 0;
            try {
                // A fifth digit is ignored; the new digit's dot is at index length - 1, so the
                // third digit fills pinDots[2].
                if (pinFragment.enteredPin.length() != 4) {
                    // Keys 10 and 12 carry no tag, so this unboxing throws and control passes to
                    // the catch.
                    int digit = (int) keyBinding.keyText.getTag();
                    pinFragment.enteredPin += (digit);
                    pinFragment.pinDots[pinFragment.enteredPin.length() - 1].setImageResource(R.drawable.esia_keyboard_button_pressed);
                    pinFragment.onPinComplete();
                }
            } catch (Exception e) {
                // Keys without a digit tag act as backspace
                if (!pinFragment.enteredPin.isEmpty()) {
                    pinFragment.pinDots[pinFragment.enteredPin.length() - 1].setImageResource(R.drawable.esia_keyboard_button_unpressed);
                    pinFragment.enteredPin = pinFragment.enteredPin.substring(0, pinFragment.enteredPin.length() - 1);
                }
            }
        }

        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // x and y are in parent coordinates; subtracting the view's left and top plus radius
            // measures from the point (radius, radius), the centre of a square key.
            int x = (int) ev.getX() + view.getLeft();
            int y = (int) ev.getY() + view.getTop();
            int cx = view.getLeft();
            int cy = view.getTop();
            // Release the key once the finger leaves its circle
            double dist = Math.pow(x - cx - radius, 2) + Math.pow(y - cy - radius, 2);
            // Squared distances are compared: with radius 50, a touch at (90, 90) inside the key
            // gives 40² + 40² = 3200 > 2500 and releases it.
            if (dist > Math.pow(radius, 2)) {
                setKeyPressed(false);
                radius = 0;
            }
        }
        return false;
    }
}
