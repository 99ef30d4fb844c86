package ru.galmevia.android.lifehelpers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.health.measure.ReminderNotifier;
import app.ui.binding.MainNavigationBinding;
import l.a.a.h.measure.DiaryFragment;
import l.a.a.h.measure.DrugsFragment;
import l.a.a.h.measure.MeasureListFragment;
import l.a.a.h.measure.MeasureSummaryFragment;

import ru.galmevia.android.R;
import ru.galmevia.android.lifehelpers.activities.base.SettingsActivity;
import ru.galmevia.android.lifehelpers.models.Drug;
import ru.galmevia.android.network.OperationCallback;

/**
 * The health diary, reached from the main menu: pages (summary, measurement lists, diary, drugs) in a pager
 * kept in step with the bottom navigation, a button that adds a measurement, and a menu to the profile, first
 * aid, the supervisor and the patients.
 */
public class NewMainLifeHelperActivity extends SettingsActivity {

    MainNavigationBinding binding;
    private MainPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_main_life_helper);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Page index i is also the bottom navigation's item index (PageChangeListener relies on it).
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), getResources().getStringArray(R.array.life_helper_pages));
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.addOnPageChangeListener(new PageChangeListener(this, pagerAdapter));
        binding.lifehelpersBottomNavigation.setOnNavigationItemSelectedListener(item -> {
            for (int i = 0; i < binding.lifehelpersBottomNavigation.getMenu().size(); i++) {
                if (binding.lifehelpersBottomNavigation.getMenu().getItem(i) == item) binding.viewPager.setCurrentItem(i);
            }
            return true;
        });
        // On the drugs page (3) the button opens the drugs, where a new one is added; elsewhere a measurement.
        binding.newMainActivityFab.setOnClickListener(v -> startActivityForResult(binding.viewPager.getCurrentItem() == 3
                ? new Intent(this, DrugsActivity.class)
                : new Intent(this, MeasureActivitySwitch.class).putExtra("type", 0), 1));
        setToolbarTitle(pagerAdapter.getPageTitle(0).toString());
        // A reminder's notification opens the page of what it reminds of: a drug's on the drugs page, a measurement's
        // on the measurements page.
        if (getIntent().hasExtra("scheduleID")) {
            boolean drug = false;
            for (Drug item : Drug.getAll()) drug |= item.getScheduleID().equals(getIntent().getStringExtra("scheduleID"));
            binding.viewPager.setCurrentItem(drug ? 3 : 1);
        }
        // The reminders' alarm checks the schedules every minute.
        ReminderNotifier.scheduleAlarm(this);

        // The user's id in LifeAmbassadorAPI (IDRequest), which its events, patients and supervisor use.
        OperationCallback<String> callback = new LogResultTask(this);
        callback.start();
        feedbackApi.fetchProfile(callback);
        feedbackApi.getCriticalValues();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.life_helper_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> screen;
        switch (item.getItemId()) {
            case R.id.item_menu_totals:
                screen = TotalsActivity.class;
                break;
            case R.id.item_menu_first_help:
                screen = FirstHelpActivity.class;
                break;
            case R.id.item_menu_superviser:
                screen = PatientActivity.class;
                break;
            case R.id.item_menu_patients:
                screen = SupervisorActivity.class;
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivityForResult(new Intent(this, screen), 1);
        return true;
    }

    /**
     * The diary's pages; their titles are the bottom navigation's, in the same order.
     */
    static class MainPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles;

        MainPagerAdapter(FragmentManager fragmentManager, String[] titles) {
            super(fragmentManager);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new MeasureSummaryFragment();
                case 1:
                    return new MeasureListFragment();
                case 2:
                    return new DiaryFragment();
                default:
                    return new DrugsFragment();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
