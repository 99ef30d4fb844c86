/*
 * Binds the specialist form layout, rooted in a ConstraintLayout, to nine view fields. The public
 * constructor has the data binding library find every mapped view in one pass and return them by
 * slot. The private constructor casts each slot to the parent's parameter type, keeps the root and
 * requests a first rebind. After that, executeBindings only resets the dirty flag, since the
 * binding holds no variables and watches no fields.
 */
package app.ui.binding;

import android.view.View;

import ru.galmevia.android.R;
import ru.galmevia.android.widget.TypefacedButton;
import ru.galmevia.android.widget.TypefacedEditText;
import ru.galmevia.android.widget.TypefacedTextView;

public class SpecialistFormBinding extends SpecialistFormBaseBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Layout ids differ from field names here. choosePolicyTV, emailInputLL, emailInputET,
        // searchExternal, nextStep and banner_iv feed choosePolicyText, emailInputLayout,
        // emailInput, searchExternalCheckBox, nextButton and bannerImage. Slot 0 is the root.
        sViewsWithIds.put(R.id.sectionTitle, 1);
        sViewsWithIds.put(R.id.choosePolicyTV, 2);
        sViewsWithIds.put(R.id.specialistSection, 3);
        sViewsWithIds.put(R.id.selectedSpecialistTV, 4);
        sViewsWithIds.put(R.id.emailInputLL, 5);
        sViewsWithIds.put(R.id.emailInputET, 6);
        sViewsWithIds.put(R.id.searchExternal, 7);
        sViewsWithIds.put(R.id.nextStep, 8);
        sViewsWithIds.put(R.id.banner_iv, 9);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mRootLayout;

    public SpecialistFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 10 is the root slot plus nine ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private SpecialistFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in the parent's alphabetical order, so the banner from slot 9 comes first
        // and the section title from slot 1 is seventh.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (TypefacedTextView) bindings[2]
            , (TypefacedEditText) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (TypefacedButton) bindings[8]
            , (android.widget.CheckBox) bindings[7]
            , (TypefacedTextView) bindings[1]
            , (TypefacedTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            );
        this.mDirtyFlags = 0xffffffffffffffffL;
        mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
