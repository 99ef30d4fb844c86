/*
 * Fills FabListRefreshBinding for a CoordinatorLayout-rooted list screen with pull-to-refresh and
 * a floating button. mapBindings collects the root and three views by ID into a four-slot array.
 * The private constructor casts the slots into the inherited fields, attaches this binding to the
 * root and triggers the first rebind, which only resets mDirtyFlags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.galmevia.android.R;

public class PolicyListBindingImpl extends FabListRefreshBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot numbers here are the indices the private constructor reads: swipe_container 1, policyList
   * 2, floating_button 3.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.swipe_container, 1);
    sViewsWithIds.put(R.id.policyList, 2);
    sViewsWithIds.put(R.id.floating_button, 3);
  }

  private final CoordinatorLayout rootLayout;

  private long mDirtyFlags = -1L;

  public PolicyListBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private PolicyListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the base constructor's order of button, list, container, which is why the
    // slots are read as 3, 2, 1.
    super(bindingComponent, root, 0
        , (FloatingActionButton) bindings[3]
        , (RecyclerView) bindings[2]
        , (SwipeRefreshLayout) bindings[1]
    );
    this.rootLayout = (CoordinatorLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Stores this binding in the root view's tag, so the root can later be matched back to it.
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

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
