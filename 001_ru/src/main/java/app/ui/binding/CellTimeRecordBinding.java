package app.ui.binding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import ru.galmevia.android.widget.TypefacedTextView;

/**
 * Views of one free time of a specialist: the time and its cost.
 */
public abstract class CellTimeRecordBinding extends ViewDataBinding {
    public final TypefacedTextView timeText;
    public final TypefacedTextView costText;

    protected CellTimeRecordBinding(Object bindingComponent, View root, int localFieldCount,
            TypefacedTextView timeText,
            TypefacedTextView costText) {
        super(bindingComponent, root, localFieldCount);
        this.timeText = timeText;
        this.costText = costText;
    }
}
