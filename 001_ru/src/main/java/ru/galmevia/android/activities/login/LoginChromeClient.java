/*
 * Ties the ESIA web view's page-loading progress to the activity's shared progress dialog.
 */
package ru.galmevia.android.activities.login;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.util.AppUtils;

import ru.galmevia.android.R;

class LoginChromeClient extends WebChromeClient {
    final EsiaAuth activity;

    LoginChromeClient(EsiaAuth activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress 100 means the page has loaded, so the dialog is dismissed. A lower value shows
        // a page-loading dialog unless the activity is finishing or a dialog is already up, so
        // updates at 30 and then 70 show just one dialog.
        if(newProgress == 100) {
            AppUtils.dismissSafely(activity.progressDialog);
        } else {
            // only initialize a new progress dialog if one is not shown
            if(!activity.isFinishing() &&
                    (activity.progressDialog == null || !activity.progressDialog.isShowing())) {
                activity.progressDialog = AppUtils.showProgressDialog(
                        activity, R.string.progress_page_loading, false);
            }
        }
    }
}
