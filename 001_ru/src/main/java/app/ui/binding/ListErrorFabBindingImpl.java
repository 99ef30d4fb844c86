/*
 * Binds a RelativeLayout-rooted screen that holds a list, an error text and a button. The public
 * constructor collects views by ID into a four-slot array, and the private one casts them into the
 * inherited fields, attaches this binding to the root and schedules a first pass. With no
 * variables, a pass only resets mDirtyFlags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.galmevia.android.R;
import ru.galmevia.android.widget.TypefacedTextView;

public class ListErrorFabBindingImpl extends ListErrorFabBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The ListView is found by the ID listView but is exposed as the field list.
    sViewsWithIds.put(R.id.listView, 1);
    sViewsWithIds.put(R.id.errorTV, 2);
    sViewsWithIds.put(R.id.fab, 3);
  }

  private final RelativeLayout rootLayout;

  /**
   * All bits are set until the constructor's invalidateAll lowers the value to 1; any nonzero
   * value makes hasPendingBindings return true until executeBindings sets it to zero.
   */
  private long mDirtyFlags = -1L;

  public ListErrorFabBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ListErrorFabBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TypefacedTextView) bindings[2]
        , (FloatingActionButton) bindings[3]
        , (ListView) bindings[1]
    );
    this.rootLayout = (RelativeLayout) bindings[0];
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

  /**
   * No variables are declared, so every variableId is reported as unhandled.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
