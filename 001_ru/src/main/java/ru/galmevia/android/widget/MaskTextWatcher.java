/*
 * Reformats an editable's text through a MaskFormatter after each change, keeping only what the
 * user has filled in. previousText holds the last written result, so the change event caused by
 * writing it back returns early. On a ParseException the rejected character is removed instead,
 * and that edit triggers another pass.
 */
package ru.galmevia.android.widget;

import android.text.Editable;
import android.text.TextWatcher;

import java.text.ParseException;

@SuppressWarnings("unused")
public class MaskTextWatcher implements TextWatcher
{
    private String mask;
    String previousText = "";

    public MaskTextWatcher(String mask)
    {
        this.mask = mask;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    public static String removeCharAt(String s, int pos)
    {
        return new StringBuffer(s.length() - 1).append(s.substring(0, pos)).append(s.substring(pos + 1)).toString();
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        String currentMask = mask;
        String cleanStr = editable.toString();
        if (cleanStr.equals(previousText)) {
            return;
        }

        try
        {
            MaskFormatter mf = new MaskFormatter(currentMask);
            mf.setStrict(false);
            // Placeholder 1 fills every mask position the input did not reach; the cut below
            // searches for it.
            mf.setPlaceholderChar((char)1);
            cleanStr = mf.format(cleanStr);
        } catch (ParseException exc)
        {
            // Non-strict literals do not advance the input index, so the offset points into the
            // raw text that is being trimmed.
            int errorOffset = exc.getErrorOffset();
            String newStr = removeCharAt(cleanStr, errorOffset);
            editable.replace(0, editable.length(), newStr);
            return;
        }

        // Cut at the first placeholder, then drop trailing literal mask characters
        try {
            // For mask "##-##" and input "12", the formatter gives "12-" plus two char-1
            // placeholders. Cutting at the first placeholder yields "12-", and stripping the
            // matching trailing '-' yields "12". With no placeholder, substring(0, -1) throws and
            // the full formatted text is kept.
            cleanStr = cleanStr.substring(0, cleanStr.indexOf(1));

            while (cleanStr.charAt(cleanStr.length() - 1) == currentMask.charAt(cleanStr.length() - 1)) {
                cleanStr = cleanStr.substring(0, cleanStr.length() - 1);
            }
        }
        catch (Exception ex) { }

        previousText = cleanStr;
        editable.replace(0, editable.length(), cleanStr);
    }
}
