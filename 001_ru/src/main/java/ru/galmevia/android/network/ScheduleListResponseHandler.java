/*
 * Parses a successful JSON array of schedule dates into SuoSchedule objects with LoganSquare and
 * completes the operation's callback with the list.
 */
package ru.galmevia.android.network;

import com.bluelinelabs.logansquare.LoganSquare;

import java.util.ArrayList;

import org.json.JSONArray;

import ru.galmevia.android.models.queue.SuoSchedule;

class ScheduleListResponseHandler extends ApiClient2.JsonResponseHandler {
    final ScheduleDatesOperation owner;

    ScheduleListResponseHandler(ScheduleDatesOperation owner, OperationCallback callback) {
        owner.api.super(callback);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONArray response) {
        // super stores the array's text in responseBody, which LoganSquare then parses.
        super.onSuccess(statusCode, headers, response);
        ArrayList<SuoSchedule> schedules = new ArrayList<>();
        try {
            // A parse failure is only printed and the empty list still completes the callback, so
            // a failure looks the same as having no dates.
            schedules = (ArrayList<SuoSchedule>) LoganSquare.parseList(responseBody, SuoSchedule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        owner.callback.notifyCompleted(schedules);
    }
}
