/*
 * Client for the electronic queue service. Every public operation goes through ensureLoggedIn with
 * a task object that wraps the caller's callback. ensureLoggedIn either completes that task at
 * once or logs in first, and the task then sends its own request through the per-request http
 * client. Login sends the injected session's token, so the constructor must finish injection
 * before any operation is called.
 */
package ru.galmevia.android.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import com.loopj.android.http.AsyncHttpClient;

import ru.galmevia.android.R;
import ru.galmevia.android.application.MedicineApp;
import ru.galmevia.android.models.queue.Server;
import ru.galmevia.android.models.queue.ServerStatistics;
import ru.galmevia.android.models.queue.ServiceEntity;
import ru.galmevia.android.models.queue.SuoSchedule;
import ru.galmevia.android.models.queue.SuoScheduleTime;
import ru.galmevia.android.models.queue.Ticket;

public class EnterQueueClient extends ApiClient2 {

    AsyncHttpClient http;
    private final String queueUrl = "https://203.0.113.10/apiService/medicine72-enter-queue";
    /**
     * Matches a lowercase hexadecimal UUID in the 8-4-4-4-12 layout; an uppercase UUID would not
     * match.
     */
    private final Pattern uuidPattern = Pattern.compile("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}");
    /**
     * Both loggedIn and a non-null loginTime are needed for ensureLoggedIn to reuse a login.
     */
    boolean loggedIn;
    Date loginTime;
    @Inject
    ApiClient session;

    public EnterQueueClient(Context context) {
        // Static setup comes first because later requests and URL formatting read
        // ApiClient2.appContext.
        ApiClient2.init(context);
        // Fills session, whose token login sends, so this must precede any public call.
        MedicineApp.getAppComponent().injectSyncClient(this);
        // Each request made through this client is configured with the shared ApiClient2 settings.
        http = new ApiClient2.PerRequestContextClient();
        ApiClient2.configureClient(http);
    }

    // The queue server answers a login with {"token": "..."}; that token authorises the next requests
    String applyToken(String loginResponse) {
        try {
            return new org.json.JSONObject(loginResponse).getString("token");
        } catch (org.json.JSONException e) {
            // A body that is not JSON, or that has no token field, yields an empty string.
            return "";
        }
    }

    /**
     * Returns the first UUID-shaped substring of url, or an empty string when there is none.
     */
    private String extractUuid(String url) {
        Matcher uuidMatcher = uuidPattern.matcher(url);
        if (!uuidMatcher.find())
            return "";
        return uuidMatcher.group();
    }

    private void ensureLoggedIn(final OperationCallback<Void> callback) {
        // Thirty minutes is 1,800,000 ms. A login 1,799,999 ms old is reused, while one 1,800,001
        // ms old triggers a new login. A null loginTime always forces a login.
        if (loggedIn && loginTime != null && new Date().getTime() - loginTime.getTime() <= 1000 * 60 * 30) { // a login is reused for 30 minutes
            // Completing with null fires the wrapped task's onCompleted, which sends the actual
            // request.
            callback.notifyCompleted(null);
        } else {
            login(callback);
        }
    }

    private void login(final OperationCallback<Void> callback) {
        // The login URL is filled into a format resource from the queue base address and the
        // session token, and no request body is sent.
        http.post(ApiClient2.appContext, ApiClient2.appContext.getString(R.string.suo_login, queueUrl, session.getSessionToken()), null, "application/json;charset=utf-8", new LoginResponseCallback(this, callback, callback));
    }

    public void enterQueue(String date, String doctorCode, String clinicCode, String hospitalCode, final OperationCallback<Ticket> callback) {
        // The caller's callback is passed twice: once as the task's login-stage callback, and once
        // as the one that receives the final Ticket.
        ensureLoggedIn(new TicketBookingOperation(this, callback, doctorCode, date, clinicCode, hospitalCode, callback));
    }

    public void loadSuoSchedule(String doctorCode, String clinicCode, String date, final OperationCallback<ArrayList<SuoScheduleTime>> callback) {
        ensureLoggedIn(new ScheduleTimesOperation(this, callback, doctorCode, date, clinicCode, callback));
    }

    public void cancelTicket(String ticketId, String ticketCode, final OperationCallback<Ticket> callback) {
        ensureLoggedIn(new TicketCancelTask(this, callback, ticketId, ticketCode, callback));
    }

    public void loadService(String id, final OperationCallback<ServiceEntity> callback) {
        ensureLoggedIn(new EnterQueueOperation(this, callback, id, callback));
    }

    public void loadTickets(final OperationCallback<ArrayList<Ticket>> callback) {
        ensureLoggedIn(new TicketListTask(this, callback, callback));
    }

    public void loadSuoSchedules(String clinicCode, String hospitalCode, final OperationCallback<ArrayList<SuoSchedule>> callback) {
        ensureLoggedIn(new ScheduleDatesOperation(this, callback, clinicCode, hospitalCode, callback));
    }

    public void loadServers(final OperationCallback<ArrayList<Server>> callback) {
        ensureLoggedIn(new ServerListLoader(this, callback, callback));
    }

    public void loadServerStatistics(final OperationCallback<ArrayList<ServerStatistics>> callback) {
        ensureLoggedIn(new ServerStatisticsLoader(this, callback, callback));
    }

}
