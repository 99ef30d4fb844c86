package app.ui.binding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import ru.galmevia.android.widget.TypefacedButton;
import ru.galmevia.android.widget.TypefacedTextView;

/**
 * Views of a step of the queue form: the value chosen and the button that chooses it.
 */
public abstract class DefaultStepperItemBinding extends ViewDataBinding {
    public final TypefacedTextView valueText;
    public final TypefacedButton actionButton;

    protected DefaultStepperItemBinding(Object bindingComponent, View root, int localFieldCount,
            TypefacedTextView valueText,
            TypefacedButton actionButton) {
        super(bindingComponent, root, localFieldCount);
        this.valueText = valueText;
        this.actionButton = actionButton;
    }
}
