package ru.galmevia.android.lifehelpers.activities;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the toolbar title and bottom navigation in step with the pager.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final NewMainLifeHelperActivity activity;
    final NewMainLifeHelperActivity.MainPagerAdapter pagerAdapter;

    PageChangeListener(NewMainLifeHelperActivity activity, NewMainLifeHelperActivity.MainPagerAdapter pagerAdapter) {
        this.activity = activity;
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void a(int i, float v, int i1) { }

    @Override
    public void a(int i) { }

    @Override
    public void b(int i) {
        // Page index i is also the bottom-nav menu index, so both must list their items in the
        // same order.
        activity.setToolbarTitle(pagerAdapter.d(i).toString());
        activity.binding.bottomNav.getMenu().getItem(i).setChecked(true);
        // Page 2 gets pageController.b(); every other page gets d().
        if (i == 2) {
            activity.binding.pageController.b();
        }
        else {
            activity.binding.pageController.d();
        }
    }
}
