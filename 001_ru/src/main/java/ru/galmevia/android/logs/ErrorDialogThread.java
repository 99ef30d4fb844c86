/*
 * Shows an error dialog for a crash from a new thread. The thread prepares its own Looper so the
 * dialog can be built and shown, then keeps looping. Yes sends the stored logs and syncs data
 * before exiting the app; No exits straight away.
 */
package ru.galmevia.android.logs;

import android.app.Dialog;
import android.os.Looper;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import ru.galmevia.android.R;

class ErrorDialogThread extends Thread
{
    final CrashHandler crashHandler;

    ErrorDialogThread(CrashHandler crashHandler)
    {
        this.crashHandler = crashHandler;
    }

    @Override
    public void run()
    {
        Looper.prepare();
        AlertDialog.Builder builder = new AlertDialog.Builder(crashHandler.activity);

        builder.setTitle(R.string.dialog_title_error);
        builder.setMessage(R.string.error_uncatched);
        builder.setPositiveButton(R.string.yes, (dialogInterface, i) -> {
            crashHandler.sender.loadLogs();
            crashHandler.syncManager.syncData();
            crashHandler.exitApp();
        });
        builder.setNegativeButton(R.string.no, (dialog, which) -> {
            crashHandler.exitApp();
        });
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        Dialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        // The system-alert window type lets the dialog appear outside the activity's normal
        // window.
        alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        alert.show();
        Looper.loop();
    }
}
