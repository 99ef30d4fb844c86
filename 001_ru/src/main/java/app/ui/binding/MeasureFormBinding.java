/*
 * Binds the measurement form: a ScrollView root and seventeen id-listed views. The table maps each
 * id to slots 1 through 17, and mapBindings returns an 18-slot array. The private constructor
 * passes the slots to MeasureFormBindingBase and keeps the root privately. Nothing is bound, so
 * executeBindings only clears the lock-guarded dirty flag that invalidateAll sets.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.R;

public class MeasureFormBinding extends MeasureFormBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;

  /**
   * Gives each id a slot from 1 to 17; slot 0 is left for the root. Two ids mapped to one slot
   * would make the later mapping overwrite the earlier one in the array.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.measureLayout, 1);
    sViewsWithIds.put(R.id.measureTitle, 2);
    sViewsWithIds.put(R.id.drugLayout, 3);
    sViewsWithIds.put(R.id.valueInputLayout, 4);
    sViewsWithIds.put(R.id.valueInput, 5);
    sViewsWithIds.put(R.id.periodChange, 6);
    sViewsWithIds.put(R.id.periodText, 7);
    sViewsWithIds.put(R.id.periodTitle, 8);
    sViewsWithIds.put(R.id.periodLayout, 9);
    sViewsWithIds.put(R.id.countText, 10);
    sViewsWithIds.put(R.id.minusButton, 11);
    sViewsWithIds.put(R.id.plusButton, 12);
    sViewsWithIds.put(R.id.dayCountValue, 13);
    sViewsWithIds.put(R.id.dayCountLayout, 14);
    sViewsWithIds.put(R.id.checkFoodLayout, 15);
    sViewsWithIds.put(R.id.checkFood, 16);
    sViewsWithIds.put(R.id.clearSchedule, 17);
  }

  private final ScrollView rootScrollView;

  /**
   * All bits set at start, so the binding is pending until its first pass.
   */
  private long mDirtyFlags = -1L;

  public MeasureFormBinding(DataBindingComponent bindingComponent, View root) {
    // The size 18 is the highest slot, 17, plus one.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }

  private MeasureFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor, whose parameters run alphabetically by field name, so
    // the slots appear out of order. For example, clearSchedule takes slot 17 as a TypefacedButton
    // because R.id.clearSchedule maps to 17, and valueInput takes slot 5 as a TypefacedEditText.
    // Each cast must match the widget in the layout, or construction throws a ClassCastException.
    super(bindingComponent, root, 0
        , (android.widget.CheckBox) bindings[16]
        , (android.widget.LinearLayout) bindings[15]
        , (ru.galmevia.android.widget.TypefacedButton) bindings[17]
        , (ru.galmevia.android.widget.TypefacedTextView) bindings[10]
        , (android.widget.LinearLayout) bindings[14]
        , (ru.galmevia.android.widget.TypefacedTextView) bindings[13]
        , (android.widget.RelativeLayout) bindings[3]
        , (android.widget.LinearLayout) bindings[1]
        , (ru.galmevia.android.widget.TypefacedTextView) bindings[2]
        , (android.widget.ImageButton) bindings[11]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.LinearLayout) bindings[9]
        , (ru.galmevia.android.widget.TypefacedTextView) bindings[7]
        , (ru.galmevia.android.widget.TypefacedTextView) bindings[8]
        , (android.widget.ImageButton) bindings[12]
        , (ru.galmevia.android.widget.TypefacedEditText) bindings[5]
        , (android.widget.LinearLayout) bindings[4]
        );
    // The root must be a ScrollView for this cast to succeed.
    this.rootScrollView = (ScrollView) bindings[0];
    // Clears the root's marker tag; the other views are left as mapping found them.
    this.rootScrollView.setTag(null);

    setRootTag(root);
    // Marks the binding dirty and schedules the first pass.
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
