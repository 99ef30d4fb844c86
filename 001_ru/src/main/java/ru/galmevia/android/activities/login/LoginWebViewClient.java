/*
 * Watches the ESIA web view's navigation. It records each finished page address in the activity
 * and reports load errors as a connection error while the activity is not finishing. For each URL
 * it decides whether the sign-in is complete, must restart, or continues in the view.
 */
package ru.galmevia.android.activities.login;

import android.net.UrlQuerySanitizer;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LoginWebViewClient extends WebViewClient {
    final EsiaAuth activity;

    LoginWebViewClient(EsiaAuth activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished (WebView view, String url) {
        super.onPageFinished(view, url);
        this.activity.currentUrl = url;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if(!activity.isFinishing()) {
            activity.showConnectionError();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The redirect address carries the authorization code in its 'code' query parameter, which
        // goes to the code exchange; returning false lets the web view load the address too.
        if (url.contains("http://redirect.example")) {
            // Пользователь вошел в ЕСИА, авторизуемся по полученному коду
            UrlQuerySanitizer uqs = new UrlQuerySanitizer(url);
            activity.authorizeWithCode(uqs.getValue("code"));
        } else {
            // On the ESIA profile page the web view's cache, history and cookies are wiped and a
            // fresh sign-in address is requested.
            if (url.contains("https://esia.gosuslugi.ru/m/profile/")) {
                // Очищаем webView
                activity.binding.esiaWebView.clearCache(true);
                activity.binding.esiaWebView.clearHistory();
                activity.clearCookies();
                // Авторизоваться в ЕСИА
                activity.startEsiaLogin();
                return false;
            } else {
                // Для остально случаев
                view.loadUrl(url);
                return true;
            }
        }

        return false;
    }
}
