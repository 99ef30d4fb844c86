/*
 * Callback that fills TotalsActivity's profile form from a JSON string. onCompleted stores the
 * parsed object in activity.profile and copies each present, non-null field into its view and
 * backing field. A parse or type failure stops the copying at that point and shows a toast, but
 * the screen stays open. A request error instead shows a toast and finishes the activity.
 */
package ru.galmevia.android.lifehelpers.activities;

import app.util.AppUtils;

import org.json.JSONObject;

import ru.galmevia.android.R;
import ru.galmevia.android.network.OperationCallback;

class LoadTotalsTask extends OperationCallback<String> {

    final TotalsActivity activity;

    LoadTotalsTask(TotalsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onStart() {
        activity.progressDialog = AppUtils.showProgressDialog(activity, R.string.progress_totals_loading, true);
    }

    @Override
    protected void onCompleted(String s) {
        try {
            JSONObject totals = new JSONObject(s);
            activity.profile = totals;

            // growth must be both non-null and non-empty. An empty string is skipped, while 170 or
            // "170" becomes the text 170; a non-numeric string makes getInt throw and ends up in
            // the toast.
            if (!totals.isNull("growth") && !totals.optString("growth").isEmpty()) {
                activity.binding.growthET.setText(String.valueOf(totals.getInt("growth")));
            }
            if (!totals.isNull("birthDate")) {
                String birthDate = totals.getString("birthDate");
                activity.birthDate = activity.isoDateFormat.parseDateTime(birthDate);
                activity.binding.birthdayET.setText(activity.displayDateFormat.print(activity.birthDate));
            }
            if (!totals.isNull("sex")) {
                String sex = totals.getString("sex");
                // Index 0 is used only for the exact value "М", and any other string maps to 1.
                // The index then picks the label from sexNames.
                activity.sexIndex = (sex.equals("М")) ? 0 : 1;
                activity.binding.sexET.setText(activity.sexNames[activity.sexIndex]);
            }
            if (!totals.isNull("smoker")) {
                boolean smoker = totals.getBoolean("smoker");
                activity.binding.smokingSB.setChecked(smoker);
            }
            // bloodType is an object: its "value" goes to the text field and its "id" to
            // bloodTypeId.
            if (!totals.isNull("bloodType")) {
                activity.binding.bloodTypeET.setText(totals.getJSONObject("bloodType").getString("value"));
                activity.bloodTypeId = totals.getJSONObject("bloodType").getInt("id");
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.alerts.showToast(R.string.toast_totals_error);
        }

        // Placed after the try so that the dialog closes whether or not parsing succeeded.
        AppUtils.dismissSafely(activity.progressDialog);
    }

    @Override
    protected void onError(Exception e) {
        AppUtils.dismissSafely(activity.progressDialog);
        activity.alerts.showToast(R.string.toast_totals_error);
        activity.finish();
    }
}
