/*
 * Binds a list layout that has an error text and a floating action button. The public constructor
 * gathers the views by slot through the data binding library. The private constructor casts them
 * into the parent's fields, keeps the RelativeLayout root and requests a rebind. Each rebind only
 * clears the dirty flag, and this class changes no view.
 */
package app.ui.binding;

import android.view.View;

import ru.galmevia.android.R;
import ru.galmevia.android.widget.TypefacedTextView;

public class ListFabBinding extends ListFabBaseBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot 0 is the root, so the list, error text and button use slots 1, 2 and 3; the id
        // errorTV feeds the errorText field.
        sViewsWithIds.put(R.id.listView, 1);
        sViewsWithIds.put(R.id.errorTV, 2);
        sViewsWithIds.put(R.id.fab, 3);
    }
    // views
    private final android.widget.RelativeLayout mRootLayout;

    public ListFabBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListFabBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read as 2, 3, 1 to match the parent's error text, button, list order.
        super(bindingComponent, root, 0
            , (TypefacedTextView) bindings[2]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mDirtyFlags = 0xffffffffffffffffL;
        mRootLayout = (android.widget.RelativeLayout) bindings[0];
        mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the only dirty flag used; hasPendingBindings reports true until
                // executeBindings resets the flags to 0.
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
