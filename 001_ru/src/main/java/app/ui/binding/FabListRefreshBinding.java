/*
 * Holds public, final references to a floating action button, a RecyclerView and a
 * SwipeRefreshLayout of one inflated layout, so callers reach them without view lookups.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FabListRefreshBinding extends ViewDataBinding {
  public final FloatingActionButton floatingButton;

  public final RecyclerView policyList;

  public final SwipeRefreshLayout swipeContainer;

  /**
   * PolicyListBindingImpl fills this from its mapped view array, and the three views arrive in the
   * order button, list, refresh container.
   */
  protected FabListRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton floatingButton, RecyclerView policyList,
      SwipeRefreshLayout swipeContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.floatingButton = floatingButton;
    this.policyList = policyList;
    this.swipeContainer = swipeContainer;
  }
}
