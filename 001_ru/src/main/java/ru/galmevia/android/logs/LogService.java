package ru.galmevia.android.logs;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;

import org.json.JSONArray;

import ru.galmevia.android.application.MedicineApp;
import ru.galmevia.android.network.ApiClient;
import ru.galmevia.android.network.MedicineApiClient;
import ru.galmevia.android.orm.DBManager;

public class LogService extends JobService {

    ApiClient sender;

    LogReporter reporter;

    DBManager database;

    MedicineApiClient syncManager;

    FirebaseJobDispatcher dispatcher;

    private boolean jobCancelled = false;

    /**
     * The logs and the statistics are handed to the network clients, which send them on their own threads and
     * report nothing back here, so the job is finished then. With no logs, it calls the dispatcher with this
     * service's tag and returns false.
     */
    @Override
    public boolean onStartJob(JobParameters job) {
        JSONArray logs = reporter.getLogsJson();
        Log.i("LogService", logs.toString());

        if (logs.length() != 0) {
            Log.i("LogService", "Send logs");
            sender.loadLogs();
            syncManager.syncData();
            jobFinished(job, false);
        } else {
            Log.i("LogService", "Cancel job");
            dispatcher.cancel("LogService");
            jobCancelled = true;
        }

        return !jobCancelled;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        Log.i("LogService", "Stop job");
        return true;
    }

    /**
     * Fields are filled by injection here, before any onStartJob. The database is initialised only
     * if no helper exists yet.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        MedicineApp.getAppComponent().injectLogService(this);
        if (DBManager.getHelper() == null)
            database.init(getApplicationContext());
    }
}
