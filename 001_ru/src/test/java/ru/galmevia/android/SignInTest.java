/*
 * Exercises the app's sign-in and session handling end to end under Robolectric. Each test drives
 * real activities through the SignIn helpers, then checks screen texts, shared preferences, the
 * local database and the state the test server records. Several tests sign in fully, then age the
 * held session by reflection in expireSession, so the next login screen asks for the PIN instead
 * of loading ESIA. The preference files "EsiaPrefs" and "irisPref" and their keys are read by
 * name, so renaming them in the app breaks these assertions. The last test resolves the account
 * authenticator service by its intent action and metadata XML.
 */
package ru.galmevia.android;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import pincode.PinCodeFragment;
import ru.galmevia.android.activities.StartIris;
import ru.galmevia.android.activities.login.EsiaAuth;
import ru.galmevia.android.network.ApiClient;
import ru.galmevia.android.network.EsiaAuthenticatorService;
import ru.galmevia.android.network.Session;
import ru.galmevia.android.orm.DbQueries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in and session: ESIA login, the temporary-token login, the PIN code, logout, the account authenticator. */
public class SignInTest extends AppTestBase {

    /**
     * Opens the named preference file in private mode, so the tests read what the app wrote and
     * their own writes reach the app.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Waits through pinDialog until the dialog is shown, then reads its title, which tells the PIN
     * stage: create, repeat or enter.
     */
    private static String subtitle(EsiaAuth login) throws InterruptedException {
        return ((TextView) SignIn.pinDialog(login).getView().findViewById(R.id.titlePinTV)).getText().toString();
    }

