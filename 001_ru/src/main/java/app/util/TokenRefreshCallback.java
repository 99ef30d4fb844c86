/*
 * Saves the registration id locally once the token-refresh call to the server completes; errors
 * leave storage unchanged.
 */
package app.util;

import ru.galmevia.android.network.OperationCallback;

class TokenRefreshCallback extends OperationCallback<Boolean> {
    final GcmRegistrar registrar;

    TokenRefreshCallback(GcmRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    protected void onError(Exception ex) {
    }

    @Override
    protected void onCompleted(Boolean response) {
        // Same save as RegistrationCallback, reached through the tokenApi path when a refresh was
        // requested.
        registrar.storage.saveRegistration(GcmRegistrar.registrationId);
    }
}
