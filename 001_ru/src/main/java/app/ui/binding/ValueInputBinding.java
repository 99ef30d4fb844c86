/*
 * Binds the value input layout, rooted in a LinearLayout, to four view fields of its parent. The
 * public constructor lets the data binding library collect the views by slot. The private
 * constructor casts them, keeps the root and requests a first rebind. Rebinds only reset the dirty
 * flag, so the binding itself puts no text or state into the views.
 */
package app.ui.binding;

import android.view.View;

import ru.galmevia.android.R;
import ru.galmevia.android.widget.TypefacedEditText;
import ru.galmevia.android.widget.TypefacedTextView;

public class ValueInputBinding extends ValueInputBaseBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots follow the layout order: value edit text 1, valueInputLayout 2, name 3, state 4.
        // The id stateET feeds the stateText field, so that view must be a TypefacedTextView.
        sViewsWithIds.put(R.id.valueET, 1);
        sViewsWithIds.put(R.id.valueInputLayout, 2);
        sViewsWithIds.put(R.id.inputName, 3);
        sViewsWithIds.put(R.id.stateET, 4);
    }
    // views
    private final android.widget.LinearLayout mRootLayout;

    public ValueInputBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ValueInputBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read as 3, 4, 1, 2 to match the parent's name, state, value, layout order.
        super(bindingComponent, root, 0
            , (TypefacedTextView) bindings[3]
            , (TypefacedTextView) bindings[4]
            , (TypefacedEditText) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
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
