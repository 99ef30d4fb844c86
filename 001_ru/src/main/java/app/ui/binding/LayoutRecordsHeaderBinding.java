/*
 * Base binding for a records-header layout with one header text view. The subclass finds that view
 * and passes it to the constructor, which keeps it as a public final field for callers to set.
 */
package app.ui.binding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import ru.galmevia.android.widget.TypefacedTextView;

/**
 * Views of a header row of the appointment list.
 */
public abstract class LayoutRecordsHeaderBinding extends ViewDataBinding {
    public final TypefacedTextView headerText;

    protected LayoutRecordsHeaderBinding(Object bindingComponent, View root, int localFieldCount,
            TypefacedTextView headerText) {
        super(bindingComponent, root, localFieldCount);
        this.headerText = headerText;
    }
}
