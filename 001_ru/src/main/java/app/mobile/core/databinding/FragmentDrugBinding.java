/*
 * Abstract holder for a drug dose screen's views: the food layout and four buttons come from a
 * subclass constructor and stay in final fields for the binding's life.
 */
package app.mobile.core.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.ViewDataBinding;
import ru.galmevia.android.widget.TypefacedButton;

/**
 * Views of a dose of a drug: taken with food or not, take, schedule.
 */
public abstract class FragmentDrugBinding extends ViewDataBinding {
    public final LinearLayout foodLayout;
    public final TypefacedButton yesButton;
    public final TypefacedButton noButton;
    public final TypefacedButton takeButton;
    public final TypefacedButton scheduleButton;

    protected FragmentDrugBinding(Object bindingComponent, View root, int localFieldCount,
            LinearLayout foodLayout,
            TypefacedButton yesButton,
            TypefacedButton noButton,
            TypefacedButton takeButton,
            TypefacedButton scheduleButton) {
        // Views arrive already found by the subclass and nothing here checks them, so an id
        // missing from the layout shows up as a null field.
        super(bindingComponent, root, localFieldCount);
        this.foodLayout = foodLayout;
        this.yesButton = yesButton;
        this.noButton = noButton;
        this.takeButton = takeButton;
        this.scheduleButton = scheduleButton;
    }
}
