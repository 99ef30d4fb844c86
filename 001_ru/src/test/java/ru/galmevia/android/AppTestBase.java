package ru.galmevia.android;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.util.AppUtils;
import app.util.RatingPrompt;
import com.loopj.android.http.AsyncHttpClient;
import com.firebase.jobdispatcher.GooglePlayDriver;
import ru.galmevia.android.network.ApiClient2;
import ru.galmevia.android.orm.DBManager;
import stubs.server.MedicineServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android would: Robolectric makes MedicineApp from the manifest, and the tests start
 * the manifest's launcher activity, against the server stand-in on loopback (a new one each test).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected MedicineServer server;

    @Before
    public void startServer() throws Exception {
        server = new MedicineServer();
        System.setProperty(ApiClient2.SERVER_PROPERTY, server.address());
    }

    @After
    public void stopServer() throws Exception {
        // the app's requests and background tasks still on their way end in this test, not in the next one
        idleUntilQuiet();
        server.close();
        // and the connections kept open to it are closed, not found again by the next test's requests
        if (client() != null) client().getHttpClient().getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
        // the app keeps its database helper and preferences in statics: each test starts afresh
        // (MedicineApp.onTerminate, run after this, releases nothing more once the helper is gone)
        if (DBManager.getInstance() != null) DBManager.getInstance().release();
        clearStatic(DBManager.class, "helper");
        clearStatic(AppUtils.class, "preferences");
        Field rated = RatingPrompt.class.getDeclaredField("shownThisSession");
        rated.setAccessible(true);
        rated.set(null, false);
        // the JobDispatcher's jobs live outside the app (Google Play services): a new device each test
        Field jobs = GooglePlayDriver.class.getDeclaredField("SCHEDULED");
        jobs.setAccessible(true);
        ((java.util.Map<?, ?>) jobs.get(null)).clear();
    }

    private static void clearStatic(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the app's requests and background tasks have all ended (at most 5 s). */
    protected static void idleUntilQuiet() throws Exception {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        ThreadPoolExecutor requests = client() == null ? tasks : (ThreadPoolExecutor) client().getThreadPool();
        for (int quiet = 0, tries = 0; quiet < 3 && tries < 250; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = requests.getActiveCount() == 0 && tasks.getActiveCount() == 0 ? quiet + 1 : 0;
            Thread.sleep(20);
        }
    }

    /** The app's HTTP client, kept in a static. */
    private static AsyncHttpClient client() throws ReflectiveOperationException {
        Field http = ApiClient2.class.getDeclaredField("client");
        http.setAccessible(true);
        return (AsyncHttpClient) http.get(null);
    }

    /** Starts the launcher activity the manifest names, as the home screen would. */
    protected Activity startApp() throws ClassNotFoundException {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Runs the main looper until the condition holds (a server answer has been handled), at most timeoutMs. */
    protected static void idleUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Android 12 (31) and later refuse a PendingIntent without FLAG_IMMUTABLE or FLAG_MUTABLE from an app that targets them. */
    protected static void assertAndroidWouldMake(PendingIntent pending) {
        int target = RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion;
        int mutability = shadowOf(pending).getFlags() & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE);
        assertTrue("targets " + target + " with no mutability flag", target < Build.VERSION_CODES.S || mutability != 0);
    }

    /** The texts shown on the activity's window and on the dialog open over it, in layout order. */
    protected static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
