/*
 * Keeps the receipt row's seven text views as public final fields for an adapter to fill. Each
 * field is assigned once from the subclass constructor's arguments, after ViewDataBinding receives
 * the root and the field count.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ReceiptItemBindingBase extends ViewDataBinding {

    // views
    public final ru.galmevia.android.widget.TypefacedTextView recDateText;
    public final ru.galmevia.android.widget.TypefacedTextView recNumberText;
    public final ru.galmevia.android.widget.TypefacedTextView recOrgText;
    public final ru.galmevia.android.widget.TypefacedTextView recPinCodeText;
    public final ru.galmevia.android.widget.TypefacedTextView recSpecText;
    public final ru.galmevia.android.widget.TypefacedTextView recStatusText;
    public final ru.galmevia.android.widget.TypefacedTextView recTimeText;

    /**
     * All seven parameters share one type, so only this order keeps each view in its own field;
     * the subclass passes them as slots 2, 4, 3, 5, 1, 6 and 7.
     */
    protected ReceiptItemBindingBase(Object bindingComponent, View root, int localFieldCount
        , ru.galmevia.android.widget.TypefacedTextView recDateText
        , ru.galmevia.android.widget.TypefacedTextView recNumberText
        , ru.galmevia.android.widget.TypefacedTextView recOrgText
        , ru.galmevia.android.widget.TypefacedTextView recPinCodeText
        , ru.galmevia.android.widget.TypefacedTextView recSpecText
        , ru.galmevia.android.widget.TypefacedTextView recStatusText
        , ru.galmevia.android.widget.TypefacedTextView recTimeText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.recDateText = recDateText;
        this.recNumberText = recNumberText;
        this.recOrgText = recOrgText;
        this.recPinCodeText = recPinCodeText;
        this.recSpecText = recSpecText;
        this.recStatusText = recStatusText;
        this.recTimeText = recTimeText;
    }
}
