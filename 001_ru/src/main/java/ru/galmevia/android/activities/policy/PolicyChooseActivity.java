package ru.galmevia.android.activities.policy;

import ru.galmevia.android.activities.base.SecureActivity;

/**
 * The policy picker that the booking and queue screens start for a result; its list comes with the
 * policy job.
 */
public class PolicyChooseActivity extends SecureActivity {
}
