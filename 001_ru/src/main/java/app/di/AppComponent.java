/*
 * Declares the object graph's injection entry points: each method takes an object that already
 * exists and fills its injected fields from shared instances. DaggerAppComponent implements every
 * method declared here.
 */
package app.di;

import app.base.BaseFragment;
import app.util.GcmRegistrar;
import app.util.RatingPrompt;
import pincode.PinCodeFragment;

import ru.galmevia.android.activities.base.BaseActivity;
import ru.galmevia.android.logs.CrashHandler;
import ru.galmevia.android.logs.LogService;
import ru.galmevia.android.network.ApiClient;
import ru.galmevia.android.network.EnterQueueClient;
import ru.galmevia.android.network.MedicineApiClient;

public interface AppComponent {

    void injectBaseFragment(BaseFragment baseFragment);

    /**
     * The method name and the parameter type differ. The PinCodeFragment type decides what gets
     * injected, not the name.
     */
    void injectSyncWorker(PinCodeFragment worker);

    void injectTicketPresenter(GcmRegistrar ticketPresenter);

    void injectViewPresenter(RatingPrompt viewPresenter);

    void injectBaseActivity(BaseActivity baseActivity);

    void injectLogService(LogService logService);

    void injectLogSink(CrashHandler crashHandler);

    void injectApiClient(MedicineApiClient apiClient);

    void injectAuthClient(ApiClient authClient);

    void injectSyncClient(EnterQueueClient syncClient);
}
