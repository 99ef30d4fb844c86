/*
 * Abstract holder for the three views of a wait-list cell, set once in the constructor and exposed
 * as public final fields. CellWaitlistBinding supplies them from slots 1 to 3 of its mapped array.
 */
package app.ui.binding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import ru.galmevia.android.widget.TypefacedTextView;

/**
 * Views of one wait-list entry: specialty, status and the free-slot mark.
 */
public abstract class CellWaitListBinding extends ViewDataBinding {
    /**
     * Typed as a plain View, so any kind of view can fill this slot.
     */
    public final View emptySlotIndicator;
    public final TypefacedTextView specialtyText;
    public final TypefacedTextView statusText;

    protected CellWaitListBinding(Object bindingComponent, View root, int localFieldCount,
            View emptySlotIndicator,
            TypefacedTextView specialtyText,
            TypefacedTextView statusText) {
        super(bindingComponent, root, localFieldCount);
        this.emptySlotIndicator = emptySlotIndicator;
        this.specialtyText = specialtyText;
        this.statusText = statusText;
    }
}
