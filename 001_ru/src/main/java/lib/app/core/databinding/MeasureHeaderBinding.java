package lib.app.core.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the header of the measurement screen.
 */
public abstract class MeasureHeaderBinding extends ViewDataBinding {

    protected MeasureHeaderBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
