/*
 * Base activity that the other screens here build on. onCreate fills its public dependency fields
 * through the app component, hands the activity to networkComponent and installs a crash handler,
 * so subclasses can use these fields only after calling super.onCreate. The title helpers set the
 * action bar text and then restyle the toolbar's title view as a scrolling marquee. When a child
 * activity returns a cancelled result, this one also cancels and finishes, so one cancel closes a
 * whole chain of activities started for results. logout contacts the server only when online but
 * always clears the local tables.
 */
package ru.galmevia.android.activities.base;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;

import app.util.AppUtils;
import app.util.GcmRegistrar;

import ru.galmevia.android.R;
import ru.galmevia.android.application.MedicineApp;
import ru.galmevia.android.logs.CrashHandler;
import ru.galmevia.android.logs.LogReporter;
import ru.galmevia.android.network.ApiClient;
import ru.galmevia.android.network.EnterQueueClient;
import ru.galmevia.android.network.EsiaAuthManager;
import ru.galmevia.android.network.MedicineApiClient;
import ru.galmevia.android.orm.DBManager;
import ru.galmevia.android.orm.DbQueries;

public class BaseActivity extends AppCompatActivity {

    public ApiClient sessionApi;

    public AppUtils alerts;

    public EnterQueueClient remoteConfig;

    public MedicineApiClient feedbackApi;

    public LogReporter logger;

    public GcmRegistrar analytics;

    public EsiaAuthManager networkComponent;

    public DBManager databaseComponent;

    public FirebaseJobDispatcher jobDispatcher;

    /**
     * Does nothing when the activity has no support action bar; otherwise the marquee styling is
     * applied again after each title change.
     */
    public void setToolbarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            applyMarqueeTitle();
        }
    }

    public void setToolbarTitleRes(int title) {
        setToolbarTitle(getString(title));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Returns as text the frame at fixed index 3 of the current thread's stack; applyMarqueeTitle
     * puts it in its error log.
     */
    public String callerName() {
        return Thread.currentThread().getStackTrace()[3].toString();
    }

    public void logout() {
        if (alerts.isNetworkAvailable()) {
            logger.logAction(toString(), "logout");
            sessionApi.loadCurrentUser();
        }
        DbQueries.clearMainTables();
    }

    /**
     * Expects the toolbar with id action_bar to hold the title TextView as its first child. If the
     * toolbar is missing or that child has another type, the exception is caught and logged rather
     * than crashing the screen. The marquee scrolls only when the view is single-line, focused and
     * selected, and a repeat limit of -1 keeps it scrolling without end.
     */
    public void applyMarqueeTitle() {
        TextView mTitleTextView;
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);
            mTitleTextView = (TextView) toolbar.getChildAt(0);
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
            mTitleTextView.setTypeface(font);
            mTitleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mTitleTextView.setFocusable(true);
            mTitleTextView.setFocusableInTouchMode(true);
            mTitleTextView.requestFocus();
            mTitleTextView.setSingleLine(true);
            mTitleTextView.setSelected(true);
            mTitleTextView.setMarqueeRepeatLimit(-1);
        } catch (Exception e) {
            logger.logAppError(toString(), callerName(), e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("Activity result", String.format("%s %d %d", toString(), requestCode, resultCode));
        // 0 is RESULT_CANCELED: this activity passes the cancel on to its own caller and closes.
        if (resultCode == 0) {
            setResult(0);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injected fields are read from here on, so this call must run before setActivity and
        // before any subclass code.
        MedicineApp.getAppComponent().injectBaseActivity(this);
        networkComponent.setActivity(this);
        // This handler is process-wide, and each onCreate replaces it with one that holds the
        // newest activity.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        // Presets the result a calling activity receives; a later setResult call, such as the one
        // in onActivityResult, replaces it.
        setResult(666);
    }

    @Override
    protected void onStart() {
        super.onStart();
        logger.logAction(toString(), "Activity start");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
