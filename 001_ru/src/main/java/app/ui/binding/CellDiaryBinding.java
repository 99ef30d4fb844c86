package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.ViewDataBinding;
import ru.galmevia.android.widget.TypefacedTextView;

/**
 * Views of one day of the health diary: the date and the container its entries are added to.
 */
public abstract class CellDiaryBinding extends ViewDataBinding {
    public final TypefacedTextView dateText;
    public final LinearLayout container;

    protected CellDiaryBinding(Object bindingComponent, View root, int localFieldCount,
            TypefacedTextView dateText,
            LinearLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.dateText = dateText;
        this.container = container;
    }
}
