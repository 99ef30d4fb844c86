/*
 * Parses the server response for GlucoseFragment into the shared StateType array. When started
 * with showProgress, it also manages the progress dialog and reopens the picker. A silent load
 * only updates the array and shows nothing on failure.
 */
package l.a.a.h.measure;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.galmevia.android.R;
import ru.galmevia.android.lifehelpers.models.StateType;
import ru.galmevia.android.network.OperationCallback;

class StateTypesLoadCallback extends OperationCallback<String> {

    final GlucoseFragment owner;
    /**
     * True when the load was started from the picker; it controls both the progress dialog and
     * whether the picker opens afterwards.
     */
    final boolean showProgress;

    StateTypesLoadCallback(GlucoseFragment owner, boolean showProgress) {
        this.owner = owner;
        this.showProgress = showProgress;
    }

    @Override
    protected void onStart() {
        if (showProgress)
            owner.progressDialog = AppUtils.showProgressDialog((AppCompatActivity) owner.getActivity(),
                    R.string.progress_check_types_loading, true);
    }

    @Override
    protected void onCompleted(final String response) {
        JSONArray stateArray;

        try {
            // One malformed entry aborts the whole parse before the array is assigned, so the
            // previous array stays in place.
            stateArray = new JSONArray(response);

            // The array is replaced on every successful load. Each JSON entry needs an integer
            // "id" and a string "name".
            StateType[] loaded = new StateType[stateArray.length()];

            for (int index = 0; index < stateArray.length(); index++) {
                JSONObject stateObject = stateArray.getJSONObject(index);

                loaded[index] = new StateType(
                        stateObject.getInt("id"),
                        stateObject.getString("name")
                );
            }
            GlucoseFragment.stateTypes = loaded;
        } catch (JSONException ex) {
            // Parse failures take the same path as request failures, and the return skips
            // reopening the picker.
            onError(ex);
            return;
        }

        // The picker opens after a load that parsed successfully.
        if (showProgress) {
            AppUtils.dismissSafely(owner.progressDialog);
            owner.showStatePicker();
        }
    }

    @Override
    protected void onError(Exception ex) {
        if (showProgress) {
            AppUtils.dismissSafely(owner.progressDialog);
            owner.dialogHelper.showToast(R.string.toast_check_types_load_error);
        }
    }

}
