/*
 * Shows one appointment and either cancels it or, right after booking, lets the user pick a
 * reminder time and add the visit to the device calendar. The Appointment arrives as the "record"
 * extra, and a "from_record" extra switches to the post-booking mode. AcceptButtonListener calls
 * cancelRecord or updateNotification. Their callbacks, CancelRecordCallback and
 * AcceptRecordCallback, close the screen, the latter through addToCalendarAndFinish. The callbacks
 * also set and dismiss progressDialog.
 */
package ru.galmevia.android.activities.records;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.afollestad.materialdialogs.MaterialDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.ui.binding.AppointmentBaseBinding;
import app.util.AppUtils;
import app.util.DateUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.base.SecureActivity;
import ru.galmevia.android.models.Appointment;
import ru.galmevia.android.network.OperationCallback;

public class DetailRecordActivity extends SecureActivity {
    private Appointment record;
    private AppointmentBaseBinding binding;

    /**
     * True only when a "from_record" extra is present, as CreateRecordCallback sends after
     * booking; it picks between cancel mode and reminder mode.
     */
    Boolean fromRecord = false;

    /**
     * Index shared by notificationTimes and notificationOffsets; it starts at 1 and changes only
     * through the reminder dialog.
     */
    int notificationIndex = 1;
    // Reminder offsets before the visit: days for the first two entries, hours for the rest; the last entry disables the reminder
    private final int[] notificationOffsets = new int[] {-2, -1, -12, -4, -2, -1, 0};
    private String[] notificationTimes;

