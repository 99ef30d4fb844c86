/*
 * Holds one public, final TypefacedTextView reference named title, stored by the constructor after
 * ViewDataBinding is initialized with the binding arguments.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.widget.TypefacedTextView;

public abstract class TitleTextBinding extends ViewDataBinding {
  public final TypefacedTextView title;

  protected TitleTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TypefacedTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
  }
}
