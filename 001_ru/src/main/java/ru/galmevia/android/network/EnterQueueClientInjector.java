/*
 * Sets an EnterQueueClient's session directly, the same field its constructor otherwise fills by
 * injection.
 */
package ru.galmevia.android.network;


public final class EnterQueueClientInjector {
    public static void injectSession(EnterQueueClient instance, ApiClient session) {
        instance.session = session;
    }
}
