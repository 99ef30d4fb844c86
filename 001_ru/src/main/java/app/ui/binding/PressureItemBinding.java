/*
 * Ties a pressure list row to four text views held by FourTextBaseBinding, inside a relative
 * layout root. The public constructor maps five slots; the private one passes the text views to
 * the superclass, clears the root tag, registers the binding and marks it dirty. mDirtyFlags is
 * the only state, shared by the binding methods under the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.R;

public class PressureItemBinding extends FourTextBaseBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Pressure, pulse, date and time fill slots 1 to 4 in that order.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    // views
    private final android.widget.RelativeLayout mboundView0;

    private long mDirtyFlags = -1L;
    static {
        VIEW_IDS.put(R.id.pressureTV, 1);
        VIEW_IDS.put(R.id.pulseTV, 2);
        VIEW_IDS.put(R.id.pressureDateTV, 3);
        VIEW_IDS.put(R.id.pressureTimeTV, 4);
    }

    public PressureItemBinding(DataBindingComponent bindingComponent, View root) {
        // The count 5 is the root plus the four mapped text views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS));
    }
    private PressureItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order: date slot 3, pressure 1, time 4, pulse 2. All
        // four share one type, so a wrong index is not caught.
        super(bindingComponent, root, 0
            , (ru.galmevia.android.widget.TypefacedTextView) bindings[3]
            , (ru.galmevia.android.widget.TypefacedTextView) bindings[1]
            , (ru.galmevia.android.widget.TypefacedTextView) bindings[4]
            , (ru.galmevia.android.widget.TypefacedTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tag before setRootTag leaves the root carrying only this binding.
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
        // One bit is enough, because the row has no expressions to track separately.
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
