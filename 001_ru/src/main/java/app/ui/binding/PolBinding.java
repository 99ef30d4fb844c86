/*
 * Binds a LinearLayout-rooted layout to PolicyBaseBinding. Seven ids (a RelativeLayout header and
 * six TypefacedTextViews) get slots 1 to 7, mapBindings fills an eight-slot array from the
 * inflated tree, and the private constructor casts each slot into its base field. No data is
 * written to the views; a dirty flag records whether a rebind is pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.R;
import ru.galmevia.android.widget.TypefacedTextView;

public class PolBinding extends PolicyBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.headerForHidden, 1);
        sViewsWithIds.put(R.id.polNumTV, 2);
        sViewsWithIds.put(R.id.isMainTV, 3);
        sViewsWithIds.put(R.id.polNameTV, 4);
        sViewsWithIds.put(R.id.polDataTitlesTV, 5);
        sViewsWithIds.put(R.id.polDataTV, 6);
        sViewsWithIds.put(R.id.waitListTV, 7);
    }

    // views
    private final LinearLayout mRoot;
    private long mDirtyFlags = -1L;

    public PolBinding(DataBindingComponent bindingComponent,
                           View root) {
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private PolBinding(DataBindingComponent bindingComponent, View root,
                             Object[] bindings) {
        // The order follows the base constructor, not the slots. headerForHidden (slot 1) becomes
        // headerLayout, isMainTV (3) becomes isMainText, polDataTV (6) polDataText,
        // polDataTitlesTV (5) polDataTitlesText, polNameTV (4) polNameText, polNumTV (2)
        // polNumText and waitListTV (7) waitListText.
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[1]
                , (TypefacedTextView) bindings[3]
                , (TypefacedTextView) bindings[6]
                , (TypefacedTextView) bindings[5]
                , (TypefacedTextView) bindings[4]
                , (TypefacedTextView) bindings[2]
                , (TypefacedTextView) bindings[7]
        );
        this.mRoot = (LinearLayout)bindings[0];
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
