/*
 * Data binding for a layout with a LinearLayout root, no views with ids, no variables and no
 * included layouts. The public constructor has mapBindings collect the root into a one-slot array.
 * The private one takes the root from slot 0 and marks the binding dirty. requestRebind later runs
 * executeBindings, which only clears the dirty flags, so hasPendingBindings is true from
 * construction until that first pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import lib.app.core.databinding.MeasureHeaderBinding;
import ru.galmevia.android.R;

/**
 * Binds layout_measure_header.xml: the root LinearLayout or frame at slot 0, the views by id from slot 1 on.
 */
public class LayoutMeasureHeaderBinding extends MeasureHeaderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
    }

    private final android.widget.LinearLayout mRoot;

    /**
     * -1 sets every bit; invalidateAll narrows it to 1 and executeBindings clears it to 0, the
     * only value hasPendingBindings reads as settled.
     */
    private long mDirtyFlags = -1L;

    public LayoutMeasureHeaderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private LayoutMeasureHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // A root that is not a LinearLayout fails here with a ClassCastException.
        this.mRoot = (android.widget.LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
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
    public boolean setVariable(int variableId, Object variable) {
        // With no variables in the layout, every variable id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
