/*
 * Binds a layout whose root SwipeRefreshLayout holds a RecyclerView with id lpuList, handing both
 * to RefreshListBaseBinding from a two-slot array built by mapBindings. No variables or observed
 * fields exist. The single dirty flag only records whether a rebind was requested since the last
 * executeBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.galmevia.android.R;

public class LpuListBinding extends RefreshListBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.lpuList, 1);
    }

    private long mDirtyFlags = -1L;

    public LpuListBinding(DataBindingComponent bindingComponent,
                          View root) {
        // Two slots are needed: slot 0 for the root refresh layout and slot 1 for the
        // RecyclerView, matching the single entry in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private LpuListBinding(DataBindingComponent bindingComponent, View root,
                              Object[] bindings) {
        // The RecyclerView comes first and the refresh layout second. Either cast throws
        // ClassCastException if the view in that slot has a different type.
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[1]
                , (SwipeRefreshLayout)bindings[0]
        );
        this.refreshLayout.setTag(null);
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
            // A value of -1 from initialization and a value of 1 from invalidateAll both count as
            // pending. Only executeBindings brings the flag back to 0.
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
