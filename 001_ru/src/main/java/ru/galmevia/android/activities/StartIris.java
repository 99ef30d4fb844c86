/*
 * Hosts the app's sections in content_frame and routes the launch intent. onCreate loads the
 * profile, schedules a recurring LogService job and may call analytics.register. It then picks a
 * section and may start a child activity from the intent extras. currentFragment is the shared
 * state that back handling, onResume, onActivityResult and loginWithTarget all test. A child
 * result with request code 4 leads to a thanks dialog whose dismissal may open the rating prompt.
 */
package ru.galmevia.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.Job;

import app.documents.DocumentsFragment;
import lpu.LpuListFragment;
import app.records.booking.AppointmentListener;
import app.records.booking.RecordListFragment;
import app.ui.binding.ResultTextBindingBase;
import app.ui.main.MainFragment;
import app.util.RatingPrompt;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.base.SecureActivity;
import ru.galmevia.android.activities.feedback.FeedbackActivity;
import ru.galmevia.android.activities.queue.QueueActivity;
import ru.galmevia.android.activities.records.DetailRecordActivity;
import ru.galmevia.android.activities.records.RecordsActivity;
import ru.galmevia.android.lifehelpers.activities.NewMainLifeHelperActivity;
import ru.galmevia.android.logs.LogService;
import ru.galmevia.android.models.Appointment;
import ru.galmevia.android.orm.DbQueries;

public class StartIris extends SecureActivity implements AppointmentListener {

    /**
     * Set only when launched with from_feedback. In that case back exits at once instead of
     * returning to section 0, and loginWithTarget stays inactive while the LPU list is shown.
     */
    private boolean fromFeedback = false;

    /**
     * Holds the fragment last placed by openSection. It is null before the first openSection call,
     * which the null checks in the back and resume handlers allow for.
     */
    private Fragment currentFragment;

    private void loadProfile() {
        // Seeding runs before the authorization check, so it happens for guests too; only
        // authorized users go on to fetch the profile.
        DbQueries.seedCriticalValuesIfEmpty();
        if (!alerts.isAuthorized()) {
            return;
        }
        feedbackApi.fetchProfile(new IrisCallback(this));
    }


    /**
     * The refresh's answer comes on the main looper. It must be called after feedbackApi.cancel(),
     * which cancels every request of the shared client.
     */
    private void startSessionRefresh() {
        if (alerts.isAuthorized()) {
            sessionApi.refreshSession();
        }
    }

