/*
 * Saves the registration id locally once the registration call to the server completes; errors
 * leave storage unchanged.
 */
package app.util;

import ru.galmevia.android.network.OperationCallback;

class RegistrationCallback extends OperationCallback<Boolean> {
    final GcmRegistrar registrar;

    RegistrationCallback(GcmRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    protected void onError(Exception ex) {
    }

    @Override
    protected void onCompleted(Boolean response) {
        // Reads the static id at completion time, so it saves whatever the last registration set.
        registrar.storage.saveRegistration(GcmRegistrar.registrationId);
    }
}
