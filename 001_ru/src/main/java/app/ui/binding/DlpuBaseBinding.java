/*
 * Holds typed references to the views of a detail layout. These are a name text, three
 * title-and-value rows (phone, mode, address) each inside its own RelativeLayout, and a MapKit
 * MapView inside a FrameLayout container. Subclasses locate the views and pass them in. Every
 * field is final and set once, so the references stay fixed for the binding's lifetime.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.yandex.mapkit.mapview.MapView;

import ru.galmevia.android.widget.TypefacedTextView;

public abstract class DlpuBaseBinding extends ViewDataBinding {

    public final RelativeLayout addressLayout;
    public final TypefacedTextView addressText;
    public final TypefacedTextView addressTitle;
    public final RelativeLayout modeLayout;
    public final TypefacedTextView modeText;
    public final TypefacedTextView modeTitle;
    public final TypefacedTextView nameText;
    public final RelativeLayout phoneLayout;
    public final TypefacedTextView phoneText;
    public final TypefacedTextView phoneTitle;
    public final MapView mapView;
    public final FrameLayout mapLayout;

    /**
     * Stores each argument in the field of the same name. Several arguments share the
     * TypefacedTextView or RelativeLayout type, so the compiler cannot catch a caller that passes
     * them in the wrong order.
     */
    protected DlpuBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                RelativeLayout addressLayout, TypefacedTextView addressText,
                                TypefacedTextView addressTitle, RelativeLayout modeLayout,
                                TypefacedTextView modeText, TypefacedTextView modeTitle,
                                TypefacedTextView nameText, RelativeLayout phoneLayout,
                                TypefacedTextView phoneText, TypefacedTextView phoneTitle,
                                MapView mapView, FrameLayout mapLayout) {
        super(bindingComponent, root, localFieldCount);
        this.addressLayout = addressLayout;
        this.addressText = addressText;
        this.addressTitle = addressTitle;
        this.modeLayout = modeLayout;
        this.modeText = modeText;
        this.modeTitle = modeTitle;
        this.nameText = nameText;
        this.phoneLayout = phoneLayout;
        this.phoneText = phoneText;
        this.phoneTitle = phoneTitle;
        this.mapView = mapView;
        this.mapLayout = mapLayout;
    }

}
