/*
 * Static setters that fill LogService's five package-private dependency fields. All but the
 * database must be set before a job starts, because onStartJob uses reporter, sender, syncManager
 * and dispatcher without null checks. The database is used only in onCreate, when the DBManager
 * helper is missing.
 */
package ru.galmevia.android.logs;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;


import ru.galmevia.android.network.ApiClient;
import ru.galmevia.android.network.MedicineApiClient;
import ru.galmevia.android.orm.DBManager;

public final class LogServiceInjector {
  public static void injectSyncManager(LogService instance,
      MedicineApiClient syncManager) {
    instance.syncManager = syncManager;
  }

  public static void injectSender(LogService instance, ApiClient sender) {
    instance.sender = sender;
  }

  public static void injectDatabase(LogService instance, DBManager database) {
    instance.database = database;
  }

  public static void injectDispatcher(LogService instance, FirebaseJobDispatcher dispatcher) {
    instance.dispatcher = dispatcher;
  }

  public static void injectReporter(LogService instance, LogReporter reporter) {
    instance.reporter = reporter;
  }
}
