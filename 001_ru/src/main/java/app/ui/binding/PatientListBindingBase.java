/*
 * Exposes the patient list screen's views as public final fields typed to their widgets: four
 * TypefacedTextViews, a LinearLayout and the ListView, named patientsLV. A subclass sets each
 * field once, after the ViewDataBinding super call, and list code can keep the ListView reference
 * for the life of the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.widget.TypefacedTextView;

public abstract class PatientListBindingBase extends ViewDataBinding {
  public final TypefacedTextView allMeasures;

  public final TypefacedTextView codeTV;

  public final LinearLayout line;

  public final TypefacedTextView measureTitle;

  public final TypefacedTextView messageTV;

  public final ListView patientsLV;

  /**
   * Parameters run alphabetically by field name. Four of them share the TypefacedTextView type, so
   * call sites must keep this order, or texts such as codeTV and messageTV are swapped silently.
   */
  protected PatientListBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TypefacedTextView allMeasures, TypefacedTextView codeTV, LinearLayout line,
      TypefacedTextView measureTitle, TypefacedTextView messageTV, ListView patientsLV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allMeasures = allMeasures;
    this.codeTV = codeTV;
    this.line = line;
    this.measureTitle = measureTitle;
    this.messageTV = messageTV;
    this.patientsLV = patientsLV;
  }
}
