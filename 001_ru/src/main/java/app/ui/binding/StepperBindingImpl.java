/*
 * Binds a LinearLayout-rooted layout that holds a vertical stepper form. mapBindings fills a
 * two-slot array, with the root at 0 and the view with ID stepper at 1. The private constructor
 * casts slot 1 into the stepper field, clears the root's view tag, attaches this binding to root
 * and requests a first rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ernestoyaquello.com.verticalstepperform.VerticalStepperFormLayout;

import ru.galmevia.android.R;

public class StepperBindingImpl extends StepperBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.stepper, 1);
  }

  private final LinearLayout rootLayout;

  /**
   * Starts with all bits set; the constructor's invalidateAll sets it to 1, and executeBindings
   * clears it to 0.
   */
  private long mDirtyFlags = -1L;

  public StepperBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private StepperBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (VerticalStepperFormLayout) bindings[1]
    );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      long dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (this.mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      this.mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  /**
   * There are no observed fields: the constructor passes 0 as the local field count, so nothing
   * reports changes here.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
