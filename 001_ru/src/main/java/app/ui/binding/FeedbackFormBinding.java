/*
 * Ties a feedback form layout to typed fields: seven text inputs, an organisation row, the scroll
 * container, a send frame and its button. Construction maps the view tree into eleven slots,
 * passes them to the superclass in its parameter order, tags the root and marks the binding dirty.
 * executeBindings, hasPendingBindings and invalidateAll share mDirtyFlags under the instance lock,
 * and no variables or observed fields are handled.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.R;

public class FeedbackFormBinding extends FeedbackFormBindingBase {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * These slot numbers decide which array index each widget lands in, and the constructor's
     * casts depend on them, so changing an entry means changing the matching cast.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    private long mDirtyFlags = -1L;
    static {
        VIEW_IDS.put(R.id.et_feedback_name, 1);
        VIEW_IDS.put(R.id.et_feedback_org, 2);
        VIEW_IDS.put(R.id.orgLayout, 3);
        VIEW_IDS.put(R.id.et_feedback_spec, 4);
        VIEW_IDS.put(R.id.et_feedback_theme, 5);
        VIEW_IDS.put(R.id.et_feedback_email, 6);
        VIEW_IDS.put(R.id.et_feedback_phone, 7);
        VIEW_IDS.put(R.id.et_feedback_message, 8);
        VIEW_IDS.put(R.id.send, 9);
        VIEW_IDS.put(R.id.sendButton, 10);
    }

    public FeedbackFormBinding(DataBindingComponent bindingComponent, View root) {
        // The count 11 covers slot 0 for the root plus the ten ids in VIEW_IDS.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, INCLUDES, VIEW_IDS));
    }
    private FeedbackFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in superclass parameter order, not slot order: email is slot 6, message 8, name
        // 1. Swapping two of the edit texts silently swaps widgets, and a mismatched type fails
        // the cast.
        super(bindingComponent, root, 0
            , (ru.galmevia.android.widget.TypefacedEditText) bindings[6]
            , (ru.galmevia.android.widget.TypefacedEditText) bindings[8]
            , (ru.galmevia.android.widget.TypefacedEditText) bindings[1]
            , (ru.galmevia.android.widget.TypefacedEditText) bindings[2]
            , (ru.galmevia.android.widget.TypefacedEditText) bindings[7]
            , (ru.galmevia.android.widget.TypefacedEditText) bindings[4]
            , (ru.galmevia.android.widget.TypefacedEditText) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.FrameLayout) bindings[9]
            , (ru.galmevia.android.widget.TypefacedButton) bindings[10]
            );
        // The root is slot 0 and is exposed as scrollView, so its tag is cleared through that
        // field instead of a private one.
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
 
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Zeroing the flags under the lock makes hasPendingBindings report false once this has
        // run.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
