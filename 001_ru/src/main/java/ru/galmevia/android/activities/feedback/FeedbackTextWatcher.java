/*
 * After each edit of the organisation field, sets the visibility of the form's orgLayout. The
 * layout is shown for any non-empty text other than the exact label literal in the check, and
 * hidden for empty text or that label; & evaluates both tests.
 */
package ru.galmevia.android.activities.feedback;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class FeedbackTextWatcher implements TextWatcher {

    final FeedbackActivity activity;
    FeedbackTextWatcher(FeedbackActivity activity){
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.binding.orgLayout.setVisibility(!s.toString().equals("Техническая поддержка") & !s.toString().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
