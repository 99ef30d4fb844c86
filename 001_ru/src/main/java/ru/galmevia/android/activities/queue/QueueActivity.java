package ru.galmevia.android.activities.queue;

import ru.galmevia.android.activities.base.SecureActivity;

/**
 * The electronic queue: tickets and taking a ticket. Reached from the main menu and the booking
 * screens; its screens come with the queue job.
 */
public class QueueActivity extends SecureActivity {
}
