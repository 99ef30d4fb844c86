/*
 * Receives the temporary token from the forced fetch in PinCodeFragment.checkPinOnServer. A token
 * is saved and marks the user authenticated before the PIN counts as verified; a null token or an
 * error resets the pad with an error toast.
 */
package pincode;

import android.text.TextUtils;

import ru.galmevia.android.network.OperationCallback;
import ru.galmevia.android.orm.DbQueries;

class PinCheckCallback extends OperationCallback<String> {
    final PinCodeFragment pinFragment;

    PinCheckCallback(PinCodeFragment pinFragment) {
        this.pinFragment = pinFragment;
    }

    @Override
    protected void onStart() {
        pinFragment.setLoading(true);
    }

    @Override
    protected void onCompleted(String tempToken) {
        if (tempToken != null) {
            pinFragment.pinStorage.saveEsiaToken(tempToken);
            DbQueries.getUser().setAuthenticated(true);
            pinFragment.onPinVerified();
        } else
            pinFragment.onAuthError();
    }

    @Override
    protected void onError(Exception e) {
        pinFragment.onAuthError();
        // With no token stored at all, the user is sent back to ESIA login.
        if (TextUtils.isEmpty(pinFragment.pinStorage.getEsiaToken()))
            pinFragment.cancelAuth();
    }

}
