/*
 * Ties a PIN entry screen to typed fields: a content area, a keypad of four rows holding three
 * included keypad cells each, a reset label and a progress bar. The static block records which
 * included layout sits in which row and which slot it takes. The public constructor maps the tree
 * into 26 slots; the private one stores the rows, registers each cell as a contained binding and
 * marks everything dirty. executeBindings, hasPendingBindings and invalidateAll each act on this
 * binding first and then pass the same call to all twelve cells.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.R;

public class PinCodeBinding extends ProgressBaseBinding {

    /**
     * Sized to the full slot count, 26, so every parent index given to setIncludes is a valid
     * position.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(26);
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    
    // views
    private final android.widget.RelativeLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;

    private long mDirtyFlags = -1L;
    static {
        // The row in slot 1 includes three copies of cell_esia_keyboard bound to slots 5, 6 and 7;
        // rows 2, 3 and 4 follow with slots 8 to 10, 11 to 13 and 14 to 16.
        INCLUDES.setIncludes(1, 
            new String[] {"cell_esia_keyboard", "cell_esia_keyboard", "cell_esia_keyboard"},
            new int[] {5, 6, 7},
            new int[] {R.layout.cell_esia_keyboard, R.layout.cell_esia_keyboard, R.layout.cell_esia_keyboard});
        
        INCLUDES.setIncludes(2, 
            new String[] {"cell_esia_keyboard", "cell_esia_keyboard", "cell_esia_keyboard"},
            new int[] {8, 9, 10},
            new int[] {R.layout.cell_esia_keyboard, R.layout.cell_esia_keyboard, R.layout.cell_esia_keyboard});
        
        INCLUDES.setIncludes(3, 
            new String[] {"cell_esia_keyboard", "cell_esia_keyboard", "cell_esia_keyboard"},
            new int[] {11, 12, 13},
            new int[] {R.layout.cell_esia_keyboard, R.layout.cell_esia_keyboard, R.layout.cell_esia_keyboard});
        
        INCLUDES.setIncludes(4, 
            new String[] {"cell_esia_keyboard", "cell_esia_keyboard", "cell_esia_keyboard"},
            new int[] {14, 15, 16},
            new int[] {R.layout.cell_esia_keyboard, R.layout.cell_esia_keyboard, R.layout.cell_esia_keyboard});
        

        // Plain views take slots 17 to 25, after all included cells, so no slot is used twice.
        VIEW_IDS.put(R.id.pinCodeContentRL, 17);
        VIEW_IDS.put(R.id.guideline1, 18);
        VIEW_IDS.put(R.id.guideline2, 19);
        VIEW_IDS.put(R.id.guideline3, 20);
        VIEW_IDS.put(R.id.titlePinTV, 21);
        VIEW_IDS.put(R.id.pinStateLL, 22);
        VIEW_IDS.put(R.id.keyboardLL, 23);
        VIEW_IDS.put(R.id.resetPinTV, 24);
        VIEW_IDS.put(R.id.pinCodeProgress, 25);
    }
    // included keyboard cells and the rows holding them
    private final KeyPadBinding mboundView10;
    private final KeyPadBinding mboundView11;
    private final KeyPadBinding mboundView12;
    private final android.widget.LinearLayout mboundView2;
    private final KeyPadBinding mboundView3;
    private final KeyPadBinding mboundView4;
    private final KeyPadBinding mboundView5;
    private final android.widget.LinearLayout mboundView6;
    private final KeyPadBinding mboundView7;
    private final KeyPadBinding mboundView8;
    private final KeyPadBinding mboundView9;
    private final android.widget.LinearLayout mboundView14;
    private final KeyPadBinding mboundView15;
    private final KeyPadBinding mboundView16;
    private final KeyPadBinding mboundView17;

    public PinCodeBinding(DataBindingComponent bindingComponent, View root) {
        // 26 is 1 root + 4 rows + 12 cells + 9 mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, INCLUDES, VIEW_IDS));
    }
    private PinCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go in superclass parameter order: three guidelines from slots 18 to 20, the
        // keyboard container 23, the content area 17, the progress bar 25, the state row 22, then
        // the reset text 24 and the title text 21.
        super(bindingComponent, root, 0
            , (Guideline) bindings[18]
            , (Guideline) bindings[19]
            , (Guideline) bindings[20]
            , (android.widget.LinearLayout) bindings[23]
            , (ConstraintLayout) bindings[17]
            , (android.widget.ProgressBar) bindings[25]
            , (android.widget.LinearLayout) bindings[22]
            , (ru.galmevia.android.widget.TypefacedTextView) bindings[24]
            , (ru.galmevia.android.widget.TypefacedTextView) bindings[21]
            );
        // Slots 0 to 4 are the root and the four keypad rows; only their tags are cleared, because
        // the cells arrive as bindings and not as views.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (KeyPadBinding) bindings[5];
        // Registering the cell makes this binding its parent, so a rebind the cell requests is
        // routed through this binding.
        setContainedBinding(this.mboundView10);
        this.mboundView11 = (KeyPadBinding) bindings[6];
        setContainedBinding(this.mboundView11);
        this.mboundView12 = (KeyPadBinding) bindings[7];
        setContainedBinding(this.mboundView12);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (KeyPadBinding) bindings[8];
        setContainedBinding(this.mboundView3);
        this.mboundView4 = (KeyPadBinding) bindings[9];
        setContainedBinding(this.mboundView4);
        this.mboundView5 = (KeyPadBinding) bindings[10];
        setContainedBinding(this.mboundView5);
        this.mboundView6 = (android.widget.LinearLayout) bindings[3];
        this.mboundView6.setTag(null);
        this.mboundView7 = (KeyPadBinding) bindings[11];
        setContainedBinding(this.mboundView7);
        this.mboundView8 = (KeyPadBinding) bindings[12];
        setContainedBinding(this.mboundView8);
        this.mboundView9 = (KeyPadBinding) bindings[13];
        setContainedBinding(this.mboundView9);
        this.mboundView14 = (android.widget.LinearLayout) bindings[4];
        this.mboundView14.setTag(null);
        this.mboundView15 = (KeyPadBinding) bindings[14];
        setContainedBinding(this.mboundView15);
        this.mboundView16 = (KeyPadBinding) bindings[15];
        setContainedBinding(this.mboundView16);
        this.mboundView17 = (KeyPadBinding) bindings[16];
        setContainedBinding(this.mboundView17);
        // These calls come last because invalidateAll calls into every cell field, which must
        // already be assigned.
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
        // run the pending bindings of the included keyboard cells
        ViewDataBinding.executeBindingsOn(mboundView10);
        ViewDataBinding.executeBindingsOn(mboundView11);
        ViewDataBinding.executeBindingsOn(mboundView12);
        ViewDataBinding.executeBindingsOn(mboundView3);
        ViewDataBinding.executeBindingsOn(mboundView4);
        ViewDataBinding.executeBindingsOn(mboundView5);
        ViewDataBinding.executeBindingsOn(mboundView7);
        ViewDataBinding.executeBindingsOn(mboundView8);
        ViewDataBinding.executeBindingsOn(mboundView9);
        ViewDataBinding.executeBindingsOn(mboundView15);
        ViewDataBinding.executeBindingsOn(mboundView16);
        ViewDataBinding.executeBindingsOn(mboundView17);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // If any one cell has pending work, the whole screen reports pending; the checks stop at
        // the first true.
        if (mboundView10.hasPendingBindings()) {
            return true;
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (mboundView12.hasPendingBindings()) {
            return true;
        }
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        if (mboundView4.hasPendingBindings()) {
            return true;
        }
        if (mboundView5.hasPendingBindings()) {
            return true;
        }
        if (mboundView7.hasPendingBindings()) {
            return true;
        }
        if (mboundView8.hasPendingBindings()) {
            return true;
        }
        if (mboundView9.hasPendingBindings()) {
            return true;
        }
        if (mboundView15.hasPendingBindings()) {
            return true;
        }
        if (mboundView16.hasPendingBindings()) {
            return true;
        }
        if (mboundView17.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // Cells are invalidated before requestRebind so the single rebind that follows finds them
        // all dirty.
        mboundView10.invalidateAll();
        mboundView11.invalidateAll();
        mboundView12.invalidateAll();
        mboundView3.invalidateAll();
        mboundView4.invalidateAll();
        mboundView5.invalidateAll();
        mboundView7.invalidateAll();
        mboundView8.invalidateAll();
        mboundView9.invalidateAll();
        mboundView15.invalidateAll();
        mboundView16.invalidateAll();
        mboundView17.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, and nothing is forwarded to the cells.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
