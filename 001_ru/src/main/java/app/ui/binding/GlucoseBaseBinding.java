/*
 * Holds a glucose row's three text views as public final fields, set once by a subclass
 * constructor.
 */
package app.ui.binding;

import android.view.View;

import ru.galmevia.android.widget.TypefacedTextView;

public abstract class GlucoseBaseBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final TypefacedTextView glucoseDate;
    public final TypefacedTextView glucoseType;
    public final TypefacedTextView glucoseValue;

    /**
     * Arguments arrive as value, date, type, not in field order, so a subclass must pass the views
     * in this order.
     */
    protected GlucoseBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TypefacedTextView glucoseValue
        , TypefacedTextView glucoseDate
        , TypefacedTextView glucoseType
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.glucoseDate = glucoseDate;
        this.glucoseValue = glucoseValue;
        this.glucoseType = glucoseType;
    }
}
