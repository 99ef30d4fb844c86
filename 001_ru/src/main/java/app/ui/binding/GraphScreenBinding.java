/*
 * Binds the graph screen layout to the nineteen view fields of its parent. The public constructor
 * asks the data binding library to walk the inflated tree once and return the views by slot. The
 * private constructor casts each slot to its field type, keeps the ScrollView root and requests a
 * first rebind. Rebinding only resets the dirty flag, because the binding has no variables or
 * observed fields to apply.
 */
package app.ui.binding;

import android.view.View;

import ru.galmevia.android.R;
import ru.galmevia.android.widget.TypefacedTextView;

public class GraphScreenBinding extends GraphScreenBaseBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.selectMeasureRL, 1);
        sViewsWithIds.put(R.id.graphSpinner, 2);
        sViewsWithIds.put(R.id.dateRangeIV, 3);
        sViewsWithIds.put(R.id.lifehelperGraph, 4);
        sViewsWithIds.put(R.id.graphProgress, 5);
        sViewsWithIds.put(R.id.heartCL, 6);
        sViewsWithIds.put(R.id.guidelineHeart1, 7);
        sViewsWithIds.put(R.id.guidelineHeart2, 8);
        sViewsWithIds.put(R.id.heartIndexTV, 9);
        sViewsWithIds.put(R.id.heartTitleTV, 10);
        sViewsWithIds.put(R.id.heartTextTV, 11);
        sViewsWithIds.put(R.id.heartProgress, 12);
        sViewsWithIds.put(R.id.heartErrorTV, 13);
        sViewsWithIds.put(R.id.weightCL, 14);
        sViewsWithIds.put(R.id.guidelineWeight1, 15);
        sViewsWithIds.put(R.id.weightIndexTV, 16);
        sViewsWithIds.put(R.id.weightTV, 17);
        sViewsWithIds.put(R.id.weightProgress, 18);
        sViewsWithIds.put(R.id.weightErrorTV, 19);
    }
    // views
    private final android.widget.ScrollView mRootLayout;

    public GraphScreenBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 20 is the root slot plus the 19 mapped ids; a new id needs its own map entry, and this
        // count must grow with it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private GraphScreenBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts run in the parent's parameter order, so the slot numbers jump: dateRangeIcon comes
        // from slot 3, graphProgress from slot 5 and graphSpinner from slot 2. A slot holding a
        // view of another type throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.Spinner) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (TypefacedTextView) bindings[13]
            , (TypefacedTextView) bindings[9]
            , (android.widget.ProgressBar) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (TypefacedTextView) bindings[10]
            , (com.github.mikephil.charting.charts.CombinedChart) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (TypefacedTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (android.widget.ProgressBar) bindings[18]
            , (TypefacedTextView) bindings[17]
            );
        // Field initializers run after super returns, so mDirtyFlags already holds all ones here;
        // invalidateAll below replaces it with 1.
        this.mDirtyFlags = 0xffffffffffffffffL;
        mRootLayout = (android.widget.ScrollView) bindings[0];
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
