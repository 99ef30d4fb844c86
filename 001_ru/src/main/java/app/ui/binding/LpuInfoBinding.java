/*
 * Binds the lpu info layout, whose root is a LinearLayout, to five text view fields. The public
 * constructor has the data binding library find the views once and hand them back by slot. The
 * private constructor casts them into the parent's fields and requests a first rebind.
 * executeBindings only clears the dirty flag, so this class writes no text to the views.
 */
package app.ui.binding;

import android.view.View;

import ru.galmevia.android.R;
import ru.galmevia.android.widget.TypefacedTextView;

public class LpuInfoBinding extends LpuInfoBaseBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 1 to 5 follow the layout order name, address, phone, awaiting time, queue size;
        // slot 0 is the root.
        sViewsWithIds.put(R.id.lpuNameTV, 1);
        sViewsWithIds.put(R.id.lpuAddressTV, 2);
        sViewsWithIds.put(R.id.lpuPhoneTV, 3);
        sViewsWithIds.put(R.id.lpuAwaitingTimeTV, 4);
        sViewsWithIds.put(R.id.lpuQueueSizeTV, 5);
    }
    // views
    private final android.widget.LinearLayout mRootLayout;

    public LpuInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 6 is the array length: the root slot plus five ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LpuInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes address, awaiting time, name, phone, queue size, so the slots are read
        // as 2, 4, 1, 3, 5.
        super(bindingComponent, root, 0
            , (TypefacedTextView) bindings[2]
            , (TypefacedTextView) bindings[4]
            , (TypefacedTextView) bindings[1]
            , (TypefacedTextView) bindings[3]
            , (TypefacedTextView) bindings[5]
            );
        this.mDirtyFlags = 0xffffffffffffffffL;
        mRootLayout = (android.widget.LinearLayout) bindings[0];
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
