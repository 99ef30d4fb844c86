/*
 * Holds final references to an error text view, a floating action button and a ListView of one
 * layout; ListErrorFabBindingImpl supplies them from its mapped views, and the constructor stores
 * each once after initializing ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.galmevia.android.widget.TypefacedTextView;

public abstract class ListErrorFabBinding extends ViewDataBinding {
  public final TypefacedTextView errorTV;

  public final FloatingActionButton fab;

  public final ListView list;

  protected ListErrorFabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TypefacedTextView errorTV, FloatingActionButton fab, ListView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorTV = errorTV;
    this.fab = fab;
    this.list = list;
  }
}
