/*
 * Binds the CoordinatorLayout-rooted main screen. mapBindings gathers the root and four views with
 * IDs into a five-slot array. The private constructor casts them into the inherited fields, clears
 * the root's view tag, stores this binding on the root and requests a first rebind. Without
 * variables or observed fields, executeBindings only clears the dirty flag that hasPendingBindings
 * checks.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.galmevia.android.R;

public class MainNavigationBindingImpl extends MainNavigationBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.activity_new_main_life_helpe, 1);
    // The pager is found by the ID diaryViewPager and the button by floating_button; they are
    // exposed as viewPager and newMainActivityFab.
    sViewsWithIds.put(R.id.diaryViewPager, 2);
    sViewsWithIds.put(R.id.lifehelpers_bottom_navigation, 3);
    sViewsWithIds.put(R.id.floating_button, 4);
  }

  private final CoordinatorLayout rootLayout;

  private long mDirtyFlags = -1L;

  public MainNavigationBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private MainNavigationBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 3 holds the navigation and slot 4 the button, as set in the map above; the casts would
    // throw if these two were swapped.
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[1]
        , (ViewPager) bindings[2]
        , (FloatingActionButton) bindings[4]
        , (BottomNavigationView) bindings[3]
    );
    this.rootLayout = (CoordinatorLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets the flag to 1 and calls requestRebind, which schedules executeBindings instead of
    // running it here.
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
