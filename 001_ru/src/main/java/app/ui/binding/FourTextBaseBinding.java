/*
 * Keeps final references to four TypefacedTextViews that a subclass locates and passes in, first
 * to fourth.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.widget.TypefacedTextView;

public abstract class FourTextBaseBinding extends ViewDataBinding {

    public final TypefacedTextView firstText;
    public final TypefacedTextView secondText;
    public final TypefacedTextView thirdText;
    public final TypefacedTextView fourthText;

    /**
     * ViewDataBinding is initialized with the root and observed-field count before the four texts
     * are stored. All four share one type, so the compiler does not check their order.
     */
    protected FourTextBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                  TypefacedTextView firstText,
                                  TypefacedTextView secondText, TypefacedTextView thirdText,
                                  TypefacedTextView fourthText) {
        super(bindingComponent, root, localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

}
