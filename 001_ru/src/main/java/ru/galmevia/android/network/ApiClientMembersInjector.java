/*
 * Writes the log reporter and the ESIA token storage into an ApiClient's package-visible fields;
 * the ApiClient constructor reads storage.
 */
package ru.galmevia.android.network;

import ru.galmevia.android.logs.LogReporter;

public final class ApiClientMembersInjector {

    public static void injectLogService(ApiClient instance, LogReporter logService) {
        instance.logService = logService;
    }

    public static void injectStorage(ApiClient instance, EsiaAuthManager storage) {
        instance.storage = storage;
    }
}
