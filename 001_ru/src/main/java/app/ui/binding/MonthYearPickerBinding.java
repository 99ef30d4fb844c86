package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import ru.galmevia.android.R;

/**
 * Binding for a layout holding two NumberPickers, months and years, inside a LinearLayout root.
 */
public class MonthYearPickerBinding extends MonthYearPickerBaseBinding {
  private static final ViewDataBinding.b_2 includes = null;

  /**
   * Slot 0 is kept for the root container, so mapped views start at 1.
   */
  private static final SparseIntArray viewIds = new SparseIntArray();

  static {
    viewIds.put(R.id.monthsPicker, 1);
    viewIds.put(R.id.yearPicker, 2);
  }

  private final LinearLayout container;

  /**
   * Starts at -1 so the binding counts as pending until c() clears it.
   */
  private long dirtyFlags = -1;

  public MonthYearPickerBinding(DataBindingComponent bindingComponent, View root) {
    // 3 = root slot 0 plus the two ids in viewIds.
    this(bindingComponent, root, ViewDataBinding.a(bindingComponent, root, 3, includes, viewIds));
  }

  private MonthYearPickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (NumberPicker) bindings[1], (NumberPicker) bindings[2]);
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
    b(root);
    // rebind dirty flags
    g();
  }

  @Override
  protected void c() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  /**
   * Stays true from construction until c() resets the flags to 0.
   */
  @Override
  public boolean f() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void g() {
    synchronized (this) {
      dirtyFlags = 1;
    }
    h();
  }
}
