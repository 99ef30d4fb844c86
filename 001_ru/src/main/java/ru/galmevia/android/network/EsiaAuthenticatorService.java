/*
 * Android service that exposes an account authenticator to the system. onCreate builds the
 * authenticator from the application context before any bind, so onBind can hand out its binder.
 */
package ru.galmevia.android.network;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class EsiaAuthenticatorService extends Service {

    private MedicineAccountAuthenticator authenticator;

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        authenticator = new MedicineAccountAuthenticator(getApplicationContext());
    }
}
