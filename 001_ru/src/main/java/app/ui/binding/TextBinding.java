/*
 * Binds a layout made of a single TypefacedTextView, which is also the root. With no id table,
 * mapBindings returns one slot holding that root, and the base exposes it as textView. Passes only
 * clear the dirty flag, which the instance lock guards.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class TextBinding extends TextBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;

  /**
   * Null because the only view is the root, which mapBindings places at slot 0 without an id
   * lookup.
   */
  private static final SparseIntArray sViewsWithIds =
      null;

  private long mDirtyFlags = -1L;

  public TextBinding(DataBindingComponent bindingComponent, View root) {
    // One slot, for the root text view.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private TextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ru.galmevia.android.widget.TypefacedTextView) bindings[0]
        );
    // textView is the root, so this clears the root's own marker tag before the binding is stored
    // on it.
    this.textView.setTag(null);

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
