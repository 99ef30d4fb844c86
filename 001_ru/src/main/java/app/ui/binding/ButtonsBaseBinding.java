/*
 * Holds direct references to one accept button, four FrameLayout containers and a LinearLayout
 * inside a data-bound layout, so screens can reach those views without looking them up by id. A
 * subclass finds the views and hands them to the constructor, and the fields are never reassigned
 * afterwards.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.widget.TypefacedButton;

public abstract class ButtonsBaseBinding extends ViewDataBinding {

    public final TypefacedButton acceptButton;
    public final FrameLayout cholesterolLayout;
    public final FrameLayout glucoseLayout;
    public final FrameLayout pressureLayout;
    public final FrameLayout weightLayout;
    public final LinearLayout rootLayout;

    /**
     * ViewDataBinding is initialized with the binding component, root and observed-field count
     * first, and then each view is stored in its matching field. The arguments are positional, so
     * swapping two FrameLayout arguments compiles and silently swaps their fields.
     */
    protected ButtonsBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                   TypefacedButton acceptButton,
                                   FrameLayout cholesterolLayout, FrameLayout glucoseLayout,
                                   FrameLayout pressureLayout, FrameLayout weightLayout,
                                   LinearLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.acceptButton = acceptButton;
        this.cholesterolLayout = cholesterolLayout;
        this.glucoseLayout = glucoseLayout;
        this.pressureLayout = pressureLayout;
        this.weightLayout = weightLayout;
        this.rootLayout = rootLayout;
    }

}
