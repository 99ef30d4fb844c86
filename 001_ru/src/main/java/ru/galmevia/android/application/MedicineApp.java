/*
 * Application class that holds process-wide state in static fields. It keeps the Dagger
 * AppComponent, built in onCreate from a ContextModule and an AppModule, and the SecureActivity
 * last passed to setCurrentActivity. getAppComponent returns null until onCreate has run.
 * onTerminate releases the DBManager singleton.
 */
package ru.galmevia.android.application;

import androidx.multidex.MultiDexApplication;

import com.yandex.mapkit.MapKitFactory;

import app.di.AppComponent;
import app.di.AppModule;
import app.di.ContextModule;
import app.di.DaggerAppComponent;

import ru.galmevia.android.activities.base.SecureActivity;
import ru.galmevia.android.orm.DBManager;

public class MedicineApp extends MultiDexApplication {

    private static AppComponent appComponent;
    /**
     * Static reference set from outside; it stays null until something registers an activity.
     */
    private static SecureActivity currentActivity;

    public static void setCurrentActivity(SecureActivity activity) {
        MedicineApp.currentActivity = activity;
    }

    public static AppComponent getAppComponent() {
        return MedicineApp.appComponent;
    }

    public static SecureActivity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Protected so that a subclass can supply a different component; onCreate stores whatever this
     * returns.
     */
    protected AppComponent buildAppComponent() {
        DaggerAppComponent.Builder builder = DaggerAppComponent.builder();
        builder.contextModule(new ContextModule(this));
        builder.appModule(new AppModule());
        return builder.build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MapKitFactory.setApiKey("YOUR_MAPKIT_API_KEY");
        appComponent = buildAppComponent();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        DBManager.getInstance().release();
    }
}
