/*
 * Abstract data-binding base that holds direct references to seventeen views of an appointment
 * layout: twelve text views, three LinearLayouts, one CheckBox and one TypefacedButton. Every
 * field is final and is set once in the constructor, so a subclass such as AppointmentBinding2
 * must locate all the views before it calls super.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.widget.TypefacedButton;
import ru.galmevia.android.widget.TypefacedTextView;

public abstract class AppointmentBaseBinding extends ViewDataBinding {
  public final LinearLayout areaLayout;

  public final TypefacedTextView areaText;

  public final CheckBox calendarCheck;

  public final TypefacedButton cancelButton;

  public final LinearLayout costLayout;

  public final TypefacedTextView costText;

  public final TypefacedTextView dateText;

  public final TypefacedTextView doctorText;

  public final TypefacedTextView kabNumText;

  public final LinearLayout linePTimeLayout;

  public final TypefacedTextView lpuAddressText;

  public final TypefacedTextView lpuNameText;

  public final TypefacedTextView lpuPhoneText;

  public final TypefacedTextView patFioText;

  public final TypefacedTextView patPTimeText;

  public final TypefacedTextView specialistNameText;

  public final TypefacedTextView timeText;

  /**
   * Arguments are matched by position, and twelve of them share the type TypefacedTextView.
   * Swapping two of them still compiles but wires the wrong view to a field, so a subclass must
   * keep this exact order.
   */
  protected AppointmentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout areaLayout, TypefacedTextView areaText, CheckBox calendarCheck,
      TypefacedButton cancelButton, LinearLayout costLayout, TypefacedTextView costText,
      TypefacedTextView dateText, TypefacedTextView doctorText, TypefacedTextView kabNumText,
      LinearLayout linePTimeLayout, TypefacedTextView lpuAddressText,
      TypefacedTextView lpuNameText, TypefacedTextView lpuPhoneText, TypefacedTextView patFioText,
      TypefacedTextView patPTimeText, TypefacedTextView specialistNameText,
      TypefacedTextView timeText) {
    // _localFieldCount is the number of observable fields the binding tracks; AppointmentBinding2
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.areaLayout = areaLayout;
    this.areaText = areaText;
    this.calendarCheck = calendarCheck;
    this.cancelButton = cancelButton;
    this.costLayout = costLayout;
    this.costText = costText;
    this.dateText = dateText;
    this.doctorText = doctorText;
    this.kabNumText = kabNumText;
    this.linePTimeLayout = linePTimeLayout;
    this.lpuAddressText = lpuAddressText;
    this.lpuNameText = lpuNameText;
    this.lpuPhoneText = lpuPhoneText;
    this.patFioText = patFioText;
    this.patPTimeText = patPTimeText;
    this.specialistNameText = specialistNameText;
    this.timeText = timeText;
  }
}
