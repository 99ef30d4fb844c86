/*
 * Binds the patient list screen: a RelativeLayout root holding a code text, a message text, a line
 * container, a measure title, an all-measures text and a ListView. The table assigns slots 1 to 6,
 * and mapBindings returns a seven-slot array with the root at 0. The views go to
 * PatientListBindingBase, and the root stays private. The dirty flag, guarded by the instance
 * lock, only records whether a pass is pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.R;

public class PatientListBinding extends PatientListBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;

  /**
   * Maps each id to its slot; slot 0 stays free for the root.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.codeTV, 1);
    sViewsWithIds.put(R.id.messageTV, 2);
    sViewsWithIds.put(R.id.line, 3);
    sViewsWithIds.put(R.id.measureTitle, 4);
    sViewsWithIds.put(R.id.allMeasures, 5);
    sViewsWithIds.put(R.id.patientsLV, 6);
  }

  private final RelativeLayout rootLayout;

  /**
   * All bits set at construction, so the first pass counts as pending.
   */
  private long mDirtyFlags = -1L;

  public PatientListBinding(DataBindingComponent bindingComponent, View root) {
    // Seven slots: the highest slot, 6, plus one.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private PatientListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base's alphabetical field order. For example, allMeasures comes first
    // from slot 5, because R.id.allMeasures maps to 5. Four arguments are TypefacedTextViews, so a
    // reorder would compile but misplace texts.
    super(bindingComponent, root, 0
        , (ru.galmevia.android.widget.TypefacedTextView) bindings[5]
        , (ru.galmevia.android.widget.TypefacedTextView) bindings[1]
        , (android.widget.LinearLayout) bindings[3]
        , (ru.galmevia.android.widget.TypefacedTextView) bindings[4]
        , (ru.galmevia.android.widget.TypefacedTextView) bindings[2]
        , (android.widget.ListView) bindings[6]
        );
    // The layout root must be a RelativeLayout, or this cast throws.
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);

    setRootTag(root);
    // Marks the binding dirty and schedules its first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if(mDirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // the layout has no bound variables, so only the dirty flags are cleared
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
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
