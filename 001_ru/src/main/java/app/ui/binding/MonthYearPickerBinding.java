/*
 * Binding for a month and year picker layout whose root is a LinearLayout holding two
 * NumberPickers. viewIds puts monthsPicker in slot 1 and yearPicker in slot 2. mapBindings fills a
 * 3-slot array with the root in slot 0, and the private constructor passes the two pickers to the
 * base binding in that order. No variables are bound, so the dirty-flag methods only track whether
 * a rebind has run.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import ru.galmevia.android.R;

public class MonthYearPickerBinding extends MonthYearPickerBaseBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewIds = new SparseIntArray();

  static {
    viewIds.put(R.id.monthsPicker, 1);
    viewIds.put(R.id.yearPicker, 2);
  }

  private final LinearLayout container;

  /**
   * Starts at -1 so the binding counts as pending until executeBindings() clears it.
   */
  private long dirtyFlags = -1;

  public MonthYearPickerBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIds));
  }

  private MonthYearPickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // bindings[1] must be the months picker and bindings[2] the year picker, because the base
    // receives them by position.
    super(bindingComponent, root, 0, (NumberPicker) bindings[1], (NumberPicker) bindings[2]);
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
    setRootTag(root);
    // rebind dirty flags
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  /**
   * Stays true from construction until executeBindings() resets the flags to 0.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Marks a rebind as pending; requestRebind leads to executeBindings, which clears the flag
      // again.
      dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
