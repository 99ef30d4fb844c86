/*
 * Writes application log entries to the database through LogEntry.saveEntry and reads them all
 * back as JSON via LoganSquare. Each entry is stamped with the current time and a device and
 * version summary built once at construction. The enable flags and counters are plain in-memory
 * fields. Nothing here persists them or consults them when writing, so each new instance starts
 * with false and zero.
 */
package ru.galmevia.android.logs;

import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;

import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

import ru.galmevia.android.R;
import ru.galmevia.android.models.LogEntry;
import ru.galmevia.android.orm.DBManager;
import ru.galmevia.android.orm.DbQueries;

public class LogReporter {

    private boolean sendingEnabled;
    private boolean debugEnabled;
    private boolean uploadEnabled;
    private boolean reportEnabled;

    private int launchCount;
    private int eventCount;
    private int actionCount;
    private int errorCount;

    private String deviceInfo;

    public LogReporter(Context ctx) {
        // Captures, once per instance, the manufacturer, model, OS release and build, and the
        // app's versionName string resource.
        deviceInfo = "" + Build.MANUFACTURER + " " + Build.MODEL + ", OS version: " +
                Build.VERSION.RELEASE + ", OS Build Number: " + Build.DISPLAY + ", Prog. version: " +
                ctx.getString(R.string.versionName);
    }

    private String formatTimestamp(Date date) {
        String res = (String) DateFormat.format("yyyy-MM-ddTkk:mm:ss", date);
        return res;
    }

    private void writeEntry(String type, String caller, String errorLoc, String message) {
        // Messages over 200 characters are cut. A 250-character message keeps its first 200
        // characters and ends with "...(50 more symbols)".
        if (message.length() > 200) message = String.format(Locale.getDefault(), "%s...(%d more symbols)", message.substring(0, 200), message.length() - 200);
        // Drops the '@' and hash code that Object.toString appends, so a caller such as the crash
        // handler is logged by class name only.
        if (caller.contains("@")) caller = caller.substring(0, caller.indexOf("@"));

        LogEntry.saveEntry(type, caller, errorLoc, message, formatTimestamp(new Date()), deviceInfo);
    }

    public void incrementActionCount() {
        actionCount++;
    }

    public void logAction(String sender, String message) {
        // Actions carry no error location.
        writeEntry("Action", sender, null, message);
    }

    public void logAppError(String sender, String errorLoc, String message) {
        writeEntry("AppError", sender, errorLoc, message);
    }

    public void setReportEnabled(boolean reportEnabled) {
    this.reportEnabled = reportEnabled;
}

    public void incrementErrorCount()  {
        errorCount++;
    }

    public void setUploadEnabled(boolean uploadEnabled) {
    this.uploadEnabled = uploadEnabled;
}

    public void incrementEventCount() {
        eventCount++;
    }

    public void setDebugEnabled(boolean debugEnabled) {
    this.debugEnabled = debugEnabled;
}

    public void incrementLaunchCount() {
        launchCount++;
    }

    public void setSendingEnabled(boolean sendingEnabled) {
    this.sendingEnabled = sendingEnabled;
}

    /**
     * A database failure is ignored, and the entries stay in place.
     */
    public void clearLogs() {
        try {
            DBManager.getHelper().clearLogEntries();
        } catch (SQLException e) {
        }
    }

    public int getActionCount() {
        return actionCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public JSONArray getLogsJson() {
        // The stored entries are serialized to a JSON string and then reparsed, so the result is
        // an org.json array. On any failure an empty array comes back, which callers cannot tell
        // apart from having no logs.
        List<LogEntry> logItems = DbQueries.getAllLogEntries();
        String data = null;
        try {
            data = LoganSquare.serialize(logItems, LogEntry.class);
            JSONArray jsonArray = new JSONArray(data);
            return jsonArray;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new JSONArray();
    }

    public int getEventCount() {
    return eventCount;
}

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isSendingEnabled() {
        return sendingEnabled;
    }
}
