/*
 * Exposes a single-text layout's root TypefacedTextView as a public final field, set once through
 * the constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.widget.TypefacedTextView;

public abstract class TextBindingBase extends ViewDataBinding {
  public final TypefacedTextView textView;

  protected TextBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TypefacedTextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }
}
