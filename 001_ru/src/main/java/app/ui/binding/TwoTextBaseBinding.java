/*
 * Keeps final references to two TypefacedTextViews, firstText and secondText, which a subclass
 * passes in after ViewDataBinding is set up. The subclass decides which view fills each field.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.widget.TypefacedTextView;

public abstract class TwoTextBaseBinding extends ViewDataBinding {

    public final TypefacedTextView firstText;
    public final TypefacedTextView secondText;

    protected TwoTextBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                   TypefacedTextView firstText, TypefacedTextView secondText) {
        super(bindingComponent, root, localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
    }

}
