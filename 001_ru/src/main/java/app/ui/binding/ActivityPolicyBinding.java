/*
 * Builds the frame-and-button screen's binding: the public constructor walks the inflated view
 * tree once with mapBindings, and the private one casts the found views into FrameFabBinding's
 * fields. The layout declares no variables or observed fields, so the dirty flag only records
 * whether the library's scheduled executeBindings has run since the last invalidateAll.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import ru.galmevia.android.R;

/**
 * Binds activity_policy.xml: the root LinearLayout or frame at slot 0, the views by id from slot 1 on.
 */
public class ActivityPolicyBinding extends FrameFabBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.frame, 1);
        sViewsWithIds.put(R.id.schLpuFab, 2);
    }

    private final androidx.coordinatorlayout.widget.CoordinatorLayout mRoot;

    private long mDirtyFlags = -1L;

    public ActivityPolicyBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: root at 0, frame at 1, schLpuFab at 2; an id missing from the inflated view
        // leaves its slot null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityPolicyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[1]
                , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[2]);
        // A root that is not a CoordinatorLayout makes this cast throw ClassCastException during
        // construction.
        this.mRoot = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mRoot.setTag(null);
        // Stores this binding as the root's keyed tag so the library can find it again from the
        // view.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