    private void scheduleLogJob() {
        try {
            // setReplaceCurrent(false) leaves an already scheduled job with the same tag in place,
            // so calling this on every onCreate does not restart its window. The trigger window is
            // 10790 to 10800 seconds, and any scheduling exception is caught and printed so
            // startup continues.
            Job.Builder builder = jobDispatcher.newJobBuilder();
            builder.setRecurring(true);
            builder.setService(LogService.class);
            builder.setLifetime(1);
            builder.setReplaceCurrent(false);
            builder.setTag("LogService");
            builder.setConstraints(new int[]{Constraint.ON_ANY_NETWORK});
            builder.setTrigger(com.firebase.jobdispatcher.Trigger.executionWindow(10790, 10800));
            Job job = builder.build();
            jobDispatcher.mustSchedule(job);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAppointmentSelected(Appointment model) {
        Intent intent = new Intent(this, DetailRecordActivity.class)
                .putExtra("record", model);
        // Request code 1. On RESULT_OK, onActivityResult reloads a visible records list, and on
        // RESULT_CANCELED this activity closes.
        startActivityForResult(intent, 1);
    }

    @Override
    public void loginWithTarget(int target) {
        // && binds tighter than ||, so this delegates whenever the LPU list is not shown. On the
        // LPU list it delegates only when not opened from feedback and no LPUs are stored.
        // Example: LPU list shown, fromFeedback false, two LPUs stored, so nothing happens.
        if (!(currentFragment instanceof LpuListFragment) || !fromFeedback && DbQueries.getAllLpus().isEmpty()) {
            super.loginWithTarget(target);
        }
    }


    public void showDialog(String str) {
        ResultTextBindingBase dialogView = DataBindingUtil.inflate(getLayoutInflater(), R.layout.dialog_textview, null, false);
        dialogView.textView.setText(str);

        RatingPrompt ratingPrompt = new RatingPrompt(this);

        // The counter rises before the checks, so this showing already counts toward the
        // threshold. The decision is fixed here and acted on only at dismissal, so the rating
        // prompt follows the message instead of overlapping it.
        ratingPrompt.incrementAppointCount();
        final boolean showRateDialog = sessionApi.isReady()
                && !ratingPrompt.isRatingShown()
                && ratingPrompt.isAppointThresholdReached()
                && ratingPrompt.isAskLaterDue();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView.getRoot());
        builder.setPositiveButton(R.string.ok, null);
        builder.setOnDismissListener(dialog -> {
            if (showRateDialog) {
                ratingPrompt.showRatingPrompt();
            }
        });
        builder.create().show();
    }

    public void openSection(int item) {
        // Sections 3 and 6 both show the LPU list and differ only in the flag passed to
        // newInstance. Each call commits a new fragment instance, so a section's earlier state is
        // not kept.
        switch (item) {
            case 0:
                currentFragment = new MainFragment();
                setToolbarTitleRes(R.string.title_record_create);
                break;
            case 1:
                currentFragment = new RecordListFragment();
                setToolbarTitleRes(R.string.title_records);
                break;
            case 3:
                currentFragment = LpuListFragment.newInstance(false);
                setToolbarTitleRes(R.string.title_lpu_list);
                break;
            case 5:
                currentFragment = new DocumentsFragment();
                setToolbarTitleRes(R.string.title_documents);
                break;
            case 6:
                currentFragment = LpuListFragment.newInstance(true);
                setToolbarTitleRes(R.string.title_lpu_list);
                break;
            default:
                // other values show the current fragment again
                break;
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, currentFragment);
        ft.commit();
    }

    /**
     * Always reports back as handled. It returns to section 0 from any other section and does
     * nothing on section 0 or before any section exists.
     */
    public boolean handleBack() {
        if (currentFragment != null && !(currentFragment instanceof MainFragment)) {
            openSection(0);
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three checks run independently. Any RESULT_OK reloads a visible records list;
        // request 4 with RESULT_OK shows one of the two thanks dialogs. RESULT_CANCELED from any
        // child, whatever its request code, closes this activity with RESULT_CANCELED.
        if (currentFragment instanceof RecordListFragment && resultCode == RESULT_OK) {
            ((RecordListFragment) currentFragment).loadRecords(true);
        }

        if (requestCode == 4 && resultCode == RESULT_OK) {
            if (data.getBooleanExtra("isConsultation", false)) {
                showConsultationThanks();
            } else {
                showRecordsThanks();
            }
        }

        if (resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        // From feedback, back exits even from a section other than 0.
        if ((currentFragment != null) && !(currentFragment instanceof MainFragment) && !fromFeedback) {
            openSection(0);
        } else {
            // Cancels feedback requests, then starts the session refresh, before the activity goes
            // away.
            feedbackApi.cancel();
            startSessionRefresh();
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        loadProfile();
        scheduleLogJob();
        // The push registration id (GCM), sent to the server with the user who is signed in.
        if (sessionApi.isSessionValid() && sessionApi.isAuthorized()) analytics.register(false);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // A push message opens section 0 first. The sender dialog and the wait-list redirect below
        // are checked separately and can both happen.
        if ((bundle != null) && (intent.hasExtra("msg"))) {
            openSection(0);

            if (intent.hasExtra("sender")) {
                if (intent.getStringExtra("sender").equals("ЕЗМП")){
                    String message = String.format("%s %s",intent.getStringExtra("msg"),intent.getStringExtra("pushDate"));
                    // msg and pushDate joined form a key saved after showing, so the same push
                    // delivered again is not shown twice. The same text with a new pushDate still
                    // shows.
                    if (!message.equals(alerts.getLastPush())) {
                        ResultTextBindingBase dialogView = DataBindingUtil.inflate(getLayoutInflater(), R.layout.dialog_textview, null, false);
                        dialogView.textView.setText(Html.fromHtml(intent.getStringExtra("msg")));

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setView(dialogView.getRoot());
                        builder.setPositiveButton(R.string.ok, null);
                        builder.create().show();
                        alerts.setLastPush(message);
                    }
                }
            }
            if (intent.hasExtra("waitListRecordId")) {
                Bundle recordData = intent.getExtras();
                // When not logged in, the extras go to login tagged with the records target 1, which
                // brings them back here and on to the records screen. loggedIn is only worked out on
                // resume, so the session is asked here.
                if (sessionApi.isSessionValid() && sessionApi.isAuthorized()) {
                    Intent recordIntent = new Intent(this, RecordsActivity.class).replaceExtras(recordData);
                    startActivityForResult(recordIntent, 4);
                } else {

                    recordData.putInt("activity", 1);
                    redirectToLogin(recordData);
                }
            }
        } else if (intent.hasExtra("from_feedback")) {
            fromFeedback = true;
            openSection(6);
        } else {
            openSection(0);
            if (intent.hasExtra("activity")) {

                Intent intentActivity = null;
                int requestCode = 1;
                // Value 1 copies all extras and uses request code 4, so an OK result from records
                // brings the thanks dialog. Values 4, 7 and 8 keep request code 1.
                if (intent.getIntExtra("activity", 0) == 4) {
                    intentActivity = new Intent(this, FeedbackActivity.class);
                }
                if (intent.getIntExtra("activity", 0) == 1) {
                    intentActivity = new Intent(this, RecordsActivity.class).
                            putExtras(intent.getExtras());
                    requestCode = 4;
                }
                if (intent.getIntExtra("activity", 0) == 7) {
                    intentActivity = new Intent(this, NewMainLifeHelperActivity.class);
                }
                if (intent.getIntExtra("activity", 0) == 8) {
                    intentActivity = new Intent(this, QueueActivity.class);
                }
                startActivityForResult(intentActivity, requestCode);
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // One always-visible action whose label reflects loggedIn when the menu is built.
        MenuItem item = menu.add(0, 0, 0, null);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setActionView(R.layout.layout_ab_onlytext_item);

        TextView loginButton = item.getActionView().findViewById(R.id.login_button);
        loginButton.setText(loggedIn ? R.string.placeholder_exit : R.string.placeholder_enter);
        loginButton.setOnClickListener(view -> {
            // Logout happens only when logged in with a null or empty token. loginWithTarget(0)
            // runs on every tap, so a logged-in user holding a token goes to login without logging
            // out.
            if (loggedIn && TextUtils.isEmpty(networkComponent.getEsiaToken())) {
                logout();
            }
            loginWithTarget(0);
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Guests may stay on the main, LPU list or documents sections; any other section, such
            // as the records list, falls back to section 0.
            if (!loggedIn && currentFragment != null) {
                boolean needReset = !(currentFragment instanceof MainFragment);
                needReset &= !(currentFragment instanceof LpuListFragment);
                needReset &= !(currentFragment instanceof DocumentsFragment);
                if (needReset) {
                    openSection(0);
                }
            }
        } catch (Exception ex) {
            logger.logAppError(this.toString(), callerName(), ex.toString());
            // After logging the failure, the activity starts a new copy of itself and finishes.
            startActivityForResult(new Intent(this, StartIris.class), 1);
            finish();
        }
    }

    public Toolbar getToolbar() {
        return findViewById(R.id.action_bar);
    }

    public String getFormattedPhone() {
        String phone = sessionApi.getPhone();
        // 11 digits become "+X XXX-XXX-XX-XX"
        if (currentUser != null && phone != null && phone.length() == 11) {
            // Inserting from the highest index down keeps earlier positions valid. For example,
            // 12345678901 becomes 123456789-01, then 1234567-89-01, 1234-567-89-01, 1
            // 234-567-89-01 and finally +1 234-567-89-01.
            return new StringBuilder(phone).
                    insert(9, "-").
                    insert(7, "-").
                    insert(4, "-").
                    insert(1, " ").
                    insert(0, "+").
                    toString();
        }
        return "";
    }

    public void showConsultationThanks() {
        // Both thanks dialogs go through showDialog, so either can lead to the rating prompt once
        // dismissed.
        showDialog(getString(R.string.dialog_message_thanks_consultation));
    }

    public void showRecordsThanks() {
        showDialog(getString(R.string.dialog_message_thanks_records));
    }
}
