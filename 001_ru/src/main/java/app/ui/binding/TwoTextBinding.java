/*
 * Exposes two TypefacedTextView references of one layout as public, final fields, stored once by
 * the constructor after ViewDataBinding is initialized; both share a type, so passing them in
 * swapped order goes unnoticed.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.widget.TypefacedTextView;

public abstract class TwoTextBinding extends ViewDataBinding {
  public final TypefacedTextView firstText;

  public final TypefacedTextView secondText;

  protected TwoTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TypefacedTextView firstText, TypefacedTextView secondText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
  }
}
