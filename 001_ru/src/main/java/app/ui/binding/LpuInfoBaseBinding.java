/*
 * Holds five text views, for a name, an address, a phone, an awaiting time and a queue size, as
 * public final fields set once by a subclass constructor.
 */
package app.ui.binding;

import android.view.View;

import ru.galmevia.android.widget.TypefacedTextView;

public abstract class LpuInfoBaseBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final TypefacedTextView awaitingTime;
    public final TypefacedTextView lpuAddress;
    public final TypefacedTextView lpuName;
    public final TypefacedTextView lpuPhone;
    public final TypefacedTextView queueSize;

    /**
     * Parameters run address, awaiting time, name, phone, queue size, which is the alphabetical
     * order of the field names; a subclass must follow it.
     */
    protected LpuInfoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TypefacedTextView lpuAddress
        , TypefacedTextView awaitingTime
        , TypefacedTextView lpuName
        , TypefacedTextView lpuPhone
        , TypefacedTextView queueSize
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.awaitingTime = awaitingTime;
        this.lpuAddress = lpuAddress;
        this.lpuName = lpuName;
        this.lpuPhone = lpuPhone;
        this.queueSize = queueSize;
    }
}
