/*
 * Receives the result of the request for the ESIA sign-in address and drives the EsiaAuth screen
 * from it. onStart hides the error panel and shows the shared progress dialog, and both
 * onCompleted and onError dismiss it. A non-empty address is shown and loaded in the web view. An
 * empty result or an error shows the session API's error message and ends the login as not
 * connected.
 */
package ru.galmevia.android.activities.login;

import android.text.TextUtils;
import android.view.View;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.network.OperationCallback;

class AuthorizeCallback extends OperationCallback<String> {
    final EsiaAuth activity;

    AuthorizeCallback(EsiaAuth activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onCompleted(String url) {
        AppUtils.dismissSafely(activity.progressDialog);
        // TextUtils.isEmpty treats both null and an empty string as no address, so either case
        // ends the login instead of loading a blank page.
        if(!TextUtils.isEmpty(url)) {
            // Отображаем авторизацию в ЕСИА/Регистрацию через ЕСИА
            activity.binding.esiaWebView.setVisibility(View.VISIBLE);
            activity.binding.esiaWebView.loadUrl(url);
        } else {
            // Просто не авторизуемся
            activity.alerts.showToastText(activity.sessionApi.getErrorMessage());
            activity.finishLogin(false);
        }
    }

    @Override
    protected void onError(Exception e) {
        AppUtils.dismissSafely(activity.progressDialog);
        activity.alerts.showToastText(activity.sessionApi.getErrorMessage());
        activity.finishLogin(false);
    }

    @Override
    protected void onStart() {
        activity.binding.errorLayout.setVisibility(View.GONE);
        // Отображаем прогресс
        if(activity.progressDialog == null ||
           !activity.progressDialog.isShowing()) {
            // A dialog that is already showing is reused, so repeated starts do not stack dialogs.
            activity.progressDialog = AppUtils.showProgressDialog(
                    activity, R.string.progress_authorization, false);
        }
        activity.logger.logAction(toString(), "Authenticate user");
    }
}
