/*
 * Exposes the main screen's container, view pager, floating action button and bottom navigation as
 * public, final fields, stored once when the constructor runs after ViewDataBinding is set up.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class MainNavigationBinding extends ViewDataBinding {
  public final RelativeLayout activityNewMainLifeHelpe;

  public final BottomNavigationView lifehelpersBottomNavigation;

  public final FloatingActionButton newMainActivityFab;

  public final ViewPager viewPager;

  /**
   * Parameters come in the order container, pager, button, navigation, not in field order;
   * MainNavigationBindingImpl passes slots 1, 2, 4, 3 to match.
   */
  protected MainNavigationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout activityNewMainLifeHelpe, ViewPager viewPager,
      FloatingActionButton newMainActivityFab, BottomNavigationView lifehelpersBottomNavigation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityNewMainLifeHelpe = activityNewMainLifeHelpe;
    this.lifehelpersBottomNavigation = lifehelpersBottomNavigation;
    this.newMainActivityFab = newMainActivityFab;
    this.viewPager = viewPager;
  }
}
