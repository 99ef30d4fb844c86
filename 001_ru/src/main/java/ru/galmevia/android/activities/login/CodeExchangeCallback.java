/*
 * Handles the exchange of the ESIA code for a user name. On success it saves the ESIA token for
 * that name, marks the stored user as authenticated, dismisses the shared progress dialog and has
 * the network component check whether a PIN is required. On error it shows the connection error
 * panel.
 */
package ru.galmevia.android.activities.login;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.network.OperationCallback;
import ru.galmevia.android.orm.DbQueries;

class CodeExchangeCallback extends OperationCallback<String> {
    final EsiaAuth activity;

    CodeExchangeCallback(EsiaAuth activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onCompleted(String userName) {
        // A null name ends the handler here, with no token saved.
        if(userName == null) {
            return;
        }

        activity.networkComponent.saveEsiaToken(userName);
        DbQueries.getUser().setAuthenticated(true);
        AppUtils.dismissSafely(activity.progressDialog);
        activity.networkComponent.checkPinRequired();
    }

    @Override
    protected void onError(Exception e) {
        AppUtils.dismissSafely(activity.progressDialog);
        activity.showConnectionError();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(activity.progressDialog == null ||
            !activity.progressDialog.isShowing()) {
            activity.progressDialog = AppUtils.showProgressDialog(
                    activity, R.string.progress_authorization, false);
        }
    }
}
