/*
 * Callback for FirstHelpActivity's first-aid document request. It shows the activity's progress
 * dialog on start and hands the received list to the activity's DocumentAdapter. It dismisses the
 * dialog on completion or error.
 */
package ru.galmevia.android.lifehelpers.activities;

import java.util.ArrayList;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.models.Document;
import ru.galmevia.android.network.OperationCallback;

class LoadFirstHelpTask extends OperationCallback<ArrayList<Document>> {

    final FirstHelpActivity activity;

    LoadFirstHelpTask(FirstHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onStart() {
        activity.progressDialog = AppUtils.showProgressDialog(activity, R.string.progress_first_help_receiving, true);
    }

    @Override
    protected void onCompleted(ArrayList<Document> documents) {
        activity.documentsAdapter.setDocuments(documents);
        AppUtils.dismissSafely(activity.progressDialog);
    }

    @Override
    protected void onError(Exception exception) {
        // No message is shown on failure; the list keeps whatever it held before.
        AppUtils.dismissSafely(activity.progressDialog);
    }
}
