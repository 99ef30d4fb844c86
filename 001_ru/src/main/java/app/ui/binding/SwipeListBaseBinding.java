/*
 * Abstract binding base that exposes a RecyclerView and its SwipeRefreshLayout as final fields set
 * once in the constructor; SpecialistListBinding supplies both from its mapped view slots.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class SwipeListBaseBinding extends ViewDataBinding {
  public final RecyclerView specialistList;

  public final SwipeRefreshLayout swipeContainer;

  protected SwipeListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView specialistList, SwipeRefreshLayout swipeContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.specialistList = specialistList;
    this.swipeContainer = swipeContainer;
  }
}
