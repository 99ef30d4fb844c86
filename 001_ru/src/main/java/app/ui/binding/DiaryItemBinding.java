/*
 * Abstract holder for the title and value text views of one diary entry, assigned once in the
 * constructor and exposed as public final fields. Because the class is abstract, a concrete
 * subclass must pass both views in.
 */
package app.ui.binding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import ru.galmevia.android.widget.TypefacedTextView;

/**
 * Views of one entry of a diary day: its title and value.
 */
public abstract class DiaryItemBinding extends ViewDataBinding {
    public final TypefacedTextView titleText;
    public final TypefacedTextView valueText;

    protected DiaryItemBinding(Object bindingComponent, View root, int localFieldCount,
            TypefacedTextView titleText,
            TypefacedTextView valueText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.valueText = valueText;
    }
}
