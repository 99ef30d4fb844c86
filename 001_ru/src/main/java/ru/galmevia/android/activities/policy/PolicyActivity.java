package ru.galmevia.android.activities.policy;

import ru.galmevia.android.activities.base.SecureActivity;

/**
 * The user's policies and wait list. Reached from the main menu and the booking screens; its
 * screens come with the policy job.
 */
public class PolicyActivity extends SecureActivity {
}
