package ru.galmevia.android.activities.records;

import android.view.View;

/**
 * A booking step that shows a calendar the booking screen places itself.
 */
public interface CalendarViewProvider {
    View getCalendarView();
}
