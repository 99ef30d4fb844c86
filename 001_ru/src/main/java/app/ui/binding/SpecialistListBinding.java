/*
 * Binding for a list layout whose root is a CoordinatorLayout containing a SwipeRefreshLayout and
 * a RecyclerView. mapBindings fills a 3-slot array with the root in slot 0, swipe_container in
 * slot 1 and specialistList in slot 2. No variables are bound, so dirtyFlags only records whether
 * a rebind has run since the last invalidateAll.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.galmevia.android.R;

public class SpecialistListBinding extends SwipeListBaseBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewIds = new SparseIntArray();

  static {
    viewIds.put(R.id.swipe_container, 1);
    viewIds.put(R.id.specialistList, 2);
  }

  private final CoordinatorLayout coordinator;

  private long dirtyFlags = -1;

  public SpecialistListBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIds));
  }

  private SpecialistListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The base takes the RecyclerView before the SwipeRefreshLayout, the reverse of slot order, so
    // bindings[2] is passed first. Swapping them would make the casts fail with
    // ClassCastException.
    super(bindingComponent, root, 0, (RecyclerView) bindings[2], (SwipeRefreshLayout) bindings[1]);
    this.coordinator = (CoordinatorLayout) bindings[0];
    this.coordinator.setTag(null);
    setRootTag(root);
    // rebind dirty flags
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1;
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
