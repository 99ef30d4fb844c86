/*
 * Callback that parses a blood-type list for TotalsActivity into its bloodTypes JSONArray. The
 * showProgress flag separates two uses. With it, the task shows and dismisses the activity's
 * progress dialog, opens the picker through pickBloodType, and shows a toast on failure. Without
 * it, the list is loaded silently and failures show nothing.
 */
package ru.galmevia.android.lifehelpers.activities;

import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;

import ru.galmevia.android.R;
import ru.galmevia.android.network.OperationCallback;

class LoadBloodTypesTask extends OperationCallback<String> {

    final TotalsActivity activity;
    final boolean showProgress;

    LoadBloodTypesTask(TotalsActivity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    @Override
    protected void onStart() {
        if (showProgress) {
            activity.progressDialog = AppUtils.showProgressDialog(activity, R.string.progress_blood_types_loading, true);
        }
    }

    @Override
    protected void onCompleted(String s) {
        try {
            activity.bloodTypes = new JSONArray(s);
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON goes through the same error path as a failed request, so a visible
            // load still dismisses its dialog.
            onError(e);
            return;
        }

        if (showProgress) {
            AppUtils.dismissSafely(activity.progressDialog);
            // The picker opens only after a successful parse, so it always sees the freshly
            // assigned bloodTypes.
            activity.pickBloodType();
        }
    }

    @Override
    protected void onError(Exception e) {
        if (showProgress) {
            AppUtils.dismissSafely(activity.progressDialog);
            activity.alerts.showToast(R.string.toast_blood_types_error);
        }
    }
}
