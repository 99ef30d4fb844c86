/*
 * Concrete binding for the appointment layout, whose root is a ScrollView. The static table gives
 * each view id a slot from 1 to 17. mapBindings fills an 18-slot array from the view tree, with
 * slot 0 for the root, and the private constructor casts each slot to its field type for the base
 * class. The layout declares no variables, so executing the bindings only clears dirtyFlags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import ru.galmevia.android.R;
import ru.galmevia.android.widget.TypefacedButton;
import ru.galmevia.android.widget.TypefacedTextView;

public class AppointmentBinding2 extends AppointmentBaseBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewIds = new SparseIntArray();

  static {
    // Slot numbers here must match the bindings[] indexes cast in the private constructor; for
    // example, areaLL is slot 9, and bindings[9] becomes areaLayout.
    viewIds.put(R.id.lpuNameTV, 1);
    viewIds.put(R.id.lpuAddressTV, 2);
    viewIds.put(R.id.lpuPhoneTV, 3);
    viewIds.put(R.id.kabNumTV, 4);
    viewIds.put(R.id.dateTV, 5);
    viewIds.put(R.id.timeTV, 6);
    viewIds.put(R.id.doctorTV, 7);
    viewIds.put(R.id.specialistNameTV, 8);
    viewIds.put(R.id.areaLL, 9);
    viewIds.put(R.id.areaTV, 10);
    viewIds.put(R.id.patFIO, 11);
    viewIds.put(R.id.costLL, 12);
    viewIds.put(R.id.costTV, 13);
    viewIds.put(R.id.linePTime, 14);
    viewIds.put(R.id.patPTime, 15);
    viewIds.put(R.id.calendarCB, 16);
    viewIds.put(R.id.cancelBook, 17);
  }

  private final ScrollView scrollView;

  private long dirtyFlags = -1;

  public AppointmentBinding2(DataBindingComponent bindingComponent, View root) {
    // 18 is the slot count: slot 0 for the root plus the 17 ids in viewIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, includes, viewIds));
  }

  private AppointmentBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (LinearLayout) bindings[9], (TypefacedTextView) bindings[10], (CheckBox) bindings[16], (TypefacedButton) bindings[17], (LinearLayout) bindings[12], (TypefacedTextView) bindings[13], (TypefacedTextView) bindings[5], (TypefacedTextView) bindings[7], (TypefacedTextView) bindings[4], (LinearLayout) bindings[14], (TypefacedTextView) bindings[2], (TypefacedTextView) bindings[1], (TypefacedTextView) bindings[3], (TypefacedTextView) bindings[11], (TypefacedTextView) bindings[15], (TypefacedTextView) bindings[8], (TypefacedTextView) bindings[6]);
    this.scrollView = (ScrollView) bindings[0];
    this.scrollView.setTag(null);
    setRootTag(root);
    // rebind dirty flags
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // There are no variables or expressions, so executing the bindings only marks them as done.
      dirtyFlags = 0;
    }
  }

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
      // Any nonzero value counts as pending; requestRebind then leads to executeBindings, which
      // sets it back to 0.
      dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id, since this binding accepts no variables.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
