/*
 * Static setters, each of which writes one dependency into the public field of the same name on a
 * BaseActivity, with no checks. An injection component can fill an activity by calling them before
 * the activity reads those fields. Each setter writes its own field and nothing else, so every
 * field needs its own call.
 */
package ru.galmevia.android.activities.base;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;

import app.util.AppUtils;
import app.util.GcmRegistrar;

import ru.galmevia.android.logs.LogReporter;
import ru.galmevia.android.network.ApiClient;
import ru.galmevia.android.network.EnterQueueClient;
import ru.galmevia.android.network.EsiaAuthManager;
import ru.galmevia.android.network.MedicineApiClient;
import ru.galmevia.android.orm.DBManager;

public final class BaseActivityInjector {

  /**
   * The instance must be non-null, because the assignment dereferences it.
   */
  public static void injectJobDispatcher(BaseActivity instance, FirebaseJobDispatcher jobDispatcher) {
    instance.jobDispatcher = jobDispatcher;
  }

  public static void injectAnalytics(BaseActivity instance, GcmRegistrar analytics) {
    instance.analytics = analytics;
  }

  public static void injectAlerts(BaseActivity instance, AppUtils alerts) {
    instance.alerts = alerts;
  }

  public static void injectLogger(BaseActivity instance, LogReporter logger) {
    instance.logger = logger;
  }

  public static void injectFeedbackApi(BaseActivity instance, MedicineApiClient feedbackApi) {
    instance.feedbackApi = feedbackApi;
  }

  public static void injectSessionApi(BaseActivity instance, ApiClient sessionApi) {
    instance.sessionApi = sessionApi;
  }

  public static void injectNetworkComponent(BaseActivity instance,
      EsiaAuthManager networkComponent) {
    instance.networkComponent = networkComponent;
  }

  public static void injectRemoteConfig(BaseActivity instance, EnterQueueClient remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void injectDatabaseComponent(BaseActivity instance,
      DBManager databaseComponent) {
    instance.databaseComponent = databaseComponent;
  }
}
