/*
 * Exposes the calendar layout's eight views as public final fields of their concrete widget types,
 * so screen code reaches them without id lookups or casts. A subclass fills each field once,
 * through the constructor, after mapping the inflated layout. The ViewDataBinding super call runs
 * first with the root and the local field count, and the references never change afterwards.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.github.zagum.switchicon.SwitchIconView;

import ru.galmevia.android.widget.TypefacedTextView;

public abstract class CalendarBindingBase extends ViewDataBinding {
  public final LinearLayout calendar1;

  public final FrameLayout calendarRootView;

  /**
   * The layout's root, which the subclass takes from slot 0 of the mapped array.
   */
  public final LinearLayout rootLayout;

  public final TypefacedTextView chooseDateTV;

  public final TypefacedTextView chooseDateView;

  public final RelativeLayout chooseDoctorView;

  public final TypefacedTextView chooseDoctorViewTitle;

  public final SwitchIconView commercialSwitch;

  /**
   * Several parameters share a type, such as the three TypefacedTextViews. Swapping two of them at
   * a call site would still compile but would wire the wrong views, so callers must keep this
   * exact order.
   */
  protected CalendarBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout calendar1, FrameLayout calendarRootView, LinearLayout rootLayout,
      TypefacedTextView chooseDateTV, TypefacedTextView chooseDateView,
      RelativeLayout chooseDoctorView, TypefacedTextView chooseDoctorViewTitle,
      SwitchIconView commercialSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.calendar1 = calendar1;
    this.calendarRootView = calendarRootView;
    this.rootLayout = rootLayout;
    this.chooseDateTV = chooseDateTV;
    this.chooseDateView = chooseDateView;
    this.chooseDoctorView = chooseDoctorView;
    this.chooseDoctorViewTitle = chooseDoctorViewTitle;
    this.commercialSwitch = commercialSwitch;
  }
}
