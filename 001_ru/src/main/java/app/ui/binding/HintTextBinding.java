/*
 * Binds the hint layout, whose ScrollView root holds one TypefacedTextView. mapBindings builds a
 * two-slot array: the root goes to slot 0 and the text view to slot 1, taken from sViewsWithIds.
 * The root stays private here, and only the text view is public through HintTextBindingBase. Since
 * no variables are bound, the dirty flag only marks whether a rebind is pending, and it is guarded
 * by the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.R;

public class HintTextBinding extends HintTextBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.textView, 1);
  }

  /**
   * Kept private: only the subclass needs it, to clear the root's marker tag.
   */
  private final ScrollView rootScrollView;

  /**
   * All bits set at start, so a pass counts as pending until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  public HintTextBinding(DataBindingComponent bindingComponent, View root) {
    // Two slots: the root at 0 and R.id.textView at 1.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private HintTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ru.galmevia.android.widget.TypefacedTextView) bindings[1]
        );
    // The cast depends on the layout's root being a ScrollView; any other root type fails here
    // with a ClassCastException.
    this.rootScrollView = (ScrollView) bindings[0];
    this.rootScrollView.setTag(null);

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
