/*
 * Feedback form. The user picks an organisation through StartIris and, when the route needs one, a
 * subject through ChooseSubjectActivity; both come back in onActivityResult and are kept in
 * selectedLpu and selectedSubject. The send button checks the network, then runs validateForm,
 * then posts through one of two callbacks that share progressDialog and resultMessage with this
 * activity. Email and phone are prefilled from the session, and device details are appended to
 * every message.
 */
package ru.galmevia.android.activities.feedback;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;

import app.ui.binding.FeedbackFormBindingBase;
import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.StartIris;
import ru.galmevia.android.activities.base.SecureActivity;
import ru.galmevia.android.models.FeedbackSubject;
import ru.galmevia.android.models.Lpu;
import ru.galmevia.android.network.OperationCallback;

/**
 * Feedback form. When selectedLpu.getId() returns -1 the message goes through sessionApi.register;
 * otherwise it goes through feedbackApi.createFeedback with a subject.
 */
public class FeedbackActivity extends SecureActivity {

    FeedbackFormBindingBase binding;
    private FeedbackSubject selectedSubject;
    private Lpu selectedLpu;
    private String deviceInfo;
    /**
     * These request codes tell the two picker results apart in onActivityResult.
     */
    private final int lpuRequestCode = 1;
    private final int subjectRequestCode = 2;
    /**
     * Written and then toasted by EmailFeedbackCallback.
     */
    String resultMessage = "";
    MaterialDialog progressDialog;

    private void initUi() {
        setToolbarTitleRes(R.string.title_feedback);
        String email = sessionApi.getEmail();
        if (email != null) binding.emailEdit.setText(email);
        String phone = sessionApi.getPhone();
        if (phone != null) binding.phoneEdit.setText(phone);
        // The watcher shows orgLayout only for some organisation texts.
        binding.orgEdit.addTextChangedListener(new FeedbackTextWatcher(this));
        // Produces one line holding the manufacturer and model, the OS release, the build display
        // string and the app's versionName resource; it is appended to the message text on both
        // send routes.
        deviceInfo = String.format("%s %s, OS version: %s, OS Build Number: %s, Prog. version: %s", Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, Build.DISPLAY, getString(R.string.versionName));
    }

    private void sendLpuFeedback() {
        HashMap<String, String> params = buildFeedbackParams();
        OperationCallback<Boolean> callback = new LpuFeedbackCallback(this);
        // start shows the progress dialog before the request goes out, as sendEmailFeedback also
        // does.
        callback.start();
        feedbackApi.createFeedback(params, callback);
    }

    private void sendEmailFeedback() {
        OperationCallback<Boolean> callback = new EmailFeedbackCallback(this);
        String name = binding.nameEdit.getText().toString().trim();
        String email = binding.emailEdit.getText().toString().trim();
        // Example: the message "Hello" becomes "Hello (" + deviceInfo + ")".
        String message = String.format("%s (%s)", binding.messageEdit.getText().toString().trim(), deviceInfo);
        // start runs before the request, so the progress dialog exists before any result can
        // arrive.
        callback.start();
        sessionApi.register(
                name,
                email,
                message,
                true,
                callback);
    }

    /**
     * Checks run in order, and the first failure shows its toast and stops. A subject is required
     * only when selectedLpu.getId() isn't -1. Email must be non-empty, then well-formed.
     */
    private boolean validateForm() {
        if (selectedLpu == null) {
            alerts.showToast(R.string.toast_select_lpu);
            return false;
        } else if (selectedLpu.getId() != -1 && selectedSubject == null) {
            alerts.showToast(R.string.toast_select_feedback_theme);
            return false;
        } else if (binding.emailEdit.getText().toString().trim().length() == 0) {
            alerts.showToast(R.string.toast_enter_email);
            return false;
        } else if (!AppUtils.isValidEmail(binding.emailEdit.getText().toString().trim())) {
            alerts.showToast(R.string.toast_wrong_email_format);
            return false;
        } else if (binding.messageEdit.getText().toString().trim().length() == 0) {
            alerts.showToast(R.string.toast_enter_feedback_message);
            return false;
        } else return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == lpuRequestCode) {
                // Reads "lpu" and "lpu_name" from StartIris's result; when the name is missing,
                // the field keeps its current text.
                selectedLpu = (Lpu) data.getSerializableExtra("lpu");
                String lpuName = data.getStringExtra("lpu_name");
                if (lpuName != null) binding.orgEdit.setText(lpuName);
            } else if (requestCode == subjectRequestCode) {
                selectedSubject = (FeedbackSubject) data.getSerializableExtra("subject");
                if (selectedSubject != null) binding.themeEdit.setText(selectedSubject.getSubject());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (FeedbackFormBindingBase) DataBindingUtil.setContentView(this, R.layout.activity_feedback);
        initUi();
        setupClickListeners();
    }

    /**
     * Precondition: selectedLpu and selectedSubject are non-null. validateForm ensures this when
     * the id is not -1, which is the only case that calls this method. Example: id 42 gives MO_ID
     * "42", and PATNR and PREV_ID are always sent empty.
     */
    public HashMap<String, String> buildFeedbackParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("DOCTOR", binding.specEdit.getText().toString().trim());
        params.put("EMAIL", binding.emailEdit.getText().toString().trim());
        params.put("FIO", binding.nameEdit.getText().toString().trim());
        params.put("MO_ID", String.valueOf(selectedLpu.getId()));
        params.put("PATNR", "");
        params.put("PREV_ID", "");
        params.put("SUBJECT", selectedSubject.getId().trim());
        params.put("TEL", binding.phoneEdit.getText().toString().trim());
        params.put("TEXT",String.format("%s (%s)", binding.messageEdit.getText().toString().trim(), deviceInfo));
        return params;
    }

    public void submitFeedback() {
        // The network is checked before validation, so an offline user sees only the no-internet
        // warning, even when the form is invalid.
        if (!alerts.isNetworkAvailable()) {
            alerts.showNoInternetWarning();
            return;
        }
        if (!validateForm()) return;
        if (selectedLpu.getId() == -1) {
            sendEmailFeedback();
        } else {
            sendLpuFeedback();
        }
    }

    public void setupClickListeners()
    {
        // Opens StartIris with from_feedback set to true; its result arrives under lpuRequestCode.
        binding.orgEdit.setOnClickListener(v -> startActivityForResult(new Intent(this, StartIris.class).putExtra("from_feedback", true), lpuRequestCode));
        binding.sendButton.setOnClickListener(v -> submitFeedback());
        binding.themeEdit.setOnClickListener(v -> startActivityForResult(new Intent(this, ChooseSubjectActivity.class), subjectRequestCode));
    }
}
