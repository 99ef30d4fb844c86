/*
 * Binds a RelativeLayout-rooted layout with two TypefacedTextViews, patientNameTV and
 * patientDateTV, to TwoTextBaseBinding through a three-slot array from mapBindings. It declares no
 * variables. invalidateAll, executeBindings and hasPendingBindings only set, clear and read one
 * dirty flag under the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.R;
import ru.galmevia.android.widget.TypefacedTextView;

public class PatientBinding extends TwoTextBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.patientNameTV, 1);
        sViewsWithIds.put(R.id.patientDateTV, 2);
    }

    // views
    private final RelativeLayout mRoot;
    private long mDirtyFlags = -1L;

    public PatientBinding(DataBindingComponent bindingComponent,
                           View root) {
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private PatientBinding(DataBindingComponent bindingComponent, View root,
                             Object[] bindings) {
        // Slot 2 (patientDateTV) is passed first and slot 1 (patientNameTV) second, so firstText
        // refers to the date view and secondText to the name view. Code using the base fields must
        // follow that assignment.
        super(bindingComponent, root, 0
                , (TypefacedTextView) bindings[2]
                , (TypefacedTextView) bindings[1]
        );
        // The root RelativeLayout from slot 0 has its tag cleared, the binding is registered on
        // the root view, and the first rebind is requested.
        this.mRoot = (RelativeLayout)bindings[0];
        this.mRoot.setTag(null);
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
