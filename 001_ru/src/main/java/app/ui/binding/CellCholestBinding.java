/*
 * Concrete binding for a five-text row: one mapBindings pass finds titleText, subtitleText,
 * valueText, unitText and noteText, and the private constructor passes them to
 * MultiTextBindingBase in slot order. The layout has no variables, so mDirtyFlags, set by
 * invalidateAll and cleared by executeBindings, is the binding's only state.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import ru.galmevia.android.R;

/**
 * Binds cell_cholest.xml: the root LinearLayout or frame at slot 0, the views by id from slot 1 on.
 */
public class CellCholestBinding extends MultiTextBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These slot numbers decide which super constructor argument each view becomes: titleText
        // is 1, and so on up to noteText at 5.
        sViewsWithIds.put(R.id.titleText, 1);
        sViewsWithIds.put(R.id.subtitleText, 2);
        sViewsWithIds.put(R.id.valueText, 3);
        sViewsWithIds.put(R.id.unitText, 4);
        sViewsWithIds.put(R.id.noteText, 5);
    }

    private final android.widget.LinearLayout mRoot;

    private long mDirtyFlags = -1L;

    public CellCholestBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root at 0 plus the five ids at 1 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private CellCholestBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reordering these casts, or the ids above, would put each text into a different field of
        // the base class.
        super(bindingComponent, root, 0
                , (ru.galmevia.android.widget.TypefacedTextView) bindings[1]
                , (ru.galmevia.android.widget.TypefacedTextView) bindings[2]
                , (ru.galmevia.android.widget.TypefacedTextView) bindings[3]
                , (ru.galmevia.android.widget.TypefacedTextView) bindings[4]
                , (ru.galmevia.android.widget.TypefacedTextView) bindings[5]);
        this.mRoot = (android.widget.LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings, so hasPendingBindings
        // is true until the library runs it.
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
