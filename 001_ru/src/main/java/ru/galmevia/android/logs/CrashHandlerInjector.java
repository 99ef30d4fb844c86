/*
 * Static setters that give a CrashHandler its three collaborators by writing its package-private
 * fields directly, which is why they live in the same package.
 */
package ru.galmevia.android.logs;


import ru.galmevia.android.network.ApiClient;
import ru.galmevia.android.network.MedicineApiClient;

public final class CrashHandlerInjector {
  public static void injectSyncManager(CrashHandler instance,
      MedicineApiClient syncManager) {
    instance.syncManager = syncManager;
  }

  public static void injectSender(CrashHandler instance, ApiClient sender) {
    instance.sender = sender;
  }

  public static void injectReporter(CrashHandler instance, LogReporter reporter) {
    instance.reporter = reporter;
  }

}
