/*
 * Fills MedicineApiClient fields by type: the AppUtils goes into the field storage and the
 * ApiClient into the field session, so those names hold these types.
 */
package ru.galmevia.android.network;

import app.util.AppUtils;
import ru.galmevia.android.logs.LogReporter;

public final class MedicineApiClientMembersInjector {

    public static void injectCrypto(MedicineApiClient instance, AppUtils crypto) {
        instance.storage = crypto;
    }

    public static void injectLogger(MedicineApiClient instance, LogReporter logger) {
        instance.logger = logger;
    }

    public static void injectApiClient(MedicineApiClient instance, ApiClient apiClient) {
        instance.session = apiClient;
    }
}
