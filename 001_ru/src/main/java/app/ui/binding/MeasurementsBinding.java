/*
 * Binds a layout rooted in a ScrollView to ButtonsBaseBinding. Six ids map to slots 1 to 6 of a
 * seven-slot array that mapBindings fills: a LinearLayout, four FrameLayout containers
 * (fragment_weight, fragment_glucose, fragment_pressure, fragment_cholesterol) and an accept
 * button. The class sets no values on those views; its only state is a lock-guarded dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.R;
import ru.galmevia.android.widget.TypefacedButton;

public class MeasurementsBinding extends ButtonsBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rootLL, 1);
        sViewsWithIds.put(R.id.fragment_weight, 2);
        sViewsWithIds.put(R.id.fragment_glucose, 3);
        sViewsWithIds.put(R.id.fragment_pressure, 4);
        sViewsWithIds.put(R.id.fragment_cholesterol, 5);
        sViewsWithIds.put(R.id.acceptButton, 6);
    }

    // views
    private final ScrollView mRoot;
    private long mDirtyFlags = -1L;

    public MeasurementsBinding(DataBindingComponent bindingComponent,
                           View root) {
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MeasurementsBinding(DataBindingComponent bindingComponent, View root,
                             Object[] bindings) {
        // Slots are passed in the base order: button, cholesterol, glucose, pressure, weight, root
        // layout. So slot 5 (fragment_cholesterol) becomes cholesterolLayout, while slot 2
        // (fragment_weight) becomes weightLayout.
        super(bindingComponent, root, 0
                , (TypefacedButton) bindings[6]
                , (FrameLayout) bindings[5]
                , (FrameLayout) bindings[3]
                , (FrameLayout) bindings[4]
                , (FrameLayout) bindings[2]
                , (LinearLayout) bindings[1]
        );
        // Slot 0 is the ScrollView root. It is distinct from rootLayout, which is the LinearLayout
        // in slot 1.
        this.mRoot = (ScrollView)bindings[0];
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