    @Test
    public void signsInThroughEsiaSetsThePinAndLoadsThePolicies() throws Exception {
        Activity start = startApp();
        EsiaAuth login = SignIn.openLogin(start);
        SignIn.passEsia(server, login);
        // Right after ESIA no PIN exists yet, so the dialog starts at the create stage.
        assertEquals(start.getString(R.string.placeholder_esia_create_pin), subtitle(login));
        SignIn.typePin(login, "1234");
        assertEquals(start.getString(R.string.placeholder_esia_repeat_pin), subtitle(login));
        SignIn.typePin(login, "4321");
        // two different PINs: said so, and asked for anew
        assertEquals(start.getString(R.string.toast_different_pin_codes), ShadowToast.getTextOfLatestToast());
        // A mismatch goes back to the create stage, not the repeat stage, so both PINs are typed
        // again.
        assertEquals(start.getString(R.string.placeholder_esia_create_pin), subtitle(login));
        SignIn.typePin(login, "1234");
        SignIn.typePin(login, "1234");

        // Only two matching PINs make the login screen start the main activity; next runs it.
        StartIris main = (StartIris) SignIn.next(login);
        // Policies are stored after sign-in, not with it, so wait up to 5 s; otherwise the
        // policies section and number checks could run too early.
        idleUntil(() -> !DbQueries.getAllPolicies().isEmpty(), 5000);
        List<String> texts = visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of(main.getString(R.string.section_records),
                main.getString(R.string.section_policies), main.getString(R.string.placeholder_exit), "+7 922-123-45-67")));
        assertEquals("7251234567890123", DbQueries.getMainPolicy().number);
        assertEquals("79221234567", DbQueries.getUser().getPhone());
        assertEquals("1234", prefs("EsiaPrefs").getString("PinCode", null));
        // The default "" makes a missing token fail the check just as an empty one does.
        assertFalse(prefs("EsiaPrefs").getString("EsiaToken", "").isEmpty());
    }

    @Test
    public void movesTheEsiaIdToTheAccountTheAppKeptALoginAndPasswordFor() throws Exception {
        // the app's password login left these behind
        prefs("irisPref").edit().putString("login", "ivanova").putString("pass", "qwerty1").commit();
        StartIris main = SignIn.signIn(server);

        JSONArray users = server.state("users");
        // Exactly one user on the server means the ESIA id was attached to that existing account
        // rather than a second account being created.
        assertEquals(1, users.length());
        assertEquals("1000123456", users.getJSONObject(0).getString("esiaId"));
        assertEquals(1, main.sessionApi.getUserId());
        // The default is null, so this passes only if the key still exists and was emptied, not
        // removed.
        assertEquals("", prefs("irisPref").getString("login", null));
        assertTrue(visibleTexts(main).contains(main.getString(R.string.section_policies)));
    }

    @Test
    public void unlocksWithThePinAfterTheHourAndLocksAfterThreeWrongOnes() throws Exception {
        StartIris main = SignIn.signIn(server);
        // Kept so the check after unlocking can show that the token changed.
        String esiaToken = prefs("EsiaPrefs").getString("EsiaToken", null);
        expireSession(main);

        EsiaAuth login = SignIn.openLogin(startApp());
        // With a stored PIN and an expired session, the dialog asks to enter the PIN, not to
        // create one.
        assertEquals(main.getString(R.string.placeholder_esia_enter_pin), subtitle(login));
        SignIn.typePin(login, "1111");
        assertEquals(main.getString(R.string.toast_wrong_pin_code), ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs("EsiaPrefs").getInt("WrongAttemptsCount", 0));
        SignIn.typePin(login, SignIn.PIN);
        main = (StartIris) SignIn.next(login);
        assertTrue(visibleTexts(main).contains(main.getString(R.string.section_records)));
        // the session was renewed with the refresh token, and ESIA gave a new one
        assertNotEquals(esiaToken, prefs("EsiaPrefs").getString("EsiaToken", null));
        // The default -1 makes an absent key fail, so the counter must be reset to 0 after the
        // right PIN.
        assertEquals(0, prefs("EsiaPrefs").getInt("WrongAttemptsCount", -1));

        expireSession(main);
        login = SignIn.openLogin(startApp());
        // Three wrong PINs in a row reach the limit: the PIN is emptied and the local users are
        // deleted.
        for (int attempt = 0; attempt < 3; attempt++) SignIn.typePin(login, "9999");
        assertEquals(main.getString(R.string.toast_wrong_pin_code_limit), ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs("EsiaPrefs").getString("PinCode", null));
        assertTrue(DbQueries.getAllUsers().isEmpty());
        // back to ESIA
        WebView web = login.findViewById(R.id.esiaWeb);
        // The wait itself is the check that the WebView loads a page again.
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 5000);
    }

    @Test
    public void unlocksWithThePinTappedOffTheKeysCentreWithALittleMove() throws Exception {
        StartIris main = SignIn.signIn(server);
        expireSession(main);
        EsiaAuth login = SignIn.openLogin(startApp());
        ViewGroup keypad = SignIn.pinDialog(login).getView().findViewById(R.id.keyboardLL);
        for (char digit : SignIn.PIN.toCharArray()) {
            int key = digit == '0' ? 10 : digit - '1';
            View button = ((ViewGroup) keypad.getChildAt(key / 3)).getChildAt(key % 3).findViewById(R.id.cell_image);
            // on the key's left part, well inside its circle
            float x = button.getWidth() * 0.2f, y = button.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            // A 1 px move between down and up must still count as a tap on the key.
            button.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x + 1, y + 1, 0));
            button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x + 1, y + 1, 0));
        }
        // Gives the dialog the 100 ms it waits before checking the fourth digit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(SignIn.next(login) instanceof StartIris);
    }

    @Test
    public void logsOutFromTheMainScreen() throws Exception {
        StartIris main = SignIn.signIn(server);
        // Saved so the polling below can look for it among the server's sessions.
        String token = main.sessionApi.getSessionToken();

        EsiaAuth login = SignIn.openLogin(main);
        // The reset link on the PIN dialog logs out.
        SignIn.pinDialog(login).getView().findViewById(R.id.resetPinTV).performClick();

        // Logout reaches the server off the test thread, so poll every 10 ms, at most 500 times
        // (about 5 s), until the token leaves the session list.
        for (int i = 0; i < 500 && server.state("sessions").toString().contains(token); i++) Thread.sleep(10);
        assertFalse("LogOut ended the session", server.state("sessions").toString().contains(token));
        assertTrue(DbQueries.getAllUsers().isEmpty());
        assertTrue(DbQueries.getAllPolicies().isEmpty());
        assertEquals("", prefs("EsiaPrefs").getString("EsiaToken", null));
        assertFalse(main.sessionApi.isAuthorized());
        WebView web = login.findViewById(R.id.esiaWeb);
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 5000);
    }

    @Test
    public void theAccountAuthenticatorIsFoundAsAccountManagerFindsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Same lookup AccountManager makes: the authenticator action, limited to this package.
        Intent intent = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA);
        // get(0) throws if no service matched, so the test also fails when none is declared.
        assertEquals(EsiaAuthenticatorService.class.getName(), found.get(0).serviceInfo.name);
        XmlResourceParser xml = found.get(0).serviceInfo.loadXmlMetaData(context.getPackageManager(),
                AccountManager.AUTHENTICATOR_META_DATA_NAME);
        // Skips ahead to the first start tag, the root element that carries the attributes.
        while (xml.next() != XmlResourceParser.START_TAG) { }
        assertEquals("ru.galmevia.android", xml.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType"));
        // The descriptor shows the bound binder implements the platform authenticator interface.
        IBinder binder = Robolectric.buildService(EsiaAuthenticatorService.class, intent).create().get().onBind(intent);
        assertEquals("android.accounts.IAccountAuthenticator", binder.getInterfaceDescriptor());
    }

    /** An hour passes: the session the app holds is older than its lifetime. */
    private static void expireSession(StartIris main) throws ReflectiveOperationException {
        // The field names must match ApiClient and Session, or getDeclaredField throws.
        Field sessionField = ApiClient.class.getDeclaredField("session");
        sessionField.setAccessible(true);
        Field issued = Session.class.getDeclaredField("issuedAt");
        issued.setAccessible(true);
        // Now minus 61 × 60 × 1000 = 3,660,000 ms puts issuedAt one minute past the hour.
        issued.set(sessionField.get(main.sessionApi), new Date(System.currentTimeMillis() - 61 * 60 * 1000));
    }
}
