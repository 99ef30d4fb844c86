/*
 * Holds the recipes for the app's shared services: each method builds a new object from the given
 * Context, and the module keeps no state of its own. The factory classes in this package call
 * these methods. DaggerAppComponent wraps every result except the job dispatcher in a caching
 * provider, so each of those services is built once per component.
 */
package app.di;

import android.content.Context;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;

import app.util.AppUtils;
import app.util.GcmRegistrar;

import ru.galmevia.android.logs.LogReporter;
import ru.galmevia.android.network.ApiClient;
import ru.galmevia.android.network.EnterQueueClient;
import ru.galmevia.android.network.EsiaAuthManager;
import ru.galmevia.android.network.MedicineApiClient;
import ru.galmevia.android.orm.DBManager;

public class AppModule {

    public DBManager provideDatabase(Context context) {
        return new DBManager(context);
    }

    public EsiaAuthManager provideNetworkService(Context context) {
        return new EsiaAuthManager(context);
    }

    public GcmRegistrar provideTicketPresenter(Context context) {
        return new GcmRegistrar(context);
    }

    public MedicineApiClient provideApiClient(Context context) {
        return new MedicineApiClient(context);
    }

    public AppUtils provideSessionStore(Context context) {
        return new AppUtils(context);
    }

    /**
     * This result is not cached. createJobDispatcher calls this method on every injection that
     * needs it, so each injected BaseActivity or LogService gets its own dispatcher wrapping a
     * GooglePlayDriver.
     */
    public FirebaseJobDispatcher provideJobDispatcher(Context context) {
        return new FirebaseJobDispatcher(new GooglePlayDriver(context));
    }

    public ApiClient provideAuthClient(Context context) {
        return new ApiClient(context);
    }

    public EnterQueueClient provideSyncClient(Context context) {
        return new EnterQueueClient(context);
    }

    public LogReporter provideLogWriter(Context context) {
        return new LogReporter(context);
    }
}
