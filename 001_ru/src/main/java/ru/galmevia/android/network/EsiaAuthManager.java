/*
 * Keeps a token, a PIN code and a count of wrong PIN entries in the private SharedPreferences file
 * EsiaPrefs, and decides whether a PIN dialog must be shown. Construction clears the token when no
 * PIN is stored. setActivity must run before checkPinRequired shows a dialog, since the dialog
 * uses that activity's fragment manager. The wrong-attempt count resets itself when read more than
 * pinLockDuration after the last wrong attempt.
 */
package ru.galmevia.android.network;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Date;

import pincode.PinCodeFragment;

public class EsiaAuthManager {
    /**
     * In milliseconds: 3,600,000, one hour; its only use is to derive pinLockDuration.
     */
    private int pinLockTimeout = 1000 * 60 * 60; // 1 hour
    /**
     * 10,800,000 ms. It must be declared after pinLockTimeout, because field initializers run in
     * order.
     */
    private int pinLockDuration = pinLockTimeout * 3; // 3 hours

    private AccountManager accountManager;
    private Context context;
    private androidx.appcompat.app.AppCompatActivity activity;
    private SharedPreferences preferences;

    public EsiaAuthManager(Context context) {
        this.context = context;
        accountManager = AccountManager.get(context);

        // Очистка сессии если потеряли пин-код
        if (TextUtils.isEmpty(getPinCode()))
            saveEsiaToken("");
    }

    private void showPinDialog(androidx.appcompat.app.AppCompatActivity activity, boolean setPinCode) {
        PinCodeFragment.newInstance(setPinCode ? 1 : 2)
                .show(activity.getSupportFragmentManager(), "EsiaPinCode");
    }

    private void showPinDialogForSet() {
        showPinDialog(activity, true);
    }

    private void showPinDialogForCheck() {
        showPinDialog(activity, false);
    }

    private SharedPreferences prefs() {
        // Opened on first use and cached. It relies on the context set in the constructor, which
        // is why the constructor's calls come after that assignment.
        if (preferences == null)
            preferences = context.getSharedPreferences("EsiaPrefs", Context.MODE_PRIVATE);
        return preferences;
    }

    public void setActivity(androidx.appcompat.app.AppCompatActivity activity) {
        this.activity = activity;
    }

    public boolean checkPinRequired() {
        // A null or empty token returns false and shows no dialog.
        if (TextUtils.isEmpty(getEsiaToken()))
            return false;

        // With a token but no PIN, the user is asked to set one; otherwise the user is asked to
        // enter the stored one. Both cases return true.
        if (TextUtils.isEmpty(getPinCode()))
            showPinDialogForSet();
        else
            showPinDialogForCheck();
        return true;
    }

    public boolean savePinCode(String code) {
        // apply writes to disk in the background, but later reads through prefs() already see the
        // new value.
        prefs().edit()
                .putString("PinCode", code)
                .apply();
        return true;
    }

    public void clearSession() {
        // Resets the count, the token and its time in one write, then the PIN in a second write.
        // LastWrongAttemptDate is kept.
        prefs().edit()
                .putInt("WrongAttemptsCount", 0)
                .putString("EsiaToken", "")
                .putLong("EsiaTokenDate", 0)
                .apply();
        savePinCode("");
    }

    public void saveEsiaToken(String esiaToken) {
        // The save time is stored along with the token, including when the constructor saves an
        // empty one.
        prefs().edit()
                .putString("EsiaToken", esiaToken)
                .putLong("EsiaTokenDate", (new Date()).getTime())
                .apply();
    }

    public void resetWrongAttempts() {
        prefs().edit()
                .putInt("WrongAttemptsCount", 0)
                .apply();
    }

    public String getPinCode() {
        return prefs().getString("PinCode", "");
    }

    public String getEsiaToken() {
        // Defaults to null, while getPinCode defaults to empty. TextUtils.isEmpty treats both as
        // absent.
        return prefs().getString("EsiaToken", null);
    }

    public int getWrongAttemptsCount() {
        // With no wrong attempt on record this is 0, so the interval is the whole current epoch
        // time and always exceeds the limit, which resets the count to 0.
        long lastWrongDate = prefs().getLong("LastWrongAttemptDate", 0);
        long nowDate = (new Date()).getTime();
        long interval = nowDate - lastWrongDate;

        // если прошло много времени, сбрасываем счетчик
        if (interval > pinLockDuration)
            resetWrongAttempts();

        return prefs().getInt("WrongAttemptsCount", 0);
    }

    public void registerWrongAttempt() {
        // The count is read through getWrongAttemptsCount first, so a stale count resets. For
        // example, two wrong attempts followed four hours later by a third store 1, not 3.
        prefs().edit()
                .putInt("WrongAttemptsCount", getWrongAttemptsCount() + 1)
                .putLong("LastWrongAttemptDate", (new Date()).getTime())
                .apply();
    }
}
