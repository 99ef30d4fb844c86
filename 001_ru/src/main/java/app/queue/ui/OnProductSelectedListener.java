/*
 * Callback through which a chosen queue menu item is handed to a listener.
 */
package app.queue.ui;

import ru.galmevia.android.models.queue.SuoMenuItem;

public interface OnProductSelectedListener {
    void onProductSelected(SuoMenuItem product);
}
