package ru.galmevia.android.lifehelpers.activities;

import ru.galmevia.android.lifehelpers.activities.base.SettingsActivity;

/**
 * The health diary. Reached from the main menu; its pages come with the health diary job.
 */
public class NewMainLifeHelperActivity extends SettingsActivity {
}
