/*
 * Binds a RelativeLayout-rooted details layout of five text views. mapBindings gathers the root
 * and the five mapped views into a six-slot array. The private constructor casts the slots into
 * RecordDetailsBinding's fields, clears the root's view tag, attaches this binding to the root and
 * requests a first rebind. Rebinds only reset mDirtyFlags, because no variables exist.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.R;
import ru.galmevia.android.widget.TypefacedTextView;

public class RecordDetailsBindingImpl extends RecordDetailsBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The map order sets the slots: recAreaTV 1, recSpecTV 2, recDateTV 3, recNameLpuTV 4,
    // recTimeTV 5.
    sViewsWithIds.put(R.id.recAreaTV, 1);
    sViewsWithIds.put(R.id.recSpecTV, 2);
    sViewsWithIds.put(R.id.recDateTV, 3);
    sViewsWithIds.put(R.id.recNameLpuTV, 4);
    sViewsWithIds.put(R.id.recTimeTV, 5);
  }

  private final RelativeLayout rootLayout;

  private long mDirtyFlags = -1L;

  public RecordDetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private RecordDetailsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Every slot is cast to the same type, so a wrong index here compiles and runs but shows text
    // in the wrong view; for example, reading slot 2 for recDateTV would bind the recSpecTV view.
    super(bindingComponent, root, 0
        , (TypefacedTextView) bindings[1]
        , (TypefacedTextView) bindings[3]
        , (TypefacedTextView) bindings[4]
        , (TypefacedTextView) bindings[2]
        , (TypefacedTextView) bindings[5]
    );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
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
