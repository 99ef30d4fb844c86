/*
 * Keeps an EditText showing a short number followed by a space and a unit taken from
 * MeasureLabels.getUnit. The constructor restricts the typed characters and registers this
 * watcher. On each change, the unit and spaces are stripped and the number is cut to maxLength
 * characters. It is then written back as "value unit" with the listener detached, and the cursor
 * is left after the number. lastText holds the bare number, which getValue returns.
 */
package app.health.measure;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

public class UnitInputWatcher implements TextWatcher {
    /**
     * The bare number, without unit or spaces, as last set by onTextChanged.
     */
    private String lastText = "";
    private EditText input;
    private String unit = "";
    /**
     * Upper bound on the length of the bare number; typing past it drops the last character.
     */
    private int maxLength = 4;
    private boolean integerOnly = false;

    public UnitInputWatcher(EditText input, int typeValue, boolean integerOnly) {
        this.input = input;
        this.integerOnly = integerOnly;
        this.unit = MeasureLabels.getUnit(typeValue);
        // Decimal input allows both dot and comma, but stripFormatting limits only the dots.
        String allowedChars = integerOnly ? "0123456789" : "0123456789.,";
        input.setKeyListener(DigitsKeyListener.getInstance(allowedChars));
        input.addTextChangedListener(this);
    }


    /**
     * Removes the whole unit, then each of its characters one by one, so a partly erased unit,
     * such as a single leftover letter, also disappears.
     */
    private String stripFormatting(String str) {
        String s = str.replace(unit, "").replace(" ", "").trim();
        for (int i = 0; i < unit.length(); i++) {
            s = s.replace(String.valueOf(unit.charAt(i)), "");
        }
        // More than one dot: drop the last one
        if(!integerOnly) {
            // For example, "1.2." has two dots, so the last one is removed, giving "1.2". Only one
            // dot is removed per call.
            if (Math.abs(s.replace(".", "").length() - s.length()) > 1) {
                int lastDotIndex = s.lastIndexOf(".");
                s = removeCharAt(s, lastDotIndex);
            }
        }
        return s;
    }

    private String removeCharAt(String s, int pos) {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (i != pos) {
                buf.append(s.charAt(i));
            }
        }
        return buf.toString();
    }

    public String getValue() {
        try {
            // lastText has no spaces after stripFormatting, so the split normally returns it
            // whole; an empty lastText yields an empty string.
            return this.lastText.split(" ")[0];
        } catch (Exception e) {
            return this.lastText;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Events whose text already equals the bare value are ignored.
            if(!s.toString().equals(lastText)) {
                // Detaching first stops the setText calls below from calling back into this
                // method.
                input.removeTextChangedListener(this);
                lastText = stripFormatting(s.toString());
                if (lastText.length() > 0 && lastText.length() <= maxLength ) {
                    input.setText(String.format("%s %s", lastText, unit));
                }
                // Only the last character is dropped: typing a fifth digit onto "1234" gives
                // "12345", which goes back to "1234".
                if (lastText.length() > maxLength) {
                    lastText = lastText.substring(0, lastText.length() - 1);
                    input.setText(String.format("%s %s", lastText, unit));
                }
                // Empty input clears the field, so the unit is not left standing alone.
                if (lastText.length() == 0) {
                    lastText = "";
                    input.setText("");
                }
                // Puts the cursor right after the number, before the space and unit.
                input.setSelection(lastText.length());
                input.addTextChangedListener(this);
            }
        } catch (Exception e) {
            // Any failure resets the field to empty and re-attaches the listener, so later edits
            // are still handled.
            lastText = "";
            input.setText("");
            input.addTextChangedListener(this);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
