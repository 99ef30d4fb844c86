/*
 * Gives callers direct access to one label and three text inputs of a layout through public, final
 * fields, each set once in the constructor after ViewDataBinding is initialized.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.widget.TypefacedEditText;
import ru.galmevia.android.widget.TypefacedTextView;

public abstract class InputFieldsBinding extends ViewDataBinding {
  public final TypefacedEditText highInput;

  public final TypefacedTextView inputName;

  public final TypefacedEditText lowInput;

  public final TypefacedEditText pulseInput;

  /**
   * The parameter order (highInput, inputName, lowInput, pulseInput) differs from the field order,
   * so callers must pass the views in parameter order.
   */
  protected InputFieldsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TypefacedEditText highInput, TypefacedTextView inputName, TypefacedEditText lowInput,
      TypefacedEditText pulseInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.highInput = highInput;
    this.inputName = inputName;
    this.lowInput = lowInput;
    this.pulseInput = pulseInput;
  }
}
