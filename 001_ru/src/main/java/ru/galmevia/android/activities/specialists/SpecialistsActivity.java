/*
 * Lets the user pick a specialist from a list passed in the launching intent. loadSpecialists
 * reads the "specialists" extra. When a "waitList" extra is also present, it drops some entries
 * before SpecialistListFragment is shown. The pick comes back through onSpecialistSelected. With a
 * "patientId" extra, the pick opens a notification-type dialog and then creates a wait-list record
 * over the network, and RecordWaitListTask drives the progressDialog field. Without that extra,
 * the chosen specialist is returned to the caller as the "result" extra.
 */
package ru.galmevia.android.activities.specialists;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;

import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;

import app.ui.binding.RadioFormBaseBinding;
import l.a.a.e.specialists.SpecialistListFragment;
import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.base.SecureActivity;
import ru.galmevia.android.models.Specialist;
import ru.galmevia.android.models.WaitListEntry;
import ru.galmevia.android.network.OperationCallback;

public class SpecialistsActivity extends SecureActivity {

    /**
     * Replaced by the intent's list in loadSpecialists; it stays an empty list when the intent
     * carries no "specialists" extra.
     */
    public ArrayList<Specialist> specialists;

    /**
     * Shared with RecordWaitListTask, which assigns it on start and dismisses it when the request
     * completes or fails.
     */
    MaterialDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialists);
        loadSpecialists();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every menu item, including the toolbar's up arrow, acts as back before the default
        // handling runs.
        super.onBackPressed();
        return super.onOptionsItemSelected(menuItem);
    }

    public void loadSpecialists() {
        specialists = new ArrayList<>();
        if (getIntent().hasExtra("specialists")) {
            specialists = (ArrayList<Specialist>) getIntent().getSerializableExtra("specialists");
            // Filtering runs only when a wait list was passed; otherwise every specialist in the
            // extra is kept.
            if(getIntent().hasExtra("waitList")) removeWaitListedSpecialists();
            showSpecialistsList();
        }
        // The title is set whether or not a list was passed, so an empty screen still has its
        // heading.
        setToolbarTitleRes(R.string.title_record_specialist_select);
    }

    public void showSpecialistsList() {
        SpecialistListFragment fragment = new SpecialistListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contentFrame, fragment);
        // commitAllowingStateLoss lets the replace go through even after the activity's state was
        // saved, at the cost of that transaction not being part of the saved state.
        transaction.commitAllowingStateLoss();
    }

    private void removeWaitListedSpecialists() {
        // specialization ids that are always excluded from the list
        ArrayList<Integer> excluete = new ArrayList<>(Arrays.asList(10, 90, 91, 95));
        ArrayList<WaitListEntry> waitlist = (ArrayList<WaitListEntry>) getIntent().getSerializableExtra("waitList");
        ArrayList<Integer> ids = new ArrayList<>();
        for (WaitListEntry e : waitlist) ids.add(e.getSpecializationId());
        // Walks backward so that removing index i does not shift the entries still to be checked.
        // For example, with five entries, removing index 3 leaves indices 0 to 2 unchanged for the
        // next steps.
        for (int i = specialists.size() - 1; i >= 0; i--) {
            // Each specialist's own id is compared against both the specialization ids from the
            // wait list and the fixed set.
            if (ids.contains(specialists.get(i).getId()) || excluete.contains(specialists.get(i).getId()))
                specialists.remove(i);
        }
    }

    public void onSpecialistSelected(Specialist spec) {
        // A null selection is ignored and the screen stays open.
        if (spec == null) return;
        if (getIntent().hasExtra("patientId")) {
            showNotificationTypeDialog(spec.getId());
        }
        else {
            setResult(RESULT_OK, new Intent().putExtra("result", spec));
            finish();
        }
    }

    private void showNotificationTypeDialog(final int id) {
        final RadioFormBaseBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.dialog_notification_type, null, false);

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        binding.secondRadio.setTypeface(tf);

        // The email field is editable only while the first radio is checked.
        binding.firstRadio.setOnCheckedChangeListener((compoundButton, b) -> {
            binding.inputField.setEnabled(b);
        });

        // The session's stored email, if any, is prefilled so the user need not retype it.
        if (sessionApi.getEmail() != null) {
            binding.inputField.setText(sessionApi.getEmail());
        }

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_title_notification_type);
        builder.setCancelable(true);
        // The listeners are null here. The positive button's real handler is attached in the show
        // listener, so a failed validation can return without the dialog closing on its own.
        builder.setPositiveButton(R.string.accept, null);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setView(binding.getRoot());
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setOnShowListener(dialogInterface -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
                // Every choice except the second radio requires an email. An empty or malformed
                // address shows a toast and keeps the dialog open.
                if (!binding.secondRadio.isChecked()) {
                    String email = binding.inputField.getText().toString();
                    if (email.isEmpty()) {
                        alerts.showToast(R.string.toast_enter_email);
                        return;
                    }
                    if (!AppUtils.isValidEmail(email)) {
                        alerts.showToast(R.string.toast_wrong_email_format);
                        return;
                    }

                    createRecord(id, email);

                    // The typed email is saved as contact data only when the session had none, so
                    // an existing address is not overwritten.
                    if (sessionApi.getEmail() == null) {
                        sessionApi.saveContactData(email, null);
                    }
                } else {
                    createRecord(id, null);
                }
                dialog.dismiss();
            });
        });
        dialog.show();
    }

    private void createRecord(int id, String email) {
        // Offline, the method returns before any callback is created, so no request is sent for
        // this attempt.
        if (!alerts.isNetworkAvailable()) {
            alerts.showNoInternetWarning();
            AppUtils.dismissSafely(progressDialog);
            return;
        }

        String patientId = getIntent().getStringExtra("patientId");
        // The callback is started before the API call, and addToWaitList reports back through it.
        OperationCallback<Boolean> callback = new RecordWaitListTask(this);
        callback.start();
        feedbackApi.addToWaitList(patientId, id, email, callback);
    }
}
