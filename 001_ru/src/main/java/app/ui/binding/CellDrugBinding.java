/*
 * Abstract holder for one drug's row: the name and status texts come from a subclass constructor
 * and stay in final fields.
 */
package app.ui.binding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import ru.galmevia.android.widget.TypefacedTextView;

/**
 * Views of one drug: its name and schedule status.
 */
public abstract class CellDrugBinding extends ViewDataBinding {
    public final TypefacedTextView drugName;
    public final TypefacedTextView statusView;

    protected CellDrugBinding(Object bindingComponent, View root, int localFieldCount,
            TypefacedTextView drugName,
            TypefacedTextView statusView) {
        super(bindingComponent, root, localFieldCount);
        this.drugName = drugName;
        this.statusView = statusView;
    }
}
