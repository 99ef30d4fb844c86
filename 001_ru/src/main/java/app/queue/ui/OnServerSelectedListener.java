/*
 * Callback through which a chosen queue server is handed to a listener.
 */
package app.queue.ui;

import ru.galmevia.android.models.queue.Server;

public interface OnServerSelectedListener {
    void onServerSelected(Server server);
}
