/*
 * Builds and holds the app's object graph. Builder collects a ContextModule and an AppModule.
 * initialize wraps each AppModule factory in DoubleCheck, so every service except the job
 * dispatcher is created on first use and then shared. An inject call forwards to a private twin
 * ending in 2, which calls the matching static injector setters in a fixed order, each pulling its
 * value from a provider. All providers read one cached Context provider, so a single Context backs
 * the whole graph.
 */
package app.di;

import android.content.Context;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.base.BaseFragment;
import app.base.BaseFragmentMembersInjector;
import app.util.AppUtils;
import app.util.GcmRegistrar;
import app.util.GcmRegistrarInjector;
import app.util.RatingPrompt;
import app.util.RatingPromptInjector;
import pincode.PinCodeFragment;
import pincode.PinCodeFragmentInjector;

import ru.galmevia.android.activities.base.BaseActivity;
import ru.galmevia.android.activities.base.BaseActivityInjector;
import ru.galmevia.android.logs.CrashHandler;
import ru.galmevia.android.logs.CrashHandlerInjector;
import ru.galmevia.android.logs.LogReporter;
import ru.galmevia.android.logs.LogService;
import ru.galmevia.android.logs.LogServiceInjector;
import ru.galmevia.android.network.ApiClient;
import ru.galmevia.android.network.ApiClientMembersInjector;
import ru.galmevia.android.network.EnterQueueClient;
import ru.galmevia.android.network.EnterQueueClientInjector;
import ru.galmevia.android.network.EsiaAuthManager;
import ru.galmevia.android.network.MedicineApiClient;
import ru.galmevia.android.network.MedicineApiClientMembersInjector;
import ru.galmevia.android.orm.DBManager;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Every other provider reads this one, so it has to be assigned before they are created.
   */
  private Provider<Context> contextProvider;

  /**
   * Only createJobDispatcher reads this field; it calls the module directly rather than through a
   * provider.
   */
  private AppModule appModule;

  private Provider<LogReporter> logWriterProvider;

  private Provider<EsiaAuthManager> networkServiceProvider;

  private Provider<ApiClient> authClientProvider;

  private Provider<AppUtils> sessionStoreProvider;

  private Provider<EnterQueueClient> syncClientProvider;

  private Provider<MedicineApiClient> apiClientProvider;

  private Provider<GcmRegistrar> ticketPresenterProvider;

  private Provider<DBManager> databaseProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Order matters: each factory below captures the current value of contextProvider when it is
    // created. Creating this after them would leave them holding null.
    this.contextProvider = DoubleCheck.provider(ContextModule_ProvideContextFactory.create(builder.contextModule));
    // DoubleCheck caches the first value it gets. So the LogReporter, and each service below it,
    // is built lazily on its first get and then reused for the life of this component. None of
    // them is built during initialize.
    this.logWriterProvider = DoubleCheck.provider(AppModule_ProvideLogWriterFactory.create(builder.appModule, contextProvider));
    this.networkServiceProvider = DoubleCheck.provider(AppModule_ProvideNetworkServiceFactory.create(builder.appModule, contextProvider));
    this.authClientProvider = DoubleCheck.provider(AppModule_ProvideAuthClientFactory.create(builder.appModule, contextProvider));
    this.sessionStoreProvider = DoubleCheck.provider(AppModule_ProvideSessionStoreFactory.create(builder.appModule, contextProvider));
    this.syncClientProvider = DoubleCheck.provider(AppModule_ProvideSyncClientFactory.create(builder.appModule, contextProvider));
    this.apiClientProvider = DoubleCheck.provider(AppModule_ProvideApiClientFactory.create(builder.appModule, contextProvider));
    this.ticketPresenterProvider = DoubleCheck.provider(AppModule_ProvideTicketPresenterFactory.create(builder.appModule, contextProvider));
    this.databaseProvider = DoubleCheck.provider(AppModule_ProvideDatabaseFactory.create(builder.appModule, contextProvider));
    // Assigned after the providers because only createJobDispatcher reads this field, and that
    // runs only from inject calls after construction.
    this.appModule = builder.appModule;
  }

  /**
   * Not cached: each call runs AppModule.provideJobDispatcher again, so every BaseActivity or
   * LogService injection gets a fresh FirebaseJobDispatcher built over the cached Context.
   */
  private FirebaseJobDispatcher createJobDispatcher() {
    return AppModule_ProvideJobDispatcherFactory.proxyProvideJobDispatcher(appModule, contextProvider.get());
  }

  /**
   * Sets five fields on the fragment. Go by the provider passed, not by the setter name. For
   * example, injectSessionStore receives the shared EnterQueueClient and injectTaskExecutor
   * receives the MedicineApiClient. Injecting one fragment twice assigns the same shared instances
   * again.
   */
  private BaseFragment injectBaseFragment2(BaseFragment instance) {
    BaseFragmentMembersInjector.injectApiService(instance, authClientProvider.get());
    BaseFragmentMembersInjector.injectDialogHelper(instance, sessionStoreProvider.get());
    BaseFragmentMembersInjector.injectSessionStore(instance, syncClientProvider.get());
    BaseFragmentMembersInjector.injectTaskExecutor(instance, apiClientProvider.get());
    BaseFragmentMembersInjector.injectLogger(instance, logWriterProvider.get());
    return instance;
  }

  private PinCodeFragment injectSyncWorker2(PinCodeFragment instance) {
    PinCodeFragmentInjector.injectNotifier(instance, sessionStoreProvider.get());
    PinCodeFragmentInjector.injectAuthService(instance, authClientProvider.get());
    PinCodeFragmentInjector.injectPinStorage(instance, networkServiceProvider.get());
    return instance;
  }

  /**
   * The provider path builds GcmRegistrar through AppModule and never calls this method. So these
   * three setters run on a GcmRegistrar only when it is passed to injectTicketPresenter.
   */
  private GcmRegistrar injectTicketPresenter2(GcmRegistrar instance) {
    GcmRegistrarInjector.injectStorage(instance, sessionStoreProvider.get());
    GcmRegistrarInjector.injectRegistrationApi(instance, authClientProvider.get());
    GcmRegistrarInjector.injectTokenApi(instance, apiClientProvider.get());
    return instance;
  }

  private RatingPrompt injectViewPresenter2(RatingPrompt instance) {
    RatingPromptInjector.injectApiClient(instance, authClientProvider.get());
    return instance;
  }

  /**
   * Receives nine values, the most of any injection here. They are all eight cached services plus
   * a new FirebaseJobDispatcher from createJobDispatcher, the only uncached value.
   */
  private BaseActivity injectBaseActivity2(BaseActivity instance) {
    BaseActivityInjector.injectSessionApi(instance, authClientProvider.get());
    BaseActivityInjector.injectAlerts(instance, sessionStoreProvider.get());
    BaseActivityInjector.injectRemoteConfig(instance, syncClientProvider.get());
    BaseActivityInjector.injectFeedbackApi(instance, apiClientProvider.get());
    BaseActivityInjector.injectLogger(instance, logWriterProvider.get());
    BaseActivityInjector.injectAnalytics(instance, ticketPresenterProvider.get());
    BaseActivityInjector.injectNetworkComponent(instance, networkServiceProvider.get());
    BaseActivityInjector.injectDatabaseComponent(instance, databaseProvider.get());
    BaseActivityInjector.injectJobDispatcher(instance, createJobDispatcher());
    return instance;
  }

  /**
   * Like BaseActivity, it gets its own dispatcher, so a LogService and an activity never share one
   * FirebaseJobDispatcher instance.
   */
  private LogService injectLogService2(LogService instance) {
    LogServiceInjector.injectSender(instance, authClientProvider.get());
    LogServiceInjector.injectReporter(instance, logWriterProvider.get());
    LogServiceInjector.injectDatabase(instance, databaseProvider.get());
    LogServiceInjector.injectSyncManager(instance, apiClientProvider.get());
    LogServiceInjector.injectDispatcher(instance, createJobDispatcher());
    return instance;
  }

  private CrashHandler injectLogSink2(CrashHandler instance) {
    CrashHandlerInjector.injectSender(instance, authClientProvider.get());
    CrashHandlerInjector.injectReporter(instance, logWriterProvider.get());
    CrashHandlerInjector.injectSyncManager(instance, apiClientProvider.get());
    return instance;
  }

  /**
   * MedicineApiClient, ApiClient and EnterQueueClient are both graph services and injection
   * targets. Their providers build them through AppModule without calling these methods, so these
   * setters run on them only when the matching inject method receives the instance.
   */
  private MedicineApiClient injectApiClient2(MedicineApiClient instance) {
    MedicineApiClientMembersInjector.injectApiClient(instance, authClientProvider.get());
    MedicineApiClientMembersInjector.injectCrypto(instance, sessionStoreProvider.get());
    MedicineApiClientMembersInjector.injectLogger(instance, logWriterProvider.get());
    return instance;
  }

  /**
   * The ApiClient itself receives the shared LogReporter and EsiaAuthManager. The cached ApiClient
   * from authClientProvider is handed to every other injection target here.
   */
  private ApiClient injectAuthClient2(ApiClient instance) {
    ApiClientMembersInjector.injectLogService(instance, logWriterProvider.get());
    ApiClientMembersInjector.injectStorage(instance, networkServiceProvider.get());
    return instance;
  }

  private EnterQueueClient injectSyncClient2(EnterQueueClient instance) {
    EnterQueueClientInjector.injectSession(instance, authClientProvider.get());
    return instance;
  }

  /**
   * Each public method below forwards to its private twin and ignores the returned value, which is
   * the same object that was passed in.
   */
  @Override
  public void injectBaseFragment(BaseFragment baseFragment) {
    injectBaseFragment2(baseFragment);
  }

  @Override
  public void injectSyncWorker(PinCodeFragment worker) {
    injectSyncWorker2(worker);
  }

  @Override
  public void injectTicketPresenter(GcmRegistrar ticketPresenter) {
    injectTicketPresenter2(ticketPresenter);
  }

  @Override
  public void injectViewPresenter(RatingPrompt viewPresenter) {
    injectViewPresenter2(viewPresenter);
  }

  @Override
  public void injectBaseActivity(BaseActivity baseActivity) {
    injectBaseActivity2(baseActivity);
  }

  @Override
  public void injectLogService(LogService logService) {
    injectLogService2(logService);
  }

  @Override
  public void injectLogSink(CrashHandler crashHandler) {
    injectLogSink2(crashHandler);
  }

  @Override
  public void injectApiClient(MedicineApiClient apiClient) {
    injectApiClient2(apiClient);
  }

  @Override
  public void injectAuthClient(ApiClient authClient) {
    injectAuthClient2(authClient);
  }

  @Override
  public void injectSyncClient(EnterQueueClient syncClient) {
    injectSyncClient2(syncClient);
  }

  public static final class Builder {
    private ContextModule contextModule;

    private AppModule appModule;

    private Builder() {
    }

    /**
     * AppModule is optional because it holds no state, so a default instance works. ContextModule
     * carries the Context and has no default, so build fails with IllegalStateException if
     * contextModule was never called.
     */
    public AppComponent build() {
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (contextModule == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder contextModule(ContextModule contextModule) {
      // Null is rejected at once with NullPointerException, so passing null cannot be used to skip
      // the missing-module check in build.
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public Builder appModule(AppModule appModule) {
      // Optional; calling it replaces the default AppModule that build would otherwise create.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
