// Stand-in for RedMadRobot input-mask-android's MaskedTextChangedListener (com.redmadrobot:input-mask-android, not
// served by any registry): formats a field's text with a mask as it is typed, choosing among the primary mask and
// the affine masks the one the text fits best (the primary on a tie), and on focus fills in the mask's leading fixed
// characters. Mask syntax: characters outside brackets are fixed and inserted; inside [] 0 is a digit, 9 an optional
// digit, A a letter, a an optional letter, _ a letter or digit, - an optional one; {x} is a fixed character too.
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class MaskedTextChangedListener implements TextWatcher, View.OnFocusChangeListener {

    private final String primaryFormat;
    private final List<String> affineFormats;
    private final EditText field;
    private boolean deleting;
    private boolean formatting;

    public MaskedTextChangedListener(String primaryFormat, List<String> affineFormats, EditText field) {
        this.primaryFormat = primaryFormat;
        this.affineFormats = affineFormats == null ? new ArrayList<>() : affineFormats;
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        deleting = count < before;
    }

    @Override
    public void afterTextChanged(Editable edit) {
        if (formatting) return;
        String formatted = format(edit.toString(), !deleting);
        if (formatted.equals(edit.toString())) return;
        formatting = true;
        edit.replace(0, edit.length(), formatted);
        formatting = false;
        field.setSelection(edit.length());
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) return;
        String formatted = format(field.getText().toString(), true);
        formatting = true;
        field.setText(formatted);
        formatting = false;
        field.setSelection(formatted.length());
    }

    /** The text under the mask it fits best. */
    String format(String text, boolean autocomplete) {
        String best = primaryFormat;
        int bestAffinity = apply(primaryFormat, text, autocomplete, null);
        for (String format : affineFormats) {
            int affinity = apply(format, text, autocomplete, null);
            if (affinity > bestAffinity) {
                best = format;
                bestAffinity = affinity;
            }
        }
        StringBuilder out = new StringBuilder();
        apply(best, text, autocomplete, out);
        return out.toString();
    }

    /**
     * Runs the text through the mask into out (if given); returns the affinity: one up for each character the mask
     * takes as typed, one down for each it inserts, skips or drops.
     */
    static int apply(String format, String text, boolean autocomplete, StringBuilder out) {
        List<char[]> states = compile(format);
        StringBuilder result = out == null ? new StringBuilder() : out;
        int affinity = 0;
        int s = 0;
        int i = 0;
        while (s < states.size() && i < text.length()) {
            char kind = states.get(s)[0];
            char c = text.charAt(i);
            if (kind == 'F') {
                char fixed = states.get(s)[1];
                result.append(fixed);
                s++;
                if (c == fixed) {
                    i++;
                    affinity++;
                } else {
                    affinity--;
                }
            } else if (accepts(states.get(s)[1], c)) {
                result.append(c);
                s++;
                i++;
                affinity++;
            } else if (optional(states.get(s)[1])) {
                s++;
                affinity--;
            } else {
                i++;
                affinity--;
            }
        }
        affinity -= text.length() - i;
        while (autocomplete && s < states.size() && states.get(s)[0] == 'F') {
            result.append(states.get(s++)[1]);
        }
        return affinity;
    }

    /** The mask as states: {'F', character} fixed, {'V', kind} a value slot. */
    private static List<char[]> compile(String format) {
        List<char[]> states = new ArrayList<>();
        boolean inValue = false;
        for (char c : format.toCharArray()) {
            if (c == '[') {
                inValue = true;
            } else if (c == ']') {
                inValue = false;
            } else if (c != '{' && c != '}') {
                states.add(new char[] {inValue ? 'V' : 'F', c});
            }
        }
        return states;
    }

    private static boolean accepts(char kind, char c) {
        switch (kind) {
            case '0': case '9': return Character.isDigit(c);
            case 'A': case 'a': return Character.isLetter(c);
            default: return Character.isLetterOrDigit(c);
        }
    }

    private static boolean optional(char kind) {
        return kind == '9' || kind == 'a' || kind == '-';
    }
}
