/*
 * Keeps NewMainLifeHelperActivity's toolbar and navigation in step with its ViewPager. On each
 * page selection it sets the toolbar title from the pager adapter, checks the bottom navigation
 * item at the same index, and shows or hides the floating button. Scroll callbacks are ignored.
 */
package ru.galmevia.android.lifehelpers.activities;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final NewMainLifeHelperActivity activity;
    final NewMainLifeHelperActivity.MainPagerAdapter pagerAdapter;

    PageChangeListener(NewMainLifeHelperActivity activity, NewMainLifeHelperActivity.MainPagerAdapter pagerAdapter) {
        this.activity = activity;
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) { }

    @Override
    public void onPageScrollStateChanged(int i) { }

    @Override
    public void onPageSelected(int i) {
        activity.setToolbarTitle(pagerAdapter.getPageTitle(i).toString());
        // Page index i is used directly as a menu index, so the bottom menu must list its items in
        // page order.
        activity.binding.lifehelpersBottomNavigation.getMenu().getItem(i).setChecked(true);
        // The diary (page 2) hides the add button; every other page shows it.
        if (i == 2) {
            activity.binding.newMainActivityFab.hide();
        }
        else {
            activity.binding.newMainActivityFab.show();
        }
    }
}
