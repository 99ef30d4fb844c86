/*
 * Ties a receipt list row to seven text views inside a relative layout root. The public
 * constructor maps eight slots; the private one casts them into the superclass, clears the root
 * tag, registers the binding on the root and marks it dirty. The dirty flags are the only state,
 * read and cleared by executeBindings and checked by hasPendingBindings, all under the instance
 * lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.R;

public class ReceiptItemBinding extends ReceiptItemBindingBase {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Spec, date, organisation, number, PIN code, status and time take slots 1 to 7 in that order.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    // views
    private final android.widget.RelativeLayout mboundView0;

    private long mDirtyFlags = -1L;
    static {
        VIEW_IDS.put(R.id.recSpecTV, 1);
        VIEW_IDS.put(R.id.recDateTV, 2);
        VIEW_IDS.put(R.id.recOrgTV, 3);
        VIEW_IDS.put(R.id.recNumberTV, 4);
        VIEW_IDS.put(R.id.recPinCodeTV, 5);
        VIEW_IDS.put(R.id.recStatusTV, 6);
        VIEW_IDS.put(R.id.recTimeTV, 7);
    }

    public ReceiptItemBinding(DataBindingComponent bindingComponent, View root) {
        // The count 8 is the root plus seven mapped text views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_IDS));
    }
    private ReceiptItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order: date slot 2, number 4, organisation 3, PIN code
        // 5, spec 1, status 6, time 7. All share one type, so a wrong index compiles.
        super(bindingComponent, root, 0
            , (ru.galmevia.android.widget.TypefacedTextView) bindings[2]
            , (ru.galmevia.android.widget.TypefacedTextView) bindings[4]
            , (ru.galmevia.android.widget.TypefacedTextView) bindings[3]
            , (ru.galmevia.android.widget.TypefacedTextView) bindings[5]
            , (ru.galmevia.android.widget.TypefacedTextView) bindings[1]
            , (ru.galmevia.android.widget.TypefacedTextView) bindings[6]
            , (ru.galmevia.android.widget.TypefacedTextView) bindings[7]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Only the root tag is cleared here; the seven text views are handed over as they are.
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
        // Reports pending from the first construction until executeBindings zeroes the flags, and
        // again after each invalidateAll.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
