/*
 * Holds one text view of a label layout as a public final field, set once by a subclass
 * constructor from the inflated views.
 */
package app.ui.binding;

import android.view.View;

import ru.galmevia.android.widget.TypefacedTextView;

public abstract class LabelBaseBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final TypefacedTextView labelText;

    protected LabelBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TypefacedTextView labelText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelText = labelText;
    }
}
