/*
 * Binds a wait-list cell layout to CellWaitListBinding, whose name differs from this class only in
 * letter case. The public constructor maps the inflated tree into a four-slot array, passes slots
 * 1 to 3 up, keeps slot 0 as the root and schedules a first rebind. With no variables, each rebind
 * only resets the dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import ru.galmevia.android.R;

/**
 * Binds cell_waitlist.xml: the root LinearLayout or frame at slot 0, the views by id from slot 1 on.
 */
public class CellWaitlistBinding extends CellWaitListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.emptySlotIndicator, 1);
        sViewsWithIds.put(R.id.specialtyText, 2);
        sViewsWithIds.put(R.id.statusText, 3);
    }

    private final android.widget.LinearLayout mRoot;

    private long mDirtyFlags = -1L;

    public CellWaitlistBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root at 0 and the three mapped ids at 1 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CellWaitlistBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.view.View) bindings[1]
                , (ru.galmevia.android.widget.TypefacedTextView) bindings[2]
                , (ru.galmevia.android.widget.TypefacedTextView) bindings[3]);
        this.mRoot = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared after mapping, and setRootTag records this binding on the root
        // view so the library can find it from the view later.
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
        // Accepts no variable: any id returns false, so a caller's setVariable has no effect here.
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
