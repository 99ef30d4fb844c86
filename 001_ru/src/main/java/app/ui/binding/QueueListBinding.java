/*
 * Holds final references to a waiting-time text view, a RecyclerView and its SwipeRefreshLayout;
 * QueueListBindingImpl supplies them from its mapped view array, and the constructor stores each
 * once after ViewDataBinding is initialized with the binding arguments.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.galmevia.android.widget.TypefacedTextView;

public abstract class QueueListBinding extends ViewDataBinding {
  public final TypefacedTextView awaitingTimeTV;

  public final RecyclerView queueList;

  public final SwipeRefreshLayout swipeContainer;

  protected QueueListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TypefacedTextView awaitingTimeTV, RecyclerView queueList,
      SwipeRefreshLayout swipeContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.awaitingTimeTV = awaitingTimeTV;
    this.queueList = queueList;
    this.swipeContainer = swipeContainer;
  }
}
