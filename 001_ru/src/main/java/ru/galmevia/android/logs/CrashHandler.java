/*
 * Uncaught-exception handler bound to one activity. It prints the crash and records it through
 * LogReporter. On Android O and later it then ends the process at once. On older versions it hands
 * control to ErrorDialogThread, which asks whether to send logs before exiting. Its network
 * clients and reporter are injected from the application component during construction.
 */
package ru.galmevia.android.logs;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import ru.galmevia.android.application.MedicineApp;
import ru.galmevia.android.network.ApiClient;
import ru.galmevia.android.network.MedicineApiClient;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    ApiClient sender;

    LogReporter reporter;

    MedicineApiClient syncManager;

    Activity activity;

    public CrashHandler(Activity activity) {
        this.activity = activity;
        MedicineApp.getAppComponent().injectLogSink(this);
    }

    /**
     * Finishes the activity before killing the process.
     */
    final void exitApp() {
        activity.setResult(0);
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    public String getCallerLocation()
    {
        return Thread.currentThread().getStackTrace()[3].toString();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        //здесь логируем исключение
        StackTraceElement[] trace = ex.getStackTrace();
        // getCallerLocation is used only when the throwable carries no stack frames.
        String location = trace.length > 0 ? trace[0].toString() : getCallerLocation();
        // The handler's own toString is passed as the caller, and LogReporter cuts it at '@',
        // leaving the class name.
        reporter.logAppError(toString(), location, "Unexpected exception: " + ex.toString());
        Log.e("123", CrashHandler.this.toString() + ", " + activity.toString() + ": " + ex.toString());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            exitApp();
        }
        else {
            new ErrorDialogThread(CrashHandler.this).start();
        }
    }
}
