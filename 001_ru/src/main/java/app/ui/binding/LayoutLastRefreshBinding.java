/*
 * Abstract holder for the single text view of the last-refresh layout. FragmentRecordListBinding
 * embeds it as an included child and drives its rebinds through lastUpdate.
 */
package app.ui.binding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import ru.galmevia.android.widget.TypefacedTextView;

/**
 * Views of the time of the last refresh.
 */
public abstract class LayoutLastRefreshBinding extends ViewDataBinding {
    public final TypefacedTextView lastUpdateText;

    protected LayoutLastRefreshBinding(Object bindingComponent, View root, int localFieldCount,
            TypefacedTextView lastUpdateText) {
        super(bindingComponent, root, localFieldCount);
        this.lastUpdateText = lastUpdateText;
    }
}
