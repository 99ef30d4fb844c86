/*
 * Gets a Google Cloud Messaging registration id and sends it to the app's server. register reuses
 * the id stored for the current app version, or else obtains a new one on a background AsyncTask
 * and sends it from onPostExecute. The refreshToken flag decides which API client call carries it.
 * The callbacks then save the id held in the static registrationId. storage, tokenApi and
 * registrationApi must be set before register runs.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import ru.galmevia.android.application.MedicineApp;
import ru.galmevia.android.network.ApiClient;
import ru.galmevia.android.network.MedicineApiClient;

public class GcmRegistrar {

    /**
     * Static, so every registrar shares one messaging instance.
     */
    private static GoogleCloudMessaging gcm;

    /**
     * Static and package-visible so the callbacks can save the current id once the server confirms
     * it.
     */
    static String registrationId;
    private Context context;
    private String senderId = "YOUR_GCM_SENDER_ID";
    private boolean refreshRequested = false;

    AppUtils storage;
    MedicineApiClient tokenApi;
    ApiClient registrationApi;

    public GcmRegistrar(Context context) {
        this.context = context;
        // Injection happens here, so the API clients and storage are requested as soon as the
        // registrar is built.
        MedicineApp.getAppComponent().injectTicketPresenter(this);
    }

    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            // Wraps the checked exception, so a missing package fails at runtime instead of
            // returning a version.
            throw new RuntimeException("Could not get package name: " + ex);
        }
    }

    private void sendRegistrationToServer(String regId) {
        // false sends through registrationApi with RegistrationCallback, true through tokenApi
        // with TokenRefreshCallback.
        if (!refreshRequested) {
            registrationApi.sendFeedbackMessage(regId, new RegistrationCallback(this));
        } else {
            tokenApi.confirmPolicy(regId, new TokenRefreshCallback(this));
        }
    }

    // Returns the stored id, or an empty string if none is stored or the app version changed
    private String getStoredRegistrationId() {
        String reg = storage.getReg();
        String message;
        if (reg.isEmpty()) {
            message = "Registration not found.";
        } else if (storage.getAppVersion() == getAppVersionCode(context)) {
            return reg;
        } else {
            message = "App version changed.";
        }
        Log.i("myLogs", message);
        return "";
    }

    public void register(boolean refreshToken) {
        try {
            // Set before any sending, because sendRegistrationToServer reads it later, possibly
            // from the task.
            refreshRequested = refreshToken;

            gcm = GoogleCloudMessaging.getInstance(context);
            registrationId = getStoredRegistrationId();
            if (registrationId.isEmpty()) {
                (new RegisterTask()).execute();
            } else {
                sendRegistrationToServer(registrationId);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs the blocking register call off the main thread and sends the result back on the main
     * thread.
     */
    private class RegisterTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Covers the case where the shared instance was never created.
                if (gcm == null) {
                    gcm = GoogleCloudMessaging.getInstance(context);
                }
                // On IOException the id stays empty from getStoredRegistrationId, and
                // onPostExecute does not send it.
                registrationId = gcm.register(senderId);
            } catch (IOException ex) {
                Log.e("myLogs", "GCM registration failed: " + ex);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            // An empty id means no new registration was obtained, so nothing is sent.
            if (registrationId.isEmpty()) {
                return;
            }
            sendRegistrationToServer(registrationId);
        }
    }
}
