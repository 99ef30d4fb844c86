/*
 * Binds the glucose row layout in two steps. The public constructor has the data binding library
 * collect the views into an array. The private constructor casts the array slots into the parent's
 * fields, marks the binding dirty and asks for a rebind. Later rebinds only clear the dirty flag,
 * because no variable or observed field feeds any view.
 */
package app.ui.binding;

import android.view.View;

import ru.galmevia.android.R;
import ru.galmevia.android.widget.TypefacedTextView;

public class GlucoseItemBinding extends GlucoseBaseBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is left for the
     * root layout, so the three ids take slots 1 to 3.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.glucoseTV, 1);
        sViewsWithIds.put(R.id.glucoseDateTV, 2);
        sViewsWithIds.put(R.id.glucoseTypeTV, 3);
    }
    // views
    private final android.widget.RelativeLayout mRootLayout;

    public GlucoseItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 4 is the array length: the root slot plus the three mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private GlucoseItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TypefacedTextView) bindings[1]
            , (TypefacedTextView) bindings[2]
            , (TypefacedTextView) bindings[3]
            );
        this.mDirtyFlags = 0xffffffffffffffffL;
        mRootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the plain tag the library used to locate the root. setRootTag then attaches this
        // binding to the root view, so the library can return it for that view.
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
