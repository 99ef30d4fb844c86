/*
 * Keeps final references to a RelativeLayout header and six TypefacedTextViews: the isMain,
 * polData, polDataTitles, polName, polNum and waitList texts. A subclass supplies them once, at
 * construction, after ViewDataBinding is initialized.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.widget.TypefacedTextView;

public abstract class PolicyBaseBinding extends ViewDataBinding {

    public final RelativeLayout headerLayout;
    public final TypefacedTextView isMainText;
    public final TypefacedTextView polDataText;
    public final TypefacedTextView polDataTitlesText;
    public final TypefacedTextView polNameText;
    public final TypefacedTextView polNumText;
    public final TypefacedTextView waitListText;

    /**
     * Six of the seven view arguments share the TypefacedTextView type, so a caller passing them
     * out of order still compiles and fills the wrong fields.
     */
    protected PolicyBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                  RelativeLayout headerLayout, TypefacedTextView isMainText,
                                  TypefacedTextView polDataText, TypefacedTextView polDataTitlesText,
                                  TypefacedTextView polNameText, TypefacedTextView polNumText,
                                  TypefacedTextView waitListText) {
        super(bindingComponent, root, localFieldCount);
        this.headerLayout = headerLayout;
        this.isMainText = isMainText;
        this.polDataText = polDataText;
        this.polDataTitlesText = polDataTitlesText;
        this.polNameText = polNameText;
        this.polNumText = polNumText;
        this.waitListText = waitListText;
    }

}
