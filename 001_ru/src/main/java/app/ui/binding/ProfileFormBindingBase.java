/*
 * Exposes the profile form's six views as public final fields. Three of them, birthdayET,
 * bloodTypeET and sexET, are typed TypefacedTextView, not edit texts, so code that needs editing
 * features must go through growthET. smokingSB is a SwitchButton from the kyleduo switchbutton
 * library. Every field is set once, after the ViewDataBinding super call.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.kyleduo.switchbutton.SwitchButton;

import ru.galmevia.android.widget.TypefacedButton;
import ru.galmevia.android.widget.TypefacedEditText;
import ru.galmevia.android.widget.TypefacedTextView;

public abstract class ProfileFormBindingBase extends ViewDataBinding {
  public final TypefacedTextView birthdayET;

  public final TypefacedTextView bloodTypeET;

  public final TypefacedEditText growthET;

  public final TypefacedButton saveButton;

  public final TypefacedTextView sexET;

  public final SwitchButton smokingSB;

  /**
   * birthdayET, bloodTypeET and sexET share a type, so a misordered call would compile but wire
   * the wrong fields.
   */
  protected ProfileFormBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TypefacedTextView birthdayET, TypefacedTextView bloodTypeET, TypefacedEditText growthET,
      TypefacedButton saveButton, TypefacedTextView sexET, SwitchButton smokingSB) {
    super(_bindingComponent, _root, _localFieldCount);
    this.birthdayET = birthdayET;
    this.bloodTypeET = bloodTypeET;
    this.growthET = growthET;
    this.saveButton = saveButton;
    this.sexET = sexET;
    this.smokingSB = smokingSB;
  }
}
