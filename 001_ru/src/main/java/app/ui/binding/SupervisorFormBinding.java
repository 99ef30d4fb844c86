/*
 * Holds final references to two text inputs, two labels and a button of one form layout; the
 * constructor initializes ViewDataBinding and stores each view once.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.widget.TypefacedButton;
import ru.galmevia.android.widget.TypefacedEditText;
import ru.galmevia.android.widget.TypefacedTextView;

public abstract class SupervisorFormBinding extends ViewDataBinding {
  public final TypefacedEditText codeET;

  public final TypefacedTextView messageTV;

  public final TypefacedButton setSupervisorBTN;

  public final TypefacedEditText typeET;

  public final TypefacedTextView typeTV;

  /**
   * The parameter order (codeET, messageTV, setSupervisorBTN, typeET, typeTV) is alphabetical, not
   * the layout's order; SupervisorFormBindingImpl reads slots 2, 1, 5, 4, 3 to match.
   */
  protected SupervisorFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TypefacedEditText codeET, TypefacedTextView messageTV,
      TypefacedButton setSupervisorBTN, TypefacedEditText typeET, TypefacedTextView typeTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeET = codeET;
    this.messageTV = messageTV;
    this.setSupervisorBTN = setSupervisorBTN;
    this.typeET = typeET;
    this.typeTV = typeTV;
  }
}
