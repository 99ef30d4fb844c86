/*
 * Maps the inflated diary layout into a four-slot array, passing the refresh container, list and
 * empty text up to DiaryBinding and keeping the root. The dirty flag is set in invalidateAll,
 * checked under the instance lock in hasPendingBindings and reset in executeBindings, with nothing
 * else to evaluate.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import ru.galmevia.android.R;

/**
 * Binds fragment_diary.xml: the root LinearLayout or frame at slot 0, the views by id from slot 1 on.
 */
public class FragmentDiaryBinding extends DiaryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.swipeRefresh, 1);
        sViewsWithIds.put(R.id.listView, 2);
        sViewsWithIds.put(R.id.emptyView, 3);
    }

    private final android.widget.FrameLayout mRoot;

    private long mDirtyFlags = -1L;

    public FragmentDiaryBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentDiaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (ru.galmevia.android.widget.TypefacedTextView) bindings[3]);
        // Unlike the LinearLayout roots of the other screens, this root is cast to FrameLayout, so
        // the layout's outer view must be a FrameLayout.
        this.mRoot = (android.widget.FrameLayout) bindings[0];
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for any field change: nothing in this binding is observed, so no change
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
