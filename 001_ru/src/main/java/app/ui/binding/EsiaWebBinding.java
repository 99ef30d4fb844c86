/*
 * Ties a layout made of a web view, an error panel with its text, and a refresh button to typed
 * fields, and accepts no variables. The public constructor maps the view tree into five slots
 * once. The private constructor then casts each slot to its widget, hands the widgets to the
 * superclass, tags the root and marks the binding dirty. executeBindings, hasPendingBindings and
 * invalidateAll share mDirtyFlags under the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.R;

public class EsiaWebBinding extends EsiaWebBindingBase {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps each layout id to its slot in the bindings array; slot 0 is the root, so these ids fill
     * slots 1 through 4.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    // views
    private final android.widget.RelativeLayout mboundView0;

    /**
     * Starts with every bit set, so a new binding reports pending work; invalidateAll lowers it to
     * one bit and executeBindings clears it.
     */
    private long mDirtyFlags = -1L;
    static {
        VIEW_IDS.put(R.id.esiaWeb, 1);
        VIEW_IDS.put(R.id.errorLL, 2);
        VIEW_IDS.put(R.id.errorTV, 3);
        VIEW_IDS.put(R.id.refresh_button, 4);
    }

    public EsiaWebBinding(DataBindingComponent bindingComponent, View root) {
        // The count 5 must equal the slots in use: the root plus the four ids in VIEW_IDS.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS));
    }
    private EsiaWebBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (ru.galmevia.android.widget.TypefacedTextView) bindings[3]
            , (android.webkit.WebView) bindings[1]
            , (ru.galmevia.android.widget.TypefacedButton) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root is cleared of its tag, and setRootTag then stores this binding on the root view
        // so it can be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and requests a rebind, so executeBindings runs before the layout is
        // first drawn.
        invalidateAll();
    }
 
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and zeroed in one locked step so an invalidateAll from another thread is
        // not lost; nothing follows because this layout binds no expressions.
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
        // No variable id is accepted, so every call returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
