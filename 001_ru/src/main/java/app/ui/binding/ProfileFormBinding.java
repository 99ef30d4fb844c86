/*
 * Binds the profile form: a LinearLayout root holding sex, birthday, growth and blood type fields,
 * a smoking switch and a save button. The table assigns slots 1 to 6, and mapBindings returns
 * seven slots with the root at 0. The typed views go to ProfileFormBindingBase, and the root stays
 * private for its tag reset. A pass only clears the lock-guarded dirty flag, because no variables
 * are bound.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.R;

public class ProfileFormBinding extends ProfileFormBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;

  /**
   * Maps each form view's id to its slot; slot 0 is the root.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.sexET, 1);
    sViewsWithIds.put(R.id.birthdayET, 2);
    sViewsWithIds.put(R.id.growthET, 3);
    sViewsWithIds.put(R.id.bloodTypeET, 4);
    sViewsWithIds.put(R.id.smokingSB, 5);
    sViewsWithIds.put(R.id.saveButton, 6);
  }

  private final LinearLayout rootLayout;

  /**
   * All bits set, so the binding is pending until its first pass.
   */
  private long mDirtyFlags = -1L;

  public ProfileFormBinding(DataBindingComponent bindingComponent, View root) {
    // Seven slots: the root plus six id-listed views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ProfileFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Order follows the base constructor. birthdayET comes from slot 2 and bloodTypeET from slot
    // 4, both cast to TypefacedTextView. growthET from slot 3 is the one TypefacedEditText, and
    // smokingSB from slot 5 is a SwitchButton. Each cast must match the widget in the layout, or
    // construction throws a ClassCastException.
    super(bindingComponent, root, 0
        , (ru.galmevia.android.widget.TypefacedTextView) bindings[2]
        , (ru.galmevia.android.widget.TypefacedTextView) bindings[4]
        , (ru.galmevia.android.widget.TypefacedEditText) bindings[3]
        , (ru.galmevia.android.widget.TypefacedButton) bindings[6]
        , (ru.galmevia.android.widget.TypefacedTextView) bindings[1]
        , (com.kyleduo.switchbutton.SwitchButton) bindings[5]
        );
    // The layout root must be a LinearLayout for this cast.
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);

    setRootTag(root);
    // Marks the binding dirty and schedules its first pass.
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
