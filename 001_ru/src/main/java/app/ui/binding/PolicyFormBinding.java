/*
 * Ties a policy entry form to typed fields: series, number and date inputs plus done and skip
 * buttons inside a linear layout root. The public constructor maps six slots, and the private one
 * casts them into the superclass, clears the root tag, registers the binding on the root and marks
 * it dirty. The instance lock guards mDirtyFlags across executeBindings, hasPendingBindings and
 * invalidateAll.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.R;

public class PolicyFormBinding extends PolicyFormBindingBase {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * The ids fill slots 1 to 5 in the listed order, after the root in slot 0.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    // views
    private final android.widget.LinearLayout mboundView0;

    private long mDirtyFlags = -1L;
    static {
        VIEW_IDS.put(R.id.policySerET, 1);
        VIEW_IDS.put(R.id.policyNumET, 2);
        VIEW_IDS.put(R.id.policyDateET, 3);
        VIEW_IDS.put(R.id.policyDoneBTN, 4);
        VIEW_IDS.put(R.id.policySkipBTN, 5);
    }

    public PolicyFormBinding(DataBindingComponent bindingComponent, View root) {
        // The count 6 is the root plus five mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEW_IDS));
    }
    private PolicyFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow superclass order: date slot 3, done button 4, number 2, series 1, skip
        // button 5.
        super(bindingComponent, root, 0
            , (ru.galmevia.android.widget.TypefacedEditText) bindings[3]
            , (ru.galmevia.android.widget.TypefacedButton) bindings[4]
            , (ru.galmevia.android.widget.TypefacedEditText) bindings[2]
            , (ru.galmevia.android.widget.TypefacedEditText) bindings[1]
            , (ru.galmevia.android.widget.TypefacedButton) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last so that every field is set before the first rebind is requested.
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
        // The layout declares no variables, so each id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
