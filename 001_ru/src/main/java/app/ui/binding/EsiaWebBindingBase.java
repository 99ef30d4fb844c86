/*
 * Holds the four widgets of the web view layout as public final fields, each set once by the
 * subclass constructor after it casts them from the mapped slots.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class EsiaWebBindingBase extends ViewDataBinding {

    // views
    public final LinearLayout errorLayout;
    public final ru.galmevia.android.widget.TypefacedTextView errorText;
    public final WebView esiaWebView;
    public final ru.galmevia.android.widget.TypefacedButton refreshButton;

    /**
     * The subclass passes 0 for localFieldCount, so ViewDataBinding tracks no observable fields
     * for this layout.
     */
    protected EsiaWebBindingBase(Object bindingComponent, View root, int localFieldCount
        , LinearLayout errorLayout
        , ru.galmevia.android.widget.TypefacedTextView errorText
        , WebView esiaWebView
        , ru.galmevia.android.widget.TypefacedButton refreshButton
        ) {
        super(bindingComponent, root, localFieldCount);
        this.errorLayout = errorLayout;
        this.errorText = errorText;
        this.esiaWebView = esiaWebView;
        this.refreshButton = refreshButton;
    }
}
