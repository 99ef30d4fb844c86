/*
 * Abstract holder for the four edit fields of the cholesterol form, stored once as public final
 * fields for screen code to read and fill. FragmentCholesterolBinding passes them in from slots 1
 * to 4 of its mapped array.
 */
package app.ui.binding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import ru.galmevia.android.widget.TypefacedEditText;

/**
 * Views of the cholesterol form: total, LDL, HDL and triglycerides.
 */
public abstract class CholesterolBinding extends ViewDataBinding {
    public final TypefacedEditText total;
    public final TypefacedEditText lpnp;
    public final TypefacedEditText lpvp;
    public final TypefacedEditText triglycerides;

    protected CholesterolBinding(Object bindingComponent, View root, int localFieldCount,
            TypefacedEditText total,
            TypefacedEditText lpnp,
            TypefacedEditText lpvp,
            TypefacedEditText triglycerides) {
        super(bindingComponent, root, localFieldCount);
        this.total = total;
        this.lpnp = lpnp;
        this.lpvp = lpvp;
        this.triglycerides = triglycerides;
    }
}
