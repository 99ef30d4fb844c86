/*
 * Binds the medication row layout to its date and state text views. Construction runs in two
 * steps. First the data binding library walks the inflated RelativeLayout once and returns the
 * views by slot. Then the private constructor casts slots 1 and 2 into the parent's fields and
 * requests a rebind. Rebinds change no view; they only clear the dirty flag.
 */
package app.ui.binding;

import android.view.View;

import ru.galmevia.android.R;
import ru.galmevia.android.widget.TypefacedTextView;

public class MedicationItemBinding extends MedicationBaseBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.medicationDateTV, 1);
        sViewsWithIds.put(R.id.medicationStateTV, 2);
    }
    // views
    private final android.widget.RelativeLayout mRootLayout;

    public MedicationItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 3 is the root slot plus the two mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MedicationItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TypefacedTextView) bindings[1]
            , (TypefacedTextView) bindings[2]
            );
        // invalidateAll below overwrites this with 1, so hasPendingBindings reports true until the
        // first executeBindings.
        this.mDirtyFlags = 0xffffffffffffffffL;
        mRootLayout = (android.widget.RelativeLayout) bindings[0];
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
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for any id and value and stores nothing; no view reads a variable.
     */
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
