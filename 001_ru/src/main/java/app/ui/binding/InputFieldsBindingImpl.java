/*
 * Binds the input-fields layout. The public constructor walks the view tree once with mapBindings,
 * and the private one casts the resulting array into the typed fields, tags the root and requests
 * a first rebind. There are no variables or observed fields, so a rebind only clears the dirty
 * flag, which hasPendingBindings, invalidateAll and executeBindings share under the object's lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.galmevia.android.R;
import ru.galmevia.android.widget.TypefacedEditText;
import ru.galmevia.android.widget.TypefacedTextView;

public class InputFieldsBindingImpl extends InputFieldsBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view ID to its slot in the bindings array; slot 0 is the root, so four IDs need an
   * array of five.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.inputName, 1);
    sViewsWithIds.put(R.id.highInput, 2);
    sViewsWithIds.put(R.id.lowInput, 3);
    sViewsWithIds.put(R.id.pulseInput, 4);
  }

  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1L;

  public InputFieldsBindingImpl(DataBindingComponent bindingComponent, View view) {
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
  }

  private InputFieldsBindingImpl(DataBindingComponent bindingComponent, View view,
      Object[] bindings) {
    // Indices must match sViewsWithIds: three inputs share one type, so swapping slots 2 and 3
    // would silently exchange highInput and lowInput rather than fail a cast.
    super(bindingComponent, view, 0
        , (TypefacedEditText) bindings[2]
        , (TypefacedTextView) bindings[1]
        , (TypefacedEditText) bindings[3]
        , (TypefacedEditText) bindings[4]
    );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(view);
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
