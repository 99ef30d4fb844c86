/*
 * Holds the policy form's three inputs and two buttons as public final fields. The subclass
 * constructor supplies them already cast, and each is stored once after ViewDataBinding receives
 * the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PolicyFormBindingBase extends ViewDataBinding {

    // views
    public final ru.galmevia.android.widget.TypefacedEditText policyDateEdit;
    public final ru.galmevia.android.widget.TypefacedButton policyDoneButton;
    public final ru.galmevia.android.widget.TypefacedEditText policyNumberEdit;
    public final ru.galmevia.android.widget.TypefacedEditText policySeriesEdit;
    public final ru.galmevia.android.widget.TypefacedButton policySkipButton;

    /**
     * Date, number and series share one type, as do the two buttons, so a swapped argument
     * compiles but wires the wrong view.
     */
    protected PolicyFormBindingBase(Object bindingComponent, View root, int localFieldCount
        , ru.galmevia.android.widget.TypefacedEditText policyDateEdit
        , ru.galmevia.android.widget.TypefacedButton policyDoneButton
        , ru.galmevia.android.widget.TypefacedEditText policyNumberEdit
        , ru.galmevia.android.widget.TypefacedEditText policySeriesEdit
        , ru.galmevia.android.widget.TypefacedButton policySkipButton
        ) {
        super(bindingComponent, root, localFieldCount);
        this.policyDateEdit = policyDateEdit;
        this.policyDoneButton = policyDoneButton;
        this.policyNumberEdit = policyNumberEdit;
        this.policySeriesEdit = policySeriesEdit;
        this.policySkipButton = policySkipButton;
    }
}
