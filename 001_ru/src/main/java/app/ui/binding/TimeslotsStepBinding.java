/*
 * Binds a stepper item layout, rooted in a LinearLayout, that has a text view and a RecyclerView
 * of timeslots. The public constructor gathers the views by slot through the data binding library.
 * The private constructor casts slot 1 to TypefacedTextView and slot 2 to RecyclerView, passes
 * them to the TimeStepperItemBinding constructor in that order, and requests a first rebind.
 * Rebinds only clear the dirty flag.
 */
package app.ui.binding;

import android.view.View;

import ru.galmevia.android.R;
import ru.galmevia.android.widget.TypefacedTextView;

public class TimeslotsStepBinding extends TimeStepperItemBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.stepperitemTV, 1);
        sViewsWithIds.put(R.id.timeslotsList, 2);
    }
    // views
    private final android.widget.LinearLayout mRootLayout;

    public TimeslotsStepBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 3 is the root slot plus the two mapped ids; slot 0 holds the LinearLayout root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TimeslotsStepBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TypefacedTextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.mDirtyFlags = 0xffffffffffffffffL;
        mRootLayout = (android.widget.LinearLayout) bindings[0];
        mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings use when they
        // write it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
