/*
 * Handles the login with saved credentials started in PinCodeFragment.authorize: it shows the
 * loading state, stores a non-null session in the fragment's ApiClient, and on finishing clears
 * the saved credentials and continues with onPolicyReady.
 */
package pincode;

import ru.galmevia.android.network.OperationCallback;
import ru.galmevia.android.network.Session;

class EsiaLoginCallback extends OperationCallback<Session> {
    final PinCodeFragment pinFragment;

    EsiaLoginCallback(PinCodeFragment pinFragment) {
        this.pinFragment = pinFragment;
    }

    @Override
    protected void onStart() {
        pinFragment.setLoading(true);
    }

    @Override
    protected void onCompleted(Session session) {
        if (session != null) pinFragment.authService.setSession(session);
    }

    @Override
    protected void onError(Exception e) {}

    @Override
    protected void onFinished() {
        pinFragment.notifier.clearCredentials();
        pinFragment.esiaAuth.onPolicyReady();
    }
}
