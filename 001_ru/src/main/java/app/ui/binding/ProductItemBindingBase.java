/*
 * Holds the product row's two text views and progress bar as public final fields, set once from
 * the cast views the subclass passes in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

public abstract class ProductItemBindingBase extends ViewDataBinding {

    // views
    public final ru.galmevia.android.widget.TypefacedTextView productAwaitingText;
    public final ru.galmevia.android.widget.TypefacedTextView productNameText;
    public final ProgressBar progressBar;

    /**
     * The two text parameters share a type, so their order alone decides which field each view
     * lands in.
     */
    protected ProductItemBindingBase(Object bindingComponent, View root, int localFieldCount
        , ru.galmevia.android.widget.TypefacedTextView productAwaitingText
        , ru.galmevia.android.widget.TypefacedTextView productNameText
        , ProgressBar progressBar
        ) {
        super(bindingComponent, root, localFieldCount);
        this.productAwaitingText = productAwaitingText;
        this.productNameText = productNameText;
        this.progressBar = progressBar;
    }
}
