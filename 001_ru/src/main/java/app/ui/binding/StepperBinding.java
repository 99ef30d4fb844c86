/*
 * Exposes a VerticalStepperFormLayout of one layout as a public, final field, set by the
 * constructor after ViewDataBinding is initialized with the binding arguments.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ernestoyaquello.com.verticalstepperform.VerticalStepperFormLayout;

public abstract class StepperBinding extends ViewDataBinding {
  public final VerticalStepperFormLayout stepper;

  protected StepperBinding(Object _bindingComponent, View _root, int _localFieldCount,
      VerticalStepperFormLayout stepper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stepper = stepper;
  }
}
