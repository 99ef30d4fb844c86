package app.records.booking;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the next button of the policy step only while the form, the e-mail included, is valid.
 */
class EmailTextWatcher implements TextWatcher {

    final PolicyStepFragment fragment;

    EmailTextWatcher(PolicyStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.binding.nextButton.setEnabled(fragment.isFormValid());
    }
}
