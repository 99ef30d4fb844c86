/*
 * Holds a medication row's date and state text views as public final fields, assigned once by a
 * subclass constructor.
 */
package app.ui.binding;

import android.view.View;

import ru.galmevia.android.widget.TypefacedTextView;

public abstract class MedicationBaseBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final TypefacedTextView medicationDate;
    public final TypefacedTextView medicationState;

    /**
     * A subclass passes the date view first, then the state view.
     */
    protected MedicationBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TypefacedTextView medicationDate
        , TypefacedTextView medicationState
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.medicationDate = medicationDate;
        this.medicationState = medicationState;
    }
}
