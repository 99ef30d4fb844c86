/*
 * Lets an implementer hand out a View it provides.
 */
package ru.galmevia.android.activities.records;

import android.view.View;

public interface ViewSource {
	View getView();
}
