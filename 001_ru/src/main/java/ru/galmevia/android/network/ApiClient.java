/*
 * Talks to the app's passport, log, feedback and notification services over HTTP and keeps one
 * Session token for them. Most calls go through sendHandlerMessage, which takes a Message from the
 * given Handler and first asks fetchCachedToken for a token, passing both along in that callback.
 * fetchToken hands out the cached token while Session.isValid holds; otherwise it starts the
 * challenge login, where authenticateChap posts the app login to get a random value and checkChap
 * posts a hash built from that value and the app secret. A server reply counts as successful when
 * errorCode is 1, and the last failure text kept in response feeds getErrorMessage.
 */
package ru.galmevia.android.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;
import ru.galmevia.android.application.MedicineApp;
import ru.galmevia.android.logs.LogReporter;
import ru.galmevia.android.models.Banner;

public class ApiClient extends ApiClient2 {

    /**
     * Every URL below is concatenated from this base once, at class initialization, so assigning
     * baseUrl later leaves them unchanged.
     */
    protected static String baseUrl = "https://203.0.113.1/apiService";
    protected static String passportUrl = baseUrl + "/passport";

    // modules
    protected static String logUrl = baseUrl + "/logservice";
    protected static String feedbackUrl = baseUrl + "/feedback";
    protected static String notificationsUrl = baseUrl + "/notifications";
    // methods
    protected static String randomValueUrl = passportUrl + "/AuthServiceModule/GetRandomValueCHAP";
    protected static String checkHashUrl = passportUrl + "/AuthServiceModule/CheckHashCHAP";

    protected static String esiaAuthUriUrl = passportUrl + "/AuthUserModule/GetEsiaAuthenticationUri";
    protected static String authenticateEsiaUrl = passportUrl + "/AuthUserModule/AuthenticateESIA";

    protected static String registrationUrl = passportUrl + "/UserManagerModule/Registration";
    protected static String resetPasswordUrl = passportUrl + "/UserManagerModule/ResetPassword";

    protected static String logOutUrl = passportUrl + "/AuthServiceModule/LogOut";
    protected static String updateUserDataUrl = passportUrl + "/UserManagerModule/UpdateUserData";

    protected static String getLogListUrl = logUrl + "/LogModule/GetLogList";
    protected static String addLogUrl = logUrl + "/LogModule/AddLog";
    protected static String grantRoleUrl = logUrl + "/LogRolesModule/grantRole";
    protected static String saveLogRecordsUrl = logUrl + "/LogRecordModule/SaveLogRecords";

    protected static String addMessageUrl = feedbackUrl + "/ClientModule/AddMessage";
    protected static String getTopicsUrl = feedbackUrl + "/ClientModule/GetTopics";
    protected static String addTopicUrl = feedbackUrl + "/AdminModule/AddTopic";

    protected static String deviceTokensUrl = notificationsUrl + "/push/device_tokens";
    protected static String allowedRatingUrl = notificationsUrl + "/rating-notification/allowed";

    protected LogReporter logService;
    /**
     * Injected, not created here; the constructor reads the stored ESIA refresh token from it, and
     * refreshSession writes a new one back.
     */
    protected EsiaAuthManager storage;

    protected final String appId = "YOUR_APP_LOGIN";
    protected final String secret = "YOUR_APP_SECRET";

    /**
     * Starts as an empty Session, so before any login getToken is null, getUserId is 0 and isValid
     * is false.
     */
    protected Session session = new Session();
    boolean hasSession;
    protected String response;
    /**
     * buildPasswordHash reads this, so it has to hold the current challenge when checkChap runs.
     */
    protected String randomValue;

    boolean ready;
    boolean authorized;
    String token, refreshToken, sessionId;
    // the user's contacts, as AuthenticateESIA and UpdateUserData gave them
    String email, phone;
    /**
     * Both start at -1; register puts pendingId back to -1 at the start of each run.
     */
    long lastRequestId = -1;
    long pendingId = -1;

    void loadUser(long userId_local){
        fetchUserStatus(userId_local, new SyncTask(this, userId_local));
    }

    void checkUser(long userId_local, OperationCallback<Boolean> callback){
        sendHandlerMessage(new RecordsUploadHandler(this, userId_local, callback));
    }

    private void fetchUserStatus(long userId_local, OperationCallback<Boolean> callback){
        sendHandlerMessage(new RoleLogHandler(this, userId_local, callback));
    }

