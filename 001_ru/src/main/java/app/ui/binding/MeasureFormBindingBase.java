/*
 * Exposes the measurement form's seventeen views as public final fields typed to their widgets.
 * The set includes an editable value field, minus and plus buttons beside a day-count text, period
 * rows, a food checkbox with its layout, and a clear-schedule button. A subclass supplies every
 * reference in one constructor call after the ViewDataBinding super call, and the fields stay
 * fixed afterwards, so code handling clicks or input can hold them freely.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.widget.TypefacedButton;
import ru.galmevia.android.widget.TypefacedEditText;
import ru.galmevia.android.widget.TypefacedTextView;

public abstract class MeasureFormBindingBase extends ViewDataBinding {
  public final CheckBox checkFood;

  public final LinearLayout checkFoodLayout;

  public final TypefacedButton clearSchedule;

  public final TypefacedTextView countText;

  public final LinearLayout dayCountLayout;

  public final TypefacedTextView dayCountValue;

  public final RelativeLayout drugLayout;

  public final LinearLayout measureLayout;

  public final TypefacedTextView measureTitle;

  public final ImageButton minusButton;

  public final LinearLayout periodChange;

  public final LinearLayout periodLayout;

  public final TypefacedTextView periodText;

  public final TypefacedTextView periodTitle;

  public final ImageButton plusButton;

  public final TypefacedEditText valueInput;

  public final LinearLayout valueInputLayout;

  /**
   * Parameters are ordered alphabetically by field name. Many of them share a type: there are six
   * LinearLayouts and five TypefacedTextViews. Passing two same-typed views in the wrong order
   * would compile but wire, for example, periodText where periodTitle belongs, so the call site
   * must keep this order exactly.
   */
  protected MeasureFormBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkFood, LinearLayout checkFoodLayout, TypefacedButton clearSchedule,
      TypefacedTextView countText, LinearLayout dayCountLayout, TypefacedTextView dayCountValue,
      RelativeLayout drugLayout, LinearLayout measureLayout, TypefacedTextView measureTitle,
      ImageButton minusButton, LinearLayout periodChange, LinearLayout periodLayout,
      TypefacedTextView periodText, TypefacedTextView periodTitle, ImageButton plusButton,
      TypefacedEditText valueInput, LinearLayout valueInputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkFood = checkFood;
    this.checkFoodLayout = checkFoodLayout;
    this.clearSchedule = clearSchedule;
    this.countText = countText;
    this.dayCountLayout = dayCountLayout;
    this.dayCountValue = dayCountValue;
    this.drugLayout = drugLayout;
    this.measureLayout = measureLayout;
    this.measureTitle = measureTitle;
    this.minusButton = minusButton;
    this.periodChange = periodChange;
    this.periodLayout = periodLayout;
    this.periodText = periodText;
    this.periodTitle = periodTitle;
    this.plusButton = plusButton;
    this.valueInput = valueInput;
    this.valueInputLayout = valueInputLayout;
  }
}
