package app.ui.binding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import ru.galmevia.android.widget.TypefacedTextView;

/**
 * Views of the time step of the queue form: the value chosen and the list of times.
 */
public abstract class TimeStepperItemBinding extends ViewDataBinding {
    public final TypefacedTextView valueText;
    public final RecyclerView timeList;

    protected TimeStepperItemBinding(Object bindingComponent, View root, int localFieldCount,
            TypefacedTextView valueText,
            RecyclerView timeList) {
        super(bindingComponent, root, localFieldCount);
        this.valueText = valueText;
        this.timeList = timeList;
    }
}
