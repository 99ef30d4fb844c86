/*
 * Binds a layout whose only view is an ImageView that is also the root. There is no id table, so
 * mapBindings fills a one-slot array with the root alone. A pass does nothing but clear the dirty
 * flag, which the instance lock guards.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ImageBinding extends ImageBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;

  /**
   * Null because no view is looked up by id; the one view is the root, which mapBindings places at
   * slot 0 without needing the table.
   */
  private static final SparseIntArray sViewsWithIds =
      null;

  private long mDirtyFlags = -1L;

  public ImageBinding(DataBindingComponent bindingComponent, View root) {
    // One slot, for the root ImageView.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private ImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[0]
        );
    // imageView is the root here, so this clears the root's marker tag before setRootTag stores
    // the binding on it.
    this.imageView.setTag(null);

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
