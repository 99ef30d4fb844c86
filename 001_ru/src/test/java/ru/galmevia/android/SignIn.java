package ru.galmevia.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import pincode.PinCodeFragment;
import ru.galmevia.android.activities.StartIris;
import ru.galmevia.android.activities.login.EsiaAuth;
import ru.galmevia.android.orm.DbQueries;
import stubs.server.MedicineServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Signs a user in through the app's own screens, for tests that need a signed-in user:
 * {@code StartIris main = SignIn.signIn(server);} starts the app, taps "Войти", passes ESIA (its stand-in hands
 * back a code on the redirect the app watches for), sets the PIN {@link #PIN} and returns the main screen signed in,
 * the seeded person's policies stored.
 */
public final class SignIn {
    public static final String PIN = "1234";

    public static StartIris signIn(MedicineServer server) throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        EsiaAuth login = openLogin(Robolectric.buildActivity(StartIris.class, launch).setup().get());
        passEsia(server, login);
        typePin(login, PIN);
        typePin(login, PIN);
        StartIris main = (StartIris) next(login);
        AppTestBase.idleUntil(() -> !DbQueries.getAllPolicies().isEmpty(), 5000);
        return main;
    }

    /** Taps "Войти"/"Выйти" on the main screen's action bar; returns the login screen it opens. */
    public static EsiaAuth openLogin(Activity main) {
        main.findViewById(R.id.login_button).performClick();
        return (EsiaAuth) next(main);
    }

    /** Runs the activity the given one started (once it has), as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        try {
            AppTestBase.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 5000);
            Intent intent = shadowOf(from).getNextStartedActivity();
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the ESIA page in the login screen, gets it from ESIA's stand-in and follows its redirect as the WebView does. */
    public static void passEsia(MedicineServer server, EsiaAuth login) throws Exception {
        WebView web = login.findViewById(R.id.esiaWeb);
        AppTestBase.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 5000);
        URL page = new URL(shadowOf(web).getLastLoadedUrl());
        HttpURLConnection esia = (HttpURLConnection) new URL("http://" + server.address() + page.getFile()).openConnection();
        esia.setInstanceFollowRedirects(false);
        String redirect = esia.getHeaderField("Location");
        esia.disconnect();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
    }

    /** The PIN dialog over the login screen, once shown. */
    public static PinCodeFragment pinDialog(EsiaAuth login) throws InterruptedException {
        AppTestBase.idleUntil(() -> pin(login) != null && pin(login).getView() != null
                && pin(login).getView().findViewById(R.id.pinCodeContentRL).isShown(), 5000);
        return pin(login);
    }

    private static PinCodeFragment pin(EsiaAuth login) {
        return (PinCodeFragment) login.getSupportFragmentManager().findFragmentByTag("EsiaPinCode");
    }

    /** Presses the PIN dialog's keys (keypad rows 1 2 3 / 4 5 6 / 7 8 9 / _ 0 ⌫), as a finger does. */
    public static void typePin(EsiaAuth login, String digits) throws InterruptedException {
        ViewGroup keypad = pinDialog(login).getView().findViewById(R.id.keyboardLL);
        for (char digit : digits.toCharArray()) {
            int key = digit == '0' ? 10 : digit - '1';
            View button = ((ViewGroup) keypad.getChildAt(key / 3)).getChildAt(key % 3).findViewById(R.id.cell_image);
            long now = SystemClock.uptimeMillis();
            button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        // the dialog checks the fourth digit 100 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
