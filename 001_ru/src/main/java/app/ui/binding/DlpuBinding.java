/*
 * Binds the detail layout described by DlpuBaseBinding. A static table maps each view id to a slot
 * number, ViewDataBinding.mapBindings fills an array from the inflated tree using that table, and
 * the private constructor casts each slot into a base class field. The layout declares no
 * variables, so the only state is a dirty flag that invalidateAll sets, executeBindings clears and
 * hasPendingBindings reads under the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.yandex.mapkit.mapview.MapView;

import ru.galmevia.android.R;
import ru.galmevia.android.widget.TypefacedTextView;

public class DlpuBinding extends DlpuBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Each number here is the array index that the private constructor reads. Slot 0 is taken by
     * the root, so numbering starts at 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.dlpuNameTV, 1);
        sViewsWithIds.put(R.id.dlpuPhoneLayout, 2);
        sViewsWithIds.put(R.id.dlpuPhoneTitleTV, 3);
        sViewsWithIds.put(R.id.dlpuPhoneTV, 4);
        sViewsWithIds.put(R.id.dlpuModeLayout, 5);
        sViewsWithIds.put(R.id.dlpuModeTitleTV, 6);
        sViewsWithIds.put(R.id.dlpuModeTV, 7);
        sViewsWithIds.put(R.id.dlpuAddressLayout, 8);
        sViewsWithIds.put(R.id.dlpuAddressTitleTV, 9);
        sViewsWithIds.put(R.id.dlpuAddressTV, 10);
        sViewsWithIds.put(R.id.mapLay, 11);
        sViewsWithIds.put(R.id.map, 12);
    }

    // views
    private final LinearLayout mRoot;
    private long mDirtyFlags = -1L;

    public DlpuBinding(DataBindingComponent bindingComponent,
                           View root) {
        // The 13 is the array length, one more than the highest slot (12, for R.id.map), so adding
        // a view means raising both together.
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private DlpuBinding(DataBindingComponent bindingComponent, View root,
                             Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order. For example,
        // R.id.dlpuAddressLayout maps to slot 8, which becomes addressLayout, and R.id.map maps to
        // slot 12, which becomes mapView.
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[8]
                , (TypefacedTextView) bindings[10]
                , (TypefacedTextView) bindings[9]
                , (RelativeLayout) bindings[5]
                , (TypefacedTextView) bindings[7]
                , (TypefacedTextView) bindings[6]
                , (TypefacedTextView) bindings[1]
                , (RelativeLayout) bindings[2]
                , (TypefacedTextView) bindings[4]
                , (TypefacedTextView) bindings[3]
                , (MapView) bindings[12]
                , (FrameLayout) bindings[11]
        );
        this.mRoot = (LinearLayout)bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag inside the lock makes hasPendingBindings return false until the next
        // invalidateAll. Nothing here writes to the views.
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
