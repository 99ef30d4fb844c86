/*
 * Exposes five TypefacedTextView references of one layout as public, final fields, stored once in
 * the constructor after ViewDataBinding is initialized with the binding arguments.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.widget.TypefacedTextView;

public abstract class RecordDetailsBinding extends ViewDataBinding {
  public final TypefacedTextView recAreaTV;

  public final TypefacedTextView recDateTV;

  public final TypefacedTextView recNameLpuTV;

  public final TypefacedTextView recSpecTV;

  public final TypefacedTextView recTimeTV;

  /**
   * All five parameters share one type, so a caller that passes them out of order gets no error,
   * only mislabeled fields.
   */
  protected RecordDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TypefacedTextView recAreaTV, TypefacedTextView recDateTV, TypefacedTextView recNameLpuTV,
      TypefacedTextView recSpecTV, TypefacedTextView recTimeTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recAreaTV = recAreaTV;
    this.recDateTV = recDateTV;
    this.recNameLpuTV = recNameLpuTV;
    this.recSpecTV = recSpecTV;
    this.recTimeTV = recTimeTV;
  }
}
