/*
 * Binds a small input layout: a LinearLayout root holding two TypefacedEditTexts. The table puts
 * weightInput at slot 1 and girthWaistInput at slot 2, and mapBindings returns a three-slot array
 * with the root at 0. The root stays private, and the edit texts are public through
 * MeasureInputBindingBase. The lock-guarded dirty flag only tracks whether a pass is pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.R;

public class MeasureInputBinding extends MeasureInputBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.weightInput, 1);
    sViewsWithIds.put(R.id.girthWaistInput, 2);
  }

  /**
   * Private, because it is used only to clear the root's marker tag.
   */
  private final LinearLayout rootLayout;

  /**
   * All bits set, so the binding counts as pending before the first pass.
   */
  private long mDirtyFlags = -1L;

  public MeasureInputBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots: the root plus the two id-listed inputs.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private MeasureInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The base expects girthWaistInput first, so slot 2 comes before slot 1. Both are
    // TypefacedEditText, so swapping them would compile but would swap which field edits weight.
    super(bindingComponent, root, 0
        , (ru.galmevia.android.widget.TypefacedEditText) bindings[2]
        , (ru.galmevia.android.widget.TypefacedEditText) bindings[1]
        );
    // Assumes the layout root is a LinearLayout; any other root type throws here.
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);

    setRootTag(root);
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
