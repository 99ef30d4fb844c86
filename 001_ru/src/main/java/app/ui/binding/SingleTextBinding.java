/*
 * Binds a layout made of a single TypefacedTextView to LabelBaseBinding, passing it as the label
 * text. With no variables and no observed fields, the binding only tracks whether a rebind is
 * pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.widget.TypefacedTextView;

public class SingleTextBinding extends LabelBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * No id table is needed because the text view is the root itself, so mapBindings with a length
     * of 1 places it in slot 0.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;

    public SingleTextBinding(DataBindingComponent bindingComponent,
                             View root) {
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private SingleTextBinding(DataBindingComponent bindingComponent, View root,
                              Object[] bindings) {
        super(bindingComponent, root, 0
                , (TypefacedTextView) bindings[0]
        );
        // Clears the root text view's tag, registers this binding on it through setRootTag, then
        // marks the binding dirty so that a first rebind is requested.
        this.labelText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = mDirtyFlags;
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
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