    /**
     * Created in the callbacks' onStart and dismissed by them when the request ends.
     */
    MaterialDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_record);
        notificationTimes = getResources().getStringArray(R.array.notification_time);

        // Without a record there is nothing to show, so the screen closes at once.
        if (getIntent().hasExtra("record")) {
            if (getIntent().hasExtra("from_record"))
                fromRecord = true;

            record = (Appointment) getIntent().getSerializableExtra("record");
            setupViews();
            fillViews();
        } else
            finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setToolbarTitleRes(R.string.title_records);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the toolbar's up arrow, acts as back.
        super.onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    public void cancelRecord() {
        if (!alerts.isNetworkAvailable()) {
            alerts.showNoInternetWarning();
            return;
        }

        // The callback is started before the request is sent, the same order every request in
        // these screens uses.
        HashMap<String, String> params = buildCancelParams();
        OperationCallback<Boolean> callback = new CancelRecordCallback(this);
        callback.start();
        feedbackApi.cancelAppointment(params, callback);
    }

    public HashMap<String, String> buildCancelParams() {
        final HashMap<String, String> body = new HashMap<>();
        // With no user or record a toast is shown and the map stays empty; cancelRecord still
        // sends it.
        if (currentUser == null || record == null) {
            alerts.showToast(R.string.toast_error_record);
            return body;
        }

        body.put("LpuId", record.getLpuId());
        body.put("AppId", record.getAppId());
        body.put("Pat", record.getPat());

        return body;
    }

    public void setupViews() {
        // Shows the label of the initial reminder choice before the dialog is ever opened.
        binding.patPTimeText.setText(notificationTimes[notificationIndex]);
        binding.calendarCheck.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));

        // After booking, the button turns green with the "ready" text, and the reminder row and
        // calendar checkbox appear; otherwise both are hidden.
        if (fromRecord) {
            binding.linePTimeLayout.setVisibility(View.VISIBLE);
            binding.cancelButton.setBackgroundResource(R.drawable.green_button_selector);
            binding.cancelButton.setText(R.string.placeholder_ready);
        } else
            binding.linePTimeLayout.setVisibility(View.GONE);

        binding.calendarCheck.setVisibility(fromRecord ? View.VISIBLE : View.GONE);

        binding.cancelButton.setOnClickListener(new AcceptButtonListener(this));

        binding.patPTimeText.setOnClickListener(v -> showNotificationDialog());
    }

    public void fillViews() {
        if (record.getFIO() != null)
            binding.patFioText.setText(record.getFIO());

        if (record.getSpcName() != null)
            binding.specialistNameText.setText(record.getSpcName());

        if (record.getDoctorFIO() != null)
            binding.doctorText.setText(record.getDoctorFIO());

        if (record.getTime() != null)
            binding.timeText.setText(record.getTime());

        if (record.getDate() != null)
            binding.dateText.setText(AppUtils.toRussianDate(record.getDate()));

        if (record.getCabinetName() != null)
            binding.kabNumText.setText(record.getCabinetName());

        if (record.getOrgNm() != null)
            binding.lpuNameText.setText(record.getOrgNm());

        // Any "$" in the address is shown as a space.
        if (record.getOrgAdr() != null)
            binding.lpuAddressText.setText(record.getOrgAdr().replace("$", " "));

        // The literal text "null" is skipped just like a real null.
        if (record.getPhone() != null && !record.getPhone().equals("null"))
            binding.lpuPhoneText.setText(record.getPhone());

        try {
            // The area number follows a 13-character prefix
            String areaId = record.getAreaId();
            // A 15-character id ending in "07" yields "07", parsed as 7 and shown as "№7". An id
            // of 13 characters or fewer is parsed whole; a null or non-numeric id throws, and the
            // area row is hidden.
            if (areaId.length() > 13)
                areaId = areaId.substring(13, areaId.length());

            int area = Integer.parseInt(areaId);
            binding.areaText.setText(String.format(Locale.getDefault(),"№%d", area));
            binding.areaLayout.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {binding.areaLayout.setVisibility(View.GONE);}

        // The cost row is shown only for a non-empty cost; otherwise its layout visibility is left
        // as is.
        if (!TextUtils.isEmpty(record.getCost())) {
            binding.costText.setText(record.getCost());
            binding.costLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showNotificationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_title_show_notification);
        // With a null item listener, the choice is read only when the positive button is pressed,
        // so cancelling keeps the old index.
        builder.setSingleChoiceItems(notificationTimes, notificationIndex, null);
        builder.setPositiveButton(R.string.accept, (dialog, which) -> {
            ListView lw = ((AlertDialog)dialog).getListView();
            // Position -1 means nothing is checked, and the index stays unchanged.
            if (lw.getCheckedItemPosition() == -1) {
                dialog.cancel();
                return;
            }
            notificationIndex = lw.getCheckedItemPosition();
            binding.patPTimeText.setText(notificationTimes[notificationIndex]);
            dialog.cancel();
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    /**
     * When the checkbox is ticked, opens the system calendar's insert screen prefilled with the
     * visit; in every case it then closes with RESULT_OK.
     */
    final void addToCalendarAndFinish() {
        if (binding.calendarCheck.isChecked()) {
            Intent calIntent = new Intent(Intent.ACTION_INSERT).setType("vnd.android.cursor.item/event")
                    .putExtra(CalendarContract.Events.TITLE, getString(R.string.extra_calendar_event_title));

            if (record.getDate() != null) {
                if (record.getTime() != null) {
                    // The end time comes from queryDate, which createAppointment fills with the
                    // timeslot's end time, so the event spans the booked slot on the visit date.
                    String startDateTime = record.getDate() + " " + record.getTime(),
                            endDateTime = record.getDate() + " " + record.getQueryDate();

                    // With no time, the event gets only a begin time taken from the date.
                    calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, DateUtils.parseDateTime(startDateTime).getTime())
                            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, DateUtils.parseDateTime(endDateTime).getTime());
                } else
                    calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, DateUtils.parseDate(record.getDate()).getTime());
            }

            String doctorText = String.format("%s, %s", record.getDoctorFIO(), record.getSpcName());

            if (record.getTime() != null)
                calIntent.putExtra(CalendarContract.Events.DESCRIPTION, getString(R.string.extra_calendar_event_description, doctorText, DateUtils.formatTime(record.getTime())));

            String loc = String.format("%s, %s", record.getOrgAdr(), record.getCabinetName());
            calIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, loc);

            try {
                startActivityForResult(calIntent, 1);
            } catch (ActivityNotFoundException e) {
                logger.logAppError(toString(), callerName(), e.toString());
                alerts.showToast(R.string.toast_calendar_is_unavailable);
            }
        }

        setResult(RESULT_OK);
        finish();
    }

    public HashMap<String, String> buildNotificationParams(Date date) {
        final HashMap<String, String> params = new HashMap<>();
        if (currentUser == null || record == null) {
            alerts.showToast(R.string.toast_error_record);
            return params;
        }

        params.put("AppId", record.getAppId());
        // A null date, the no-reminder choice, is sent as "0".
        params.put("Time", date != null ? DateUtils.formatDateTime(date) : "0");
        return params;
    }

    final void updateNotification() throws ParseException {
        // Offline, no update is sent, but the calendar step and closing still happen.
        if (!alerts.isNetworkAvailable()) {
            alerts.showNoInternetWarning();
            addToCalendarAndFinish();
            return;
        }

        // Date and time must parse as "yyyy-MM-dd HH:mm", the form the appointment keeps them in. A
        // ParseException goes to AcceptButtonListener, which still closes the screen.
        String dateStr = String.format("%s %s", record.getDate(), record.getTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date recordDate = sdf.parse(dateStr);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(recordDate);
        // The first two indices shift by days, the rest by hours. Index 0 moves a 10:00 visit two
        // days earlier; index 3 subtracts 4 hours, giving 06:00.
        calendar.add(notificationIndex < 2 ? Calendar.DATE : Calendar.HOUR, notificationOffsets[notificationIndex]);

        recordDate = calendar.getTime();
        // Index 6 has offset 0, so the shifted date is dropped and buildNotificationParams sends
        // "0".
        if (notificationIndex == 6)
            recordDate = null;

        HashMap<String, String> params = buildNotificationParams(recordDate);
        OperationCallback<Boolean> callback = new AcceptRecordCallback(this);
        callback.start();
        feedbackApi.editFeedback(params, callback);
    }
}
