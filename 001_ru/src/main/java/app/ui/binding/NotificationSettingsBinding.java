/*
 * Binds the notification settings layout, whose LinearLayout root holds a push radio button, an
 * email radio button and an email edit text. The table puts them at slots 1, 2 and 3, and
 * mapBindings returns a four-slot array with the root at 0. The views go to RadioFormBaseBinding's
 * constructor, while the root stays here for its tag reset. No variables are bound, so passes only
 * clear the lock-guarded dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.R;

public class NotificationSettingsBinding extends RadioFormBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.pushRB, 1);
    sViewsWithIds.put(R.id.emailRB, 2);
    sViewsWithIds.put(R.id.emailET, 3);
  }

  private final LinearLayout rootLayout;

  /**
   * All bits set, so a pass is pending until executeBindings first runs.
   */
  private long mDirtyFlags = -1L;

  public NotificationSettingsBinding(DataBindingComponent bindingComponent, View root) {
    // Four slots: the root and three id-listed views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private NotificationSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The superclass receives the edit text from slot 3, then the email radio button from slot 2,
    // then the push radio button from slot 1. The two radio buttons share a type, so reordering
    // them would compile but swap the options.
    super(bindingComponent, root, 0
        , (ru.galmevia.android.widget.TypefacedEditText) bindings[3]
        , (android.widget.RadioButton) bindings[2]
        , (android.widget.RadioButton) bindings[1]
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
