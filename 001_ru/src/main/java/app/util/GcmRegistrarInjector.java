/*
 * Static setters that fill the package-visible dependency fields of a GcmRegistrar; each call
 * replaces the field's earlier value.
 */
package app.util;


import ru.galmevia.android.network.ApiClient;
import ru.galmevia.android.network.MedicineApiClient;

public final class GcmRegistrarInjector {

    public static void injectStorage(GcmRegistrar instance, AppUtils storage) {
        instance.storage = storage;
    }

    public static void injectTokenApi(GcmRegistrar instance, MedicineApiClient tokenApi) {
        instance.tokenApi = tokenApi;
    }

    public static void injectRegistrationApi(GcmRegistrar instance, ApiClient registrationApi) {
        instance.registrationApi = registrationApi;
    }
}
