/*
 * Binds a CoordinatorLayout-rooted queue screen. mapBindings walks the tree once and fills a
 * four-slot array, with the root first and then the views listed in sViewsWithIds. The private
 * constructor casts those slots into QueueListBinding's fields, clears the root's view tag,
 * attaches this binding to the root and schedules a first rebind that only clears mDirtyFlags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.galmevia.android.R;
import ru.galmevia.android.widget.TypefacedTextView;

public class QueueListBindingImpl extends QueueListBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.awaitingTimeTV, 1);
    sViewsWithIds.put(R.id.swipe_container, 2);
    sViewsWithIds.put(R.id.queueList, 3);
  }

  private final CoordinatorLayout rootLayout;

  private long mDirtyFlags = -1L;

  public QueueListBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Length 4 covers the root plus three mapped IDs; a map index of 4 or more would not fit in
    // the array.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private QueueListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are read as text 1, list 3, container 2, following the map rather than the parameter
    // order.
    super(bindingComponent, root, 0
        , (TypefacedTextView) bindings[1]
        , (RecyclerView) bindings[3]
        , (SwipeRefreshLayout) bindings[2]
    );
    this.rootLayout = (CoordinatorLayout) bindings[0];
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
   * Returns false for every id because this layout declares no variables.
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
