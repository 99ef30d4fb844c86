/*
 * Abstract binding base that holds one TypefacedEditText and two RadioButtons as final fields set
 * once in the constructor. The two buttons are matched by position and share a type, so passing
 * them swapped compiles but binds each one to the other's field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RadioButton;

import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.widget.TypefacedEditText;

public abstract class RadioFormBaseBinding extends ViewDataBinding {
  public final TypefacedEditText inputField;

  public final RadioButton firstRadio;

  public final RadioButton secondRadio;

  protected RadioFormBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TypefacedEditText inputField, RadioButton firstRadio, RadioButton secondRadio) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputField = inputField;
    this.firstRadio = firstRadio;
    this.secondRadio = secondRadio;
  }
}
