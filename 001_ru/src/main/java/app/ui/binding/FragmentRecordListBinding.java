/*
 * Maps the record list layout, including an embedded last-refresh layout, and keeps that child
 * binding in step with this one. mapBindings fills five slots: the root at 0, the refresh
 * container, list and floating button at 1 to 3, and the included layout's binding at 4.
 * invalidateAll, hasPendingBindings and executeBindings each also reach into lastUpdate, so
 * rebinding this screen also rebinds the child.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import ru.galmevia.android.R;

/**
 * Binds fragment_record_list.xml: the root LinearLayout or frame at slot 0, the views by id from slot 1 on.
 */
public class FragmentRecordListBinding extends app.client.core.databinding.FragmentRecordListBinding {

    /**
     * Sized 5 to match the slot count passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Registers one include under the root (index 0). The layout_last_refresh layout goes to
        // slot 4 as a binding rather than as a plain view, which is why the constructor casts slot
        // 4 to LayoutLastRefreshBinding.
        sIncludes.setIncludes(0, new String[] {"layout_last_refresh"}, new int[] {4}, new int[] {R.layout.layout_last_refresh});
        sViewsWithIds.put(R.id.swipeRefresh, 1);
        sViewsWithIds.put(R.id.recordsList, 2);
        sViewsWithIds.put(R.id.newRecordButton, 3);
    }

    private final android.widget.LinearLayout mRoot;

    private long mDirtyFlags = -1L;

    public FragmentRecordListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentRecordListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
                , (app.ui.binding.LayoutLastRefreshBinding) bindings[4]);
        // Makes this binding the container of the child, so the child's rebind requests are routed
        // through this binding.
        setContainedBinding(this.lastUpdate);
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
        lastUpdate.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, even when this binding's own flag is
        // 0.
        if (lastUpdate.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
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
        // Runs the child's pending bindings right after clearing this binding's flag, so the
        // included view is refreshed in the same pass.
        executeBindingsOn(lastUpdate);
    }
}
