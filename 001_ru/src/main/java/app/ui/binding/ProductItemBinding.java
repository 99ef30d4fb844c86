/*
 * Ties a product list row to typed fields: a name text, an awaiting text and a progress bar inside
 * a linear layout root. The public constructor maps four slots; the private one casts them into
 * the superclass, clears the root tag, registers the binding and marks it dirty. executeBindings,
 * hasPendingBindings and invalidateAll share mDirtyFlags under the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.R;

public class ProductItemBinding extends ProductItemBindingBase {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Name, awaiting text and progress bar take slots 1, 2 and 3.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    // views
    private final android.widget.LinearLayout mboundView0;

    private long mDirtyFlags = -1L;
    static {
        VIEW_IDS.put(R.id.productNameTV, 1);
        VIEW_IDS.put(R.id.productAwaitingTV, 2);
        VIEW_IDS.put(R.id.progress, 3);
    }

    public ProductItemBinding(DataBindingComponent bindingComponent, View root) {
        // The count 4 is the root plus the three mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_IDS));
    }
    private ProductItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order: awaiting text slot 2, name slot 1, progress bar
        // slot 3.
        super(bindingComponent, root, 0
            , (ru.galmevia.android.widget.TypefacedTextView) bindings[2]
            , (ru.galmevia.android.widget.TypefacedTextView) bindings[1]
            , (android.widget.ProgressBar) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root tag is cleared, then setRootTag stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
 
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id; this row binds no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
