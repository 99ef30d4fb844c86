/*
 * Turns the inflated calendar screen into typed view references. The public constructor asks
 * ViewDataBinding.mapBindings to collect eight views into an array, with the root at slot 0 and
 * each id-listed view at the slot that sViewsWithIds gives it. The private constructor then hands
 * those slots to CalendarBindingBase. The layout binds no variables, so mDirtyFlags only records
 * whether a pass is pending: invalidateAll sets it and schedules a rebind, executeBindings clears
 * it, and hasPendingBindings reports it. Every read and write of the flag happens under the
 * instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.R;

public class CalendarBinding extends CalendarBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;

  /**
   * Maps a view id to its slot in the bindings array. Slot 0 is absent because mapBindings places
   * the root there.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.chooseDateView, 1);
    sViewsWithIds.put(R.id.chooseDateTV, 2);
    sViewsWithIds.put(R.id.calendarRootView, 3);
    sViewsWithIds.put(R.id.calendar1, 4);
    sViewsWithIds.put(R.id.chooseDoctorView, 5);
    sViewsWithIds.put(R.id.chooseDoctorViewTitle, 6);
    sViewsWithIds.put(R.id.commercialSwitch, 7);
  }

  /**
   * Starts with every bit set, so the binding counts as pending before its first pass;
   * invalidateAll later narrows it to 1, and any nonzero value means pending.
   */
  private long mDirtyFlags = -1L;

  public CalendarBinding(DataBindingComponent bindingComponent, View root) {
    // The array size 8 is the highest slot, 7, plus one. A new id-listed view at slot 8 would need
    // this count raised, or its slot would be out of range.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private CalendarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's parameter order, not slot order. For example,
    // calendar1 comes from slot 4 because R.id.calendar1 is mapped to 4. The 0 is the number of
    // observed local fields, which fits onFieldChange never asking for a rebind.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.FrameLayout) bindings[3]
        , (android.widget.LinearLayout) bindings[0]
        , (ru.galmevia.android.widget.TypefacedTextView) bindings[2]
        , (ru.galmevia.android.widget.TypefacedTextView) bindings[1]
        , (android.widget.RelativeLayout) bindings[5]
        , (ru.galmevia.android.widget.TypefacedTextView) bindings[6]
        , (com.github.zagum.switchicon.SwitchIconView) bindings[7]
        );
    // Removes the marker tag left on the root layout, so the view's tag is free once mapping is
    // done.
    this.rootLayout.setTag(null);

    // Records this binding on the root view so it can later be found from that view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if(mDirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // the layout has no bound variables, so only the dirty flags are cleared
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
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
