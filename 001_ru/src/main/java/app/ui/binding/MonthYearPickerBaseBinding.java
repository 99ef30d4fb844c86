/*
 * Base binding for a picker layout with a month NumberPicker and a year NumberPicker. A subclass
 * locates both views and passes them to the constructor, which keeps them as public final fields
 * for callers.
 */
package app.ui.binding;

import android.view.View;
import android.widget.NumberPicker;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the month and year pickers.
 */
public abstract class MonthYearPickerBaseBinding extends ViewDataBinding {
    public final NumberPicker monthsPicker;
    public final NumberPicker yearPicker;

    protected MonthYearPickerBaseBinding(Object bindingComponent, View root, int localFieldCount,
            NumberPicker monthsPicker,
            NumberPicker yearPicker) {
        super(bindingComponent, root, localFieldCount);
        this.monthsPicker = monthsPicker;
        this.yearPicker = yearPicker;
    }
}
