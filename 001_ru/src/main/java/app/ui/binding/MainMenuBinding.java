/*
 * Binds the menu layout to MainMenuBaseBinding. The static table gives each of thirteen view ids a
 * slot from 1 to 13, mapBindings collects the views into a fourteen-slot array, and the private
 * constructor casts them into the base fields, with the RelativeLayout root in slot 0. Nothing is
 * ever written to the views; the class only tracks whether a rebind is pending.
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

public class MainMenuBinding extends MainMenuBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.phoneTV, 1);
        sViewsWithIds.put(R.id.newRecord, 2);
        sViewsWithIds.put(R.id.records, 3);
        sViewsWithIds.put(R.id.recordsDivider, 4);
        sViewsWithIds.put(R.id.queue, 5);
        sViewsWithIds.put(R.id.pol, 6);
        sViewsWithIds.put(R.id.policyDivider, 7);
        sViewsWithIds.put(R.id.lpu, 8);
        sViewsWithIds.put(R.id.lifehelper, 9);
        sViewsWithIds.put(R.id.bottomButtonsLL, 10);
        sViewsWithIds.put(R.id.documents, 11);
        sViewsWithIds.put(R.id.feedback, 12);
        sViewsWithIds.put(R.id.itemText, 13);
    }

    // views
    private final RelativeLayout mRoot;
    private long mDirtyFlags = -1L;

    public MainMenuBinding(DataBindingComponent bindingComponent,
                           View root) {
        // Fourteen is the highest slot (13, for itemText) plus one for the root in slot 0.
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private MainMenuBinding(DataBindingComponent bindingComponent, View root,
                             Object[] bindings) {
        // Base parameter order differs from slot order. bottomButtonsLL in slot 10 goes first as
        // bottomButtonsLayout, and phoneTV in slot 1 goes eighth as phoneText.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[10]
                , (RelativeLayout) bindings[11]
                , (RelativeLayout) bindings[12]
                , (TypefacedTextView) bindings[13]
                , (LinearLayout) bindings[9]
                , (LinearLayout) bindings[8]
                , (LinearLayout) bindings[2]
                , (TypefacedTextView) bindings[1]
                , (LinearLayout) bindings[6]
                , (View) bindings[7]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[3]
                , (View) bindings[4]
        );
        // Clears the root's tag and registers this binding on the root view. invalidateAll then
        // marks the binding dirty and requests the first rebind.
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