    /**
     * Parses the whole body as one JSON object and reports isSuccessResponse; a body that is not a
     * JSON object gives false instead of throwing.
     */
    boolean parseBoolResponse(String response) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            return isSuccessResponse(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The message is obtained now and handed with its handler to the callback of fetchCachedToken,
     * so the handler's work is tied to a token lookup that may first run a full CHAP login.
     */
    private void sendHandlerMessage(Handler handler){
        Message msg = handler.obtainMessage();
        fetchCachedToken(new MessageDispatchCallback(this, handler, msg));
    }

    final void requestTopicId(final String topicName, final OperationCallback<Long> callback){
        sendHandlerMessage(new TopicCreateRequest(this, topicName, callback));
    }

    /**
     * Uses the same AuthenticateESIA call as authenticateCode, but sends the refresh token loaded
     * from storage in place of an authorization code.
     */
    final void refreshToken(final OperationCallback<String> callback){
        JSONObject params = new JSONObject();
        try {
            params.put("refreshToken", refreshToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        authenticateEsia(params, callback);
    }

    final void addLogEntry(final String logName, final OperationCallback<Long> callback){
        sendHandlerMessage(new TopicLookupRequest(this, callback, logName));
    }

    private void loadLogList(OperationCallback<Long> callback) {
        sendHandlerMessage(new LogListRequestHandler(this, callback));
    }

    void verifyCredentials(final String place, final String name, final String phone, final long logName, final OperationCallback<Boolean> callback){
        sendHandlerMessage(new SendMessageRequest(this, place, phone, logName, name, callback));
    }

    final void loadTopics(final OperationCallback<Long> callback){
        sendHandlerMessage(new LogNameHandler(this, callback));
    }

    private void authenticateEsia(JSONObject params, final OperationCallback<String> callback){
        post(authenticateEsiaUrl, params, new EsiaLoginCallback(this, callback, callback));
    }

    final void getEsiaAuthUri(final OperationCallback<String> callback){
        JSONObject params = new JSONObject();
        try {
            params.put("redirectUri", "http://emp.city.example/");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(esiaAuthUriUrl, params, new EsiaAuthUriCallback(this, callback, callback));
    }

    // Returns the cached session token while it is still valid, otherwise runs the CHAP login again
    private void fetchToken(boolean refresh, final OperationCallback<String> callback){
        // A new login runs when refresh is true, even if the cached token is still fresh, and also
        // when the token is missing or older than Session allows.
        if (refresh || !session.isValid()) {
           authenticateChap(client, new ValidationCallback(this, callback, callback));
        } else
            callback.notifyCompleted(session.getToken());
    }

    /**
     * Same URL as subscribeRatingNotifications, but sent as a GET.
     */
    final void getRatingAllowed(){
        client.get(allowedRatingUrl, new NoContentCallback(this));
    }

    public void loadBanner(int width, final OperationCallback<Banner> callback){
        client.get("https://banners.example/out/index.php?token=YOUR_BANNER_TOKEN&width=" +
                width, new BannerCallback(this, callback));
    }

    /**
     * Second half of the challenge login: the hash depends on randomValue, so this only makes
     * sense after the random-value step has stored the challenge.
     */
    protected void checkChap(com.loopj.android.http.AsyncHttpClient http, final OperationCallback<Boolean> callback){
        JSONObject params = new JSONObject();

        try {
            params.put("login", appId)
                    .put("hash", buildPasswordHash());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(http, checkHashUrl, params, new AccessTokenCallback(this, callback, http, callback));
    }

    public void register(final String login, final String password, final String phone, boolean isTech, final OperationCallback<Boolean> callback){

        // Cleared before the new registration chain starts, so a value from an earlier run does
        // not carry over.
        pendingId = -1;

        // isTech only selects which log name the registration is filed under.
        final String logName = isTech ? "Medicine72Tech" : "Medicine72Common";
        // The callbacks are built innermost first because each constructor receives the one it
        // holds: EntryIdCallback holds idResultCallback, and both hold fcb, which forwards to the
        // caller's callback.
        final ForwardingCallback fcb = new ForwardingCallback(this, callback);
        final IdResultCallback idResultCallback = new IdResultCallback(this, login, password, phone, fcb, callback);
        final EntryIdCallback entryIdCallback = new EntryIdCallback(this, logName, idResultCallback, login, password, phone, fcb, callback);

        // The chain starts from the token lookup, so it waits for either the cached token or a
        // fresh CHAP login.
        fetchCachedToken(new PatientNameCallback(this, logName, entryIdCallback));
    }

    public void authenticateCode(String code, OperationCallback<String> callback){
        JSONObject params = new JSONObject();

        try {
            params.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        authenticateEsia(params, callback);
    }

    /**
     * True only after setSession; the empty Session created with the object does not count.
     */
    public boolean hasSessionSet() {
        return hasSession;
    }

    /**
     * Replaces the whole Session object and sets the shared client's Authorization header to its
     * token.
     */
    public void setSession(Session session) {
        this.session = session;
        hasSession = true;
        // The old header is removed first, so the client carries only the new token.
        client.removeHeader("Authorization");
        client.addHeader("Authorization", this.session.getToken());
    }

    /**
     * refresh is true, so this always runs a new CHAP login, even when the cached token is still
     * valid.
     */
    public void fetchFreshToken(OperationCallback<String> callback) {
        fetchToken(true, new TextResponseCallback(this, callback));
    }

    public boolean isSessionValid() {
        return session.isValid();
    }

    public String getSessionToken() {
        return session.getToken();
    }

    protected void authenticateChap(com.loopj.android.http.AsyncHttpClient http, OperationCallback<Boolean> callback){
        JSONObject params = new JSONObject();
        try {
            params.put("login", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Cleared before the challenge request, so the login call does not go out with an old
        // token.
        http.removeHeader("Authorization");
        post(http, randomValueUrl, params, new RandomValueCallback(this, callback, callback));
    }

    public void updateEmail(String email, final OperationCallback<Boolean> callback){

        JSONObject params = new JSONObject();

        try {
            // getUserId is 0 until a login callback such as AuthenticateCallback has stored the
            // real id.
            params.put("id", session.getUserId())
                    .put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post(updateUserDataUrl, params, new SetEmailCallback(this, callback, email, callback));
    }

    public void fetchCachedToken(OperationCallback<String> callback){
        fetchToken(false, callback);
    }

    /**
     * Keeps only the "response" string of a failed reply for getErrorMessage; a null body, invalid
     * JSON or a missing key leaves response null.
     */
    protected void parseResponseBytes(byte[] bytes) {
        try {
            JSONObject jsonObject = new JSONObject(new String(bytes));
            response = jsonObject.getString("response");
        } catch (Exception e) { response = null; }
    }

    /**
     * Success means errorCode equals 1: {"errorCode":1} gives true, while {"errorCode":0} or a
     * body without errorCode gives false.
     */
    protected boolean isSuccessResponse(JSONObject jsonObject) {
        boolean isSuccess = false;
        try {
            isSuccess = jsonObject.getInt("errorCode") == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }


    public boolean isAuthorized() {
        return authorized;
    }

    public String getToken() {
        return token;
    }

    public boolean isReady() {
        return ready;
    }

    public long getUserId() {
        return session.getUserId();
    }

    public String getSessionId() {
        return sessionId;
    }

    public void sendFeedbackMessage(String text, OperationCallback<Boolean> callback){
        sendHandlerMessage(new PushRegisterRequest(this, text, callback));
    }

    public void fetchTokenForced(OperationCallback<String> callback){
        fetchToken(true, new ForcedTokenCallback(this, callback));
    }

    public void loadCurrentUser(){
        sendHandlerMessage(new LogoutHandler(this));
    }

    /**
     * Maps the known English server texts kept in response to Russian messages for the user;
     * anything else, including null, gets the generic connection-error text.
     */
    public String getErrorMessage(){
        if (response != null) {
            if (response.equals("Error while sending SMS")) {
                return "Ошибка при отправке SMS сообщения";
            } else if (response.equals("User with this phoneNumber or email already exist")) {
                return "Пользователь с данным номером телефона уже зарегистрирован";
            } else if (response.equals("User with this login or email already exist")) {
                return "Пользователь с данным номером телефона уже зарегистрирован";
            } else if (response.equals("Password was not changed. Maybe wrong parameters")) {
                return "Пароль не был изменен, возможно указаны неверные параметры";
            } else if (response.equals("Wrong login and/or password")) {
                return "Неверный логин и/или пароль";
            }
        }
        // Clearing response means a repeated call without a new failure also returns the
        // connection-error text, whereas a matched text stays and keeps matching.
        response = "";
        return "Ошибка соединения с сервером";
    }

    // CHAP answer: hash of the hashed secret joined with the hashed server challenge
    protected String buildPasswordHash(){
        // Secret and challenge are each hashed on their own, the two results are joined, and that
        // string is hashed again.
        String calculations = AppUtils.md5Hex(secret) + AppUtils.md5Hex(randomValue);
        return AppUtils.md5Hex(calculations);
    }

    public void subscribeRatingNotifications(){

        client.post(allowedRatingUrl, new ResetFlagCallback(this));
    }

    /**
     * Order matters: static setup first, then injection fills storage, and only then can
     * getEsiaToken be called, since storage has no initializer.
     */
    public ApiClient(Context context) {
        ApiClient2.init(context);
        MedicineApp.getAppComponent().injectAuthClient(this);
        refreshToken = storage.getEsiaToken();
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    // Stores the e-mail on the server; a null callback ignores the answer
    public void saveContactData(String email, OperationCallback<Boolean> callback) {
        // Stored locally before the server answers, so getEmail returns it even if the update
        // fails.
        this.email = email;
        // A null callback is replaced by one that ignores both outcomes, so updateEmail always has
        // a callback to complete.
        updateEmail(email, callback != null ? callback : new OperationCallback<Boolean>() {
            @Override
            protected void onCompleted(Boolean saved) {
            }

            @Override
            protected void onError(Exception exception) {
            }
        });
    }

    // Signs in again with the stored ESIA refresh token and keeps the new one
    public void refreshSession() {
        fetchTokenForced(new OperationCallback<String>() {
            @Override
            protected void onCompleted(String newRefreshToken) {
                // A null result is skipped, so the stored refresh token is never overwritten with
                // null.
                if (newRefreshToken != null)
                    storage.saveEsiaToken(newRefreshToken);
            }

            @Override
            protected void onError(Exception exception) {
            }
        });
    }

    public void loadLogs(){

        // Without a token nothing is sent; going on would make fetchCachedToken start a CHAP login
        // just to load the log list.
        if(session.getToken() == null){
            return;
        }
        loadLogList(new LogIdCallback(this));
    }
}
