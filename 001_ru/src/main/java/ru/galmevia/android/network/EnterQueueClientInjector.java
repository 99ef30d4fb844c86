package ru.galmevia.android.network;

import dagger.MembersInjector;

public final class EnterQueueClientInjector implements MembersInjector<EnterQueueClient> {
    public static void injectSession(EnterQueueClient instance, ApiClient session) {
        instance.session = session;
    }
}
