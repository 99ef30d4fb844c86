/*
 * Holds one public, final TypefacedTextView reference for a layout, stored by the constructor
 * after it initializes ViewDataBinding with the binding arguments.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.widget.TypefacedTextView;

public abstract class SingleTextBinding2 extends ViewDataBinding {
  public final TypefacedTextView text;

  protected SingleTextBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      TypefacedTextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text = text;
  }
}
