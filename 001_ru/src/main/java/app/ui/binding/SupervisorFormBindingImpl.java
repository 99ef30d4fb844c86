/*
 * Binds a LinearLayout-rooted form. mapBindings walks the tree once and fills a six-slot array
 * with the root and the five views listed in sViewsWithIds. The private constructor casts the
 * slots into SupervisorFormBinding's fields, clears the root's view tag, attaches this binding to
 * the root and schedules a first rebind. No variables exist, so a rebind only clears mDirtyFlags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.R;
import ru.galmevia.android.widget.TypefacedButton;
import ru.galmevia.android.widget.TypefacedEditText;
import ru.galmevia.android.widget.TypefacedTextView;

public class SupervisorFormBindingImpl extends SupervisorFormBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slots follow the layout order: messageTV 1, codeET 2, typeTV 3, typeET 4, setSupervisorBTN
    // 5.
    sViewsWithIds.put(R.id.messageTV, 1);
    sViewsWithIds.put(R.id.codeET, 2);
    sViewsWithIds.put(R.id.typeTV, 3);
    sViewsWithIds.put(R.id.typeET, 4);
    sViewsWithIds.put(R.id.setSupervisorBTN, 5);
  }

  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1L;

  public SupervisorFormBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private SupervisorFormBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots 2 and 4 are both edit texts, so exchanging them would swap codeET and typeET without
    // any cast error.
    super(bindingComponent, root, 0
        , (TypefacedEditText) bindings[2]
        , (TypefacedTextView) bindings[1]
        , (TypefacedButton) bindings[5]
        , (TypefacedEditText) bindings[4]
        , (TypefacedTextView) bindings[3]
    );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // The lock keeps this reset from interleaving with invalidateAll setting the flag on another
    // thread.
    synchronized(this) {
      long dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (this.mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      this.mDirtyFlags = 1L;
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
