package ru.galmevia.android.network;

import com.bluelinelabs.logansquare.LoganSquare;

import java.util.ArrayList;

import org.json.JSONArray;

import ru.galmevia.android.models.queue.SuoScheduleTime;

/**
 * Parses a successful JSON array of times into SuoScheduleTime objects and completes the
 * operation's callback with only the entries that SuoScheduleTime.filterFree returns.
 */
class ScheduleTimesResponseHandler extends ApiClient2.JsonResponseHandler {
    final ScheduleTimesOperation owner;

    ScheduleTimesResponseHandler(ScheduleTimesOperation owner, OperationCallback callback) {
        owner.api.super(callback);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONArray response) {
        super.onSuccess(statusCode, headers, response);
        ArrayList<SuoScheduleTime> schedules = new ArrayList<>();
        try {
            // A parse failure is only printed, and filterFree then gets the empty list.
            schedules = (ArrayList<SuoScheduleTime>) LoganSquare.parseList(responseBody, SuoScheduleTime.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        owner.callback.notifyCompleted(SuoScheduleTime.filterFree(schedules));
    }
}
