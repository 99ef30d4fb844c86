/*
 * Edits the user's profile (sex, birth date, growth, smoker flag and blood type) and sends it to
 * the server. onCreate prepares the growth field and click handlers, then starts two requests: one
 * for the blood type list and one handled by LoadTotalsTask. The pickers only change fields of
 * this activity. saveProfile copies those fields into the profile object and posts it with a
 * TotalsUpdateTask callback.
 */
package ru.galmevia.android.lifehelpers.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import app.ui.binding.ProfileFormBindingBase;
import app.health.measure.UnitInputWatcher;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.galmevia.android.R;
import ru.galmevia.android.lifehelpers.activities.base.SettingsActivity;
import ru.galmevia.android.network.OperationCallback;

public class TotalsActivity extends SettingsActivity {
    /**
     * Position in sexNames, or -1 while unchosen, in which case the dialog has no preselected
     * item.
     */
    int sexIndex = -1;
    /**
     * Server id of the chosen blood type. pickBloodType turns it back into a list position.
     */
    int bloodTypeId = -1;
    private int bloodTypeIndex = -1;
    String[] sexNames;
    JSONArray bloodTypes;
    /**
     * Default birth date, which preselects the date picker until the user picks one.
     */
    DateTime birthDate = new DateTime(2000, 1, 1, 0, 0);
    DateTimeFormatter isoDateFormat = DateTimeFormat.forPattern("yyyy-MM-dd");
    DateTimeFormatter displayDateFormat = DateTimeFormat.forPattern("d MMM yyyy");
    JSONObject profile;
    MaterialDialog progressDialog;
    private UnitInputWatcher growthPicker;
    ProfileFormBindingBase binding;

    /**
     * showSelector is passed to LoadBloodTypesTask. onCreate passes false, while a tap on the
     * field before the list exists passes true.
     */
    public void loadBloodTypes(boolean showSelector) {
        OperationCallback<String> callback = new LoadBloodTypesTask(this, showSelector);
        callback.start();
        feedbackApi.fetchAppInfo(callback);
    }

    public void loadSexTypes() {
        // The sex labels come from resources, so they are ready before the request completes.
        sexNames = getResources().getStringArray(R.array.sex_types);
        OperationCallback<String> callback = new LoadTotalsTask(this);
        callback.start();
        feedbackApi.getAppVersion(callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_totals);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setToolbarTitleRes(R.string.title_totals);

        setupGrowthPicker();
        setupClicks();

        loadBloodTypes(false);
        loadSexTypes();
    }


////////////////////////
///////UI
////////////////////////

    public void setupGrowthPicker() {
        growthPicker = new UnitInputWatcher(binding.growthET, 7, false);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        binding.smokingSB.setTypeface(font);
    }

////////////////
////////Network
////////////////

    public void saveProfile() {
        // A field is only written when it is known: sex only for index 0 or 1, and blood type only
        // once a position is set. Otherwise the values already in profile stay. Any exception is
        // printed, and the request is still sent.
        try {
            profile.put("lastActivity", isoDateFormat.print(new DateTime()));
            if (sexIndex == 0)
                profile.put("sex", "М");
            else if (sexIndex == 1)
                profile.put("sex", "Ж");
            profile.put("birthDate", isoDateFormat.print(birthDate));
            profile.put("growth", growthPicker.getValue());
            profile.put("smoker", binding.smokingSB.isChecked());
            if (bloodTypeIndex != -1)
                profile.put("bloodType", bloodTypes.getJSONObject(bloodTypeIndex));
        } catch (Exception e) {
            e.printStackTrace();
        }

        OperationCallback<Boolean> callback = new TotalsUpdateTask(this);
        callback.start();
        feedbackApi.updateEmail(profile, callback);
    }

    public void setupClicks() {
        binding.sexET.setOnClickListener(view -> pickSex());
        binding.birthdayET.setOnClickListener(view -> pickBirthDate());
        binding.bloodTypeET.setOnClickListener(view -> pickBloodType());
        binding.saveButton.setOnClickListener(view -> saveProfile());
    }

    public void pickBirthDate() {
        CalendarDatePickerDialogFragment cdp = new CalendarDatePickerDialogFragment();

        // The picker's month is zero-based while Joda's is one-based, so picking month index 0
        // gives Joda month 1.
        cdp.setOnDateSetListener((dialog, year, monthOfYear, dayOfMonth) -> {
            birthDate = new DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0);
            binding.birthdayET.setText(displayDateFormat.print(birthDate));
        });

        cdp.setFirstDayOfWeek(2);
        // Converts back the other way to preselect the current birth date.
        cdp.setPreselectedDate(birthDate.getYear(), birthDate.getMonthOfYear() - 1, birthDate.getDayOfMonth());
        cdp.setDoneText(getString(R.string.ok));
        cdp.setCancelText(getString(R.string.cancel));
        cdp.setThemeCustom(R.style.Theme_LifehelpersCalendar);
        cdp.show(getSupportFragmentManager(), "");
    }

    public void pickBloodType() {
        // Until the list has loaded, a tap starts the load instead of opening the dialog.
        if (bloodTypes == null) {
            loadBloodTypes(true);
            return;
        }

        String[] options = new String[bloodTypes.length()];
        try {
            for (int i = 0; i < options.length; ++i) {
                options[i] = bloodTypes.getJSONObject(i).getString("value");
                // Finds the position of the stored id so the dialog preselects it.
                if (bloodTypes.getJSONObject(i).getInt("id") == bloodTypeId)
                    bloodTypeIndex = i;
            }
        } catch (JSONException e) { e.printStackTrace(); }

        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(R.string.dialog_title_blood_type_selection);
        adb.setSingleChoiceItems(options, bloodTypeIndex, null);
        adb.setPositiveButton(R.string.accept, (dialog, id) -> {
            ListView lv = ((AlertDialog)dialog).getListView();
            // With nothing checked, accepting closes the dialog and keeps the previous choice.
            if (lv.getCheckedItemPosition() == -1) {
                dialog.cancel();
                return;
            }
            bloodTypeIndex = lv.getCheckedItemPosition();
            try {
                // The id is stored so that the next opening can find the position again.
                bloodTypeId = bloodTypes.getJSONObject(bloodTypeIndex).getInt("id");
            } catch (JSONException e) {
            }
            binding.bloodTypeET.setText(options[bloodTypeIndex]);
            dialog.cancel();
        });

        adb.setNegativeButton(R.string.cancel, null);
        adb.create().show();
    }

    /**
     * Same single-choice flow as pickBloodType, but over local labels, and it only sets sexIndex
     * and the field text.
     */
    public void pickSex() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(R.string.dialog_title_sex_selection);
        adb.setSingleChoiceItems(sexNames, sexIndex, null);
        adb.setPositiveButton(R.string.accept, (dialog, id) -> {
            ListView lv = ((AlertDialog)dialog).getListView();
            if (lv.getCheckedItemPosition() == -1) {
                dialog.cancel();
                return;
            }
            sexIndex = lv.getCheckedItemPosition();
            binding.sexET.setText(sexNames[sexIndex]);
            dialog.cancel();
        });
        adb.setNegativeButton(R.string.cancel, null);
        adb.create().show();
    }

}
