/*
 * Holds the views of a value input row as public final fields: a name label, a state text, an
 * editable value field and a LinearLayout named valueInputLayout, each set once by a subclass
 * constructor.
 */
package app.ui.binding;

import android.view.View;

import ru.galmevia.android.widget.TypefacedEditText;
import ru.galmevia.android.widget.TypefacedTextView;

public abstract class ValueInputBaseBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final TypefacedTextView inputName;
    public final TypefacedTextView stateText;
    public final TypefacedEditText valueInput;
    public final android.widget.LinearLayout valueInputLayout;

    /**
     * Subclasses pass the name, state text, value input, then layout.
     */
    protected ValueInputBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TypefacedTextView inputName
        , TypefacedTextView stateText
        , TypefacedEditText valueInput
        , android.widget.LinearLayout valueInputLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputName = inputName;
        this.stateText = stateText;
        this.valueInput = valueInput;
        this.valueInputLayout = valueInputLayout;
    }
}
