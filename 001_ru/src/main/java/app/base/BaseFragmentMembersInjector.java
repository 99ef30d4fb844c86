/*
 * Static setters, each of which stores one dependency in the matching public field of a
 * BaseFragment. Each is a single assignment with no null check, so the fragment holds whatever
 * value it is given, and the setters can run in any order.
 */
package app.base;

import app.util.AppUtils;

import ru.galmevia.android.logs.LogReporter;
import ru.galmevia.android.network.ApiClient;
import ru.galmevia.android.network.EnterQueueClient;
import ru.galmevia.android.network.MedicineApiClient;

public final class BaseFragmentMembersInjector {
  public static void injectDialogHelper(BaseFragment instance, AppUtils dialogHelper) {
    instance.dialogHelper = dialogHelper;
  }

  public static void injectLogger(BaseFragment instance, LogReporter logger) {
    instance.logger = logger;
  }

  public static void injectTaskExecutor(BaseFragment instance, MedicineApiClient taskExecutor) {
    instance.taskExecutor = taskExecutor;
  }

  public static void injectApiService(BaseFragment instance, ApiClient apiService) {
    instance.apiService = apiService;
  }

  public static void injectSessionStore(BaseFragment instance, EnterQueueClient sessionStore) {
    instance.sessionStore = sessionStore;
  }
}
