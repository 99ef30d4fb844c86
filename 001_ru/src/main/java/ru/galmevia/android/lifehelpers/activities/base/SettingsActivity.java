/*
 * Settings screen that keeps the base activity's setup but turns off the home icon in the action
 * bar.
 */
package ru.galmevia.android.lifehelpers.activities.base;

import android.os.Bundle;

import ru.galmevia.android.activities.base.BaseActivity;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }
}
