/*
 * Exposes the measurement input layout's two edit texts, one for waist girth and one for weight,
 * as public final fields set once by the subclass.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.widget.TypefacedEditText;

public abstract class MeasureInputBindingBase extends ViewDataBinding {
  public final TypefacedEditText girthWaistInput;

  public final TypefacedEditText weightInput;

  /**
   * Both parameters share a type, so their order has to match the call site, or the two inputs are
   * swapped without any error.
   */
  protected MeasureInputBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TypefacedEditText girthWaistInput, TypefacedEditText weightInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.girthWaistInput = girthWaistInput;
    this.weightInput = weightInput;
  }
}
