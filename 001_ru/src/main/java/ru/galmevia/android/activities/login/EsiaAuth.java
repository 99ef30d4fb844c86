/*
 * Hosts the ESIA sign-in in a WebView and turns its outcome into a move to the StartIris screen.
 * On resume it asks the session API for the sign-in address through AuthorizeCallback.
 * LoginWebViewClient catches the redirect and passes its code to authorizeWithCode, and
 * CodeExchangeCallback finishes the sign-in. The progress dialog, current page address and binding
 * are package-visible fields that these helper classes read and write, so they rely on the binding
 * set in onCreate. Failures show an error panel with a retry button and clear the user's
 * authenticated flag.
 */
package ru.galmevia.android.activities.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import app.ui.binding.EsiaWebBindingBase;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.StartIris;
import ru.galmevia.android.activities.base.BaseActivity;
import ru.galmevia.android.models.Policy;
import ru.galmevia.android.network.OperationCallback;
import ru.galmevia.android.orm.DbQueries;

public class EsiaAuth extends BaseActivity {

    /**
     * Shared with the callbacks and the chrome client; each of them creates a new dialog only when
     * this one is null or not showing.
     */
    MaterialDialog progressDialog;
    /**
     * Set by LoginWebViewClient when each page finishes; while it is still null, back navigation
     * inside the web view is not attempted.
     */
    String currentUrl;

    EsiaWebBindingBase binding;

    @Override
    public void onBackPressed() {
        // Back first walks the web history; only when that is not possible is the user flagged
        // unauthenticated and sent on as not connected.
        boolean webgoback = goBackInWebView();
        if(!webgoback) {
            try {
                DbQueries.getUser().setAuthenticated(false);
            } catch(Exception e) {
                e.printStackTrace();
            }
            finishLogin(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // binding
        binding = androidx.databinding.DataBindingUtil.setContentView(this, R.layout.activity_esia_auth);

        // Устанавливаем заголовок
        setToolbarTitleRes(R.string.title_esia_auth);

        // Настройка WebView
        setupWebView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers this activity with the network component before needsEsiaLogin asks it to
        // check the PIN.
        networkComponent.setActivity(this);

        // Запускаем вход через ЕСИА, если страница ещё не загружена или показана ошибка
        if(needsEsiaLogin() && isWebViewEmpty()) {
            startEsiaLogin();
        }
    }

    public void startEsiaLogin() {
        // Про сетевое соединение
        if(!alerts.isNetworkAvailable()) {
            showError(getString(R.string.warning_internet_connection));
            return;
        }

        // Загружаем Url открытый для авторизации в ЕСИА
        OperationCallback<String> callback = new AuthorizeCallback(this);
        callback.start();
        sessionApi.fetchFreshToken(callback);
    }

    public void loadPolicies() {
        OperationCallback<ArrayList<Policy>> callback = new PolicyListCallback(this);
        callback.start();
        feedbackApi.getPolicies(callback);
    }

    void authorizeWithCode(final String code) {
        // Авторизуемся
        OperationCallback<String> callback = new CodeExchangeCallback(this);
        callback.start();
        sessionApi.authenticateCode(code, callback);
    }

    private void showError(final String message) {
        // Сбрасываем флаг пользователя
        try {
            DbQueries.getUser().setAuthenticated(false);
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Настройка View
        binding.esiaWebView.setVisibility(View.INVISIBLE);
        // The web view is made INVISIBLE rather than GONE, so it keeps its place in the layout
        // while the error panel is shown.
        binding.errorLayout.setVisibility(View.VISIBLE);
        binding.errorText.setText(message);
        binding.refreshButton.setOnClickListener(view -> startEsiaLogin());
    }

    final void clearCookies() {
        // API 22 and later clear cookies directly and flush them to storage; older versions go
        // through CookieSyncManager.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            final android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            final CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);
            cookieSyncManager.startSync();
            final android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        }
    }

    private boolean goBackInWebView() {
        if(!binding.esiaWebView.canGoBack() || currentUrl == null) {
            return false;
        }

        // No going back from the ESIA login page
        if(currentUrl.contains("https://esia.gosuslugi.ru/idp/rlogin")) {
            return false;
        }

        binding.esiaWebView.goBack();
        return true;
    }

    /**
     * Only while no PIN dialog is on the screen: a resume under a shown PIN dialog opens no second one.
     */
    private boolean needsEsiaLogin() {
        return getSupportFragmentManager().getFragments().isEmpty() && !networkComponent.checkPinRequired();
    }

    private boolean isWebViewEmpty() {
        // Zero entries in the back-forward list means no page has been loaded yet.
        if(binding.esiaWebView.copyBackForwardList().getSize() == 0) {
            return true;
        }
        else if(binding.errorLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // Cache, history and cookies are wiped on every creation, so a sign-in does not start from
        // a previous web session.
        binding.esiaWebView.clearCache(true);
        binding.esiaWebView.clearHistory();
        clearCookies();

        binding.esiaWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        binding.esiaWebView.setScrollbarFadingEnabled(false);

        // A minimal initial scale combined with overview mode and a wide viewport lets the page be
        // fitted to the screen width.
        binding.esiaWebView.setInitialScale(1);

        final WebSettings webSettings = binding.esiaWebView.getSettings();

        // scale the web view
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // gotta have javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);

        // handle the default window behavior on links and page titles
        setupWebViewClients();
    }

    private void setupWebViewClients() {
        binding.esiaWebView.setWebChromeClient(new LoginChromeClient(this));
        binding.esiaWebView.setWebViewClient(new LoginWebViewClient(this));
    }

    final void showConnectionError() {
        showError(getString(R.string.toast_error_esia_auth));
    }

    public void finishLogin(boolean connected) {
        // On success the web view is disabled and the policy request is started, but the screen
        // still closes right after without waiting for its result.
        if(connected) {
            binding.esiaWebView.setEnabled(false);
            // Получаем данные полиса
            loadPolicies();
        }

        // Переходим на стартовый экран
        Intent listIntent = new Intent(this, StartIris.class);
        Bundle extras = getIntent().getExtras();
        // Extras are forwarded only when the caller passed an 'activity' key and the login
        // succeeded, with the 'msg' entry dropped first; a failed login starts StartIris without
        // extras.
        if(extras != null && extras.containsKey("activity")) {
            if(connected) {
                if(extras.containsKey("msg")) {
                    extras.remove("msg");
                }
                listIntent.putExtras(extras);
            }
        }
        // finish follows at once, so StartIris replaces this screen in the back stack.
        startActivityForResult(listIntent, 1);
        finish();
    }

    public void onPolicyReady() {
        // Finishes as connected only when the session API reports authorization; otherwise nothing
        // happens.
        if(sessionApi.isAuthorized()) {
            // Авторизация прошла успешно
            finishLogin(true);
        }
    }
}
