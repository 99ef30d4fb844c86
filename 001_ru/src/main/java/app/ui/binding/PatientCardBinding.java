/*
 * Ties a patient card layout to typed fields: five text inputs, a checkbox, a button and a top row
 * inside a scroll view root. The public constructor maps nine slots, and the private one casts
 * them into the superclass parameters, clears the root tag, registers the binding on the root and
 * marks it dirty. The dirty flags are the only state, shared by executeBindings,
 * hasPendingBindings and invalidateAll under the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.R;

public class PatientCardBinding extends PatientCardBindingBase {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Slots 1 to 8 come from these ids, in the order listed; slot 0 stays the root scroll view.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    // views
    private final android.widget.ScrollView mboundView0;

    private long mDirtyFlags = -1L;
    static {
        VIEW_IDS.put(R.id.topLL, 1);
        VIEW_IDS.put(R.id.patientSurnameET, 2);
        VIEW_IDS.put(R.id.patientNameET, 3);
        VIEW_IDS.put(R.id.patientFatherNameET, 4);
        VIEW_IDS.put(R.id.patientPhoneET, 5);
        VIEW_IDS.put(R.id.cardNumberET, 6);
        VIEW_IDS.put(R.id.saveCB, 7);
        VIEW_IDS.put(R.id.policyDoneBTN, 8);
    }

    public PatientCardBinding(DataBindingComponent bindingComponent, View root) {
        // The count 9 is the root plus the eight mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, INCLUDES, VIEW_IDS));
    }
    private PatientCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts run in superclass order: card number slot 6, father's name 4, name 3, phone 5,
        // surname 2, button 8, checkbox 7, top layout 1.
        super(bindingComponent, root, 0
            , (ru.galmevia.android.widget.TypefacedEditText) bindings[6]
            , (ru.galmevia.android.widget.TypefacedEditText) bindings[4]
            , (ru.galmevia.android.widget.TypefacedEditText) bindings[3]
            , (ru.galmevia.android.widget.TypefacedEditText) bindings[5]
            , (ru.galmevia.android.widget.TypefacedEditText) bindings[2]
            , (ru.galmevia.android.widget.TypefacedButton) bindings[8]
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // The root tag is cleared before setRootTag attaches this binding to the same view.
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
        // A single bit is enough to mark pending work, because this layout has no expressions to
        // track one by one.
        synchronized(this) {
            mDirtyFlags = 0x1L;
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
