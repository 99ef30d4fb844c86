package ru.galmevia.android.network;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.util.AppUtils;
import ru.galmevia.android.application.MedicineApp;
import ru.galmevia.android.lifehelpers.models.Cholesterol;
import ru.galmevia.android.lifehelpers.models.Glucose;
import ru.galmevia.android.lifehelpers.models.HistoryItem;
import ru.galmevia.android.lifehelpers.models.Patient;
import ru.galmevia.android.lifehelpers.models.Pressure;
import ru.galmevia.android.lifehelpers.models.RiskScore;
import ru.galmevia.android.lifehelpers.models.Weight;
import ru.galmevia.android.logs.LogReporter;
import ru.galmevia.android.models.Appointment;
import ru.galmevia.android.models.Document;
import ru.galmevia.android.models.FeedbackSubject;
import ru.galmevia.android.models.Lpu;
import ru.galmevia.android.models.Policy;
import ru.galmevia.android.models.Specialist;
import ru.galmevia.android.models.User;
import ru.galmevia.android.models.WaitListEntry;
import ru.galmevia.android.orm.DbQueries;

/**
 * The medical client: schedule master (clinics, specialists, dates, timeslots, appointments, policies, wait
 * list), medicine (documents, feedback, notification time) and LifeAmbassadorAPI. Each request runs in a
 * Handler once the session has a token; the handlers and their response classes build and parse it.
 */
public class MedicineApiClient extends ApiClient2 {

    static final String scheduleUrl = "https://203.0.113.10/apiService/master-schedule-rest";
    static final String medicineUrl = "https://203.0.113.1/apiService/medicine";

    /**
     * The "Message" of the last unsuccessful LifeAmbassadorAPI/medicine answer.
     */
    static String message = "";

    AppUtils storage;
    LogReporter logger;
    ApiClient session;
    /**
     * The signed-in user, read from the users table before each request.
     */
    User profile;

    public MedicineApiClient(Context context) {
        ApiClient2.init(context);
        MedicineApp.getAppComponent().injectApiClient(this);
    }

    // Runs the handler once the session holds a token (or the token request failed)
    private void send(Handler handler) {
        profile = DbQueries.getUser();
        Message msg = handler.obtainMessage();
        session.fetchCachedToken(new MessageDispatchCallback(session, handler, msg));
    }

    private void get(String url, ByteResponseHandler handler) {
        send(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                client.get(url, handler);
            }
        });
    }

    private void post(String url, Map<String, ?> params, ByteResponseHandler handler) {
        send(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                MedicineApiClient.this.post(url, new JSONObject(params), handler);
            }
        });
    }

    private void delete(String url, ByteResponseHandler handler) {
        send(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                client.delete(url, handler);
            }
        });
    }

    /**
     * LifeAmbassadorAPI and medicine answer {"ErrorCode": 0, "Response": ...} on success, and a non-zero
     * ErrorCode with a "Message" otherwise.
     */
    boolean isSoapSuccessResponse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.optInt("ErrorCode", 0) == 0 && object.has("Response"))
                return true;
            message = object.optString("Message", "");
        } catch (JSONException e) {
            message = "";
        }
        return false;
    }

    /**
     * "key=value&..." with both parts URL-encoded, in the map's order.
     */
    String formatRestQuery(Map<?, ?> params) {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                if (query.length() > 0) query.append('&');
                query.append(Uri.encode(String.valueOf(entry.getKey()))).append('=')
                        .append(Uri.encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue())));
            }
        }
        return query.toString();
    }

    /**
     * The patient of a policy as query parameters.
     */
    String formatPatientInfo(Policy policy) {
        Map<String, String> info = new java.util.LinkedHashMap<>();
        info.put("lastName", policy.surname);
        info.put("firstName", policy.name);
        info.put("fatherName", policy.patronymic);
        info.put("birthDate", policy.date);
        info.put("policySeries", policy.seria);
        info.put("policy", policy.number);
        return formatRestQuery(info);
    }

    /**
     * The patient a policy's appointments are listed for.
     */
    String getDoctorId(Policy policy) {
        return policy.patientID;
    }

    public void cancel() {
        client.cancelAllRequests(true);
    }

    public void fetchProfile(OperationCallback<String> callback) {
        send(new IdRequestHandler(this, callback));
    }

    public void confirmPolicy(String registrationId, OperationCallback<Boolean> callback) {
        send(new SetTokenRequest(this, callback));
    }

    public void syncData() {
        send(new SaveStatisticHandler(this));
    }

    public void getLpuList(OperationCallback<ArrayList<Lpu>> callback) {
        send(new LpuListHandler(this, callback));
    }

    public void getDocuments(OperationCallback<ArrayList<Document>> callback) {
        send(new DocumentListRequest(this, callback));
    }

    public void getFeedbackSubjects(OperationCallback<ArrayList<FeedbackSubject>> callback) {
        send(new SubjectListHandler(this, callback));
    }

    public void createFeedback(HashMap<String, String> params, OperationCallback<Boolean> callback) {
        post(medicineUrl + "/CreateFeedback", params, new BooleanCallback(this, callback, callback));
    }

    public void getPolicies(OperationCallback<ArrayList<Policy>> callback) {
        get(scheduleUrl + "/policies", new PolicyListCallback(this, callback, callback));
    }

    /**
     * The patient's id in each information system, keyed by the system's id.
     */
    public void getPatientId(Policy policy, String token, OperationCallback<HashMap<String, String>> callback) {
        get(scheduleUrl + "/patients/ids?" + formatPatientInfo(policy), new ServerMapResponse(this, callback, callback));
    }

    /**
     * The patient's name (surname, name, patronymic) and the queue servers it is served by, from its ids.
     */
    public void getPatientName(HashMap<String, String> patientIds, OperationCallback<Pair<String, ArrayList<String>>> callback) {
        get(scheduleUrl + "/patients/name?" + formatRestQuery(patientIds), new DefaultServersResponse(this, callback, callback));
    }

    /**
     * Adds the patient of a policy (the form's JSON) to the user's patients.
     */
    public void updateProfile(JSONObject patient, OperationCallback<Boolean> callback) {
        send(new AddPatientHandler(this, patient, callback));
    }

    /**
     * Rewrites the patient of a stored policy (its "id" in the form's JSON).
     */
    public void editProfile(JSONObject patient, OperationCallback<Boolean> callback) {
        send(new PatientEditHandler(this, patient, callback));
    }

    /**
     * Makes the patient the user's main one.
     */
    public void setPrimaryPatient(int patientId, OperationCallback<Boolean> callback) {
        post(scheduleUrl + "/patients/" + patientId + "/primary", new HashMap<String, Object>(), new BooleanCallback(this, callback, callback));
    }

    /**
     * Removes the policy's patient from the user's patients, and the policy from the table.
     */
    public void removePatient(Policy policy, OperationCallback<Boolean> callback) {
        delete(scheduleUrl + "/patients/" + Uri.encode(policy.getPatientID()), new PolicyDeleteCallback(this, callback, policy, callback));
    }

    public void getSpecialists(String patientId, OperationCallback<ArrayList<Specialist>> callback) {
        send(new SpecializationsHandler(this, callback));
    }

    public void getWaitList(String patientId, OperationCallback<ArrayList<WaitListEntry>> callback) {
        get(scheduleUrl + "/waitlist?patientId=" + Uri.encode(patientId == null ? "" : patientId),
                new WaitListResponse(this, callback, callback));
    }

    public void addToWaitList(String patientId, int specialistId, String email, OperationCallback<Boolean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("patientId", patientId);
        params.put("specialistId", specialistId);
        params.put("email", email);
        post(scheduleUrl + "/waitlist", params, new SuccessTrueResponse(this, callback, callback));
    }

    public void removeFromWaitList(int entryId, OperationCallback<Boolean> callback) {
        delete(scheduleUrl + "/waitlist/" + entryId, new VoidSuccessResponse(this, callback, callback));
    }

    public void getAvailableDates(Policy policy, HashMap params, int specialistId, OperationCallback callback) {
        send(new AvailableDatesHandler(this, specialistId, params, policy, callback));
    }

    public void fetchAppointments(Policy policy, HashMap params, int specialistId, String date,
                                  OperationCallback<ArrayList<Appointment>> callback) {
        send(new AvailableTimesHandler(this, specialistId, params, date, policy, callback));
    }

    public void createAppointment(HashMap<String, Object> params, Appointment appointment, OperationCallback<String> callback) {
        send(new CreateAppointmentHandler(this, params, appointment, callback));
    }

    public void cancelAppointment(HashMap<String, String> params, OperationCallback<Boolean> callback) {
        post(scheduleUrl + "/appointments/cancel", params, new VoidSuccessResponse(this, callback, callback));
    }

    /**
     * Sets when the appointment's reminder is pushed.
     */
    public void editFeedback(HashMap<String, String> params, OperationCallback<Boolean> callback) {
        send(new ChangeTimePushHandler(this, params, callback));
    }

    /**
     * The appointments of every stored policy; each policy's part is reported as progress.
     */
    public void getAppointments(OperationCallback<ArrayList<Appointment>> callback) {
        List<Policy> policies = DbQueries.getAllPolicies();
        ArrayList<Appointment> appointments = new ArrayList<>();
        if (policies.isEmpty()) {
            callback.notifyCompleted(appointments);
            return;
        }
        CountDownLatch latch = new CountDownLatch(policies.size());
        for (Policy policy : policies) {
            getPatientId(policy, session.getToken(), new AppointmentsLoadTask(this, policy, callback, appointments, latch));
        }
    }

    void loadAppointments(Policy policy, HashMap<String, String> patientIds, String patientId,
                          OperationCallback<ArrayList<Appointment>> callback) {
        send(new AppointmentsListHandler(this, patientIds, patientId, callback, policy));
    }

    // Health diary: telemedicine (measurements, diary, scores, norms, profile) and LifeAmbassadorAPI (events,
    // first aid documents, patients and supervisor)

    public void addWeight(Weight weight) {
        send(new WeightUploadHandler(this, weight));
    }

    public void addPressure(Pressure pressure) {
        send(new PressureUploadHandler(this, pressure));
    }

    public void addGlucose(Glucose glucose, int checkTimeType) {
        send(new GlucoseUploadHandler(this, glucose, checkTimeType));
    }

    public void addCholesterol(Cholesterol cholesterol) {
        send(new CholesterolUploadHandler(this, cholesterol));
    }

    /**
     * The states a glucose measurement is taken in (glucose/checktypes), as the server's JSON array.
     */
    public void getUserInfo(OperationCallback<String> callback) {
        send(new CheckTypesHandler(this, callback));
    }

    /**
     * A measurement or a dose as a LifeAmbassadorAPI event (EventResult).
     */
    public void sendRegistration(JSONObject event, OperationCallback<Boolean> callback) {
        send(new EventResultHandler(this, event, callback));
    }

    public void getGroupedMeasurements(OperationCallback<LinkedHashMap<String, ArrayList<HistoryItem>>> callback) {
        send(new DiaryHandler(this, callback));
    }

    /**
     * The weights of the period ending on date; an empty date gives all of them.
     */
    public void getWeights(String date, String period, OperationCallback<ArrayList<Weight>> callback) {
        send(new WeightRequestHandler(this, date, period, callback));
    }

    public void getPressures(String date, String period, OperationCallback<ArrayList<Pressure>> callback) {
        send(new PressureRequestHandler(this, date, period, callback));
    }

    public void getGlucoses(String date, String period, OperationCallback<ArrayList<Glucose>> callback) {
        send(new GlucoseRequestHandler(this, date, period, callback));
    }

    public void getCholesterols(String date, String period, OperationCallback<ArrayList<Cholesterol>> callback) {
        send(new CholesterolRequestHandler(this, date, period, callback));
    }

    public void getScores(String date, String period, OperationCallback<ArrayList<RiskScore>> callback) {
        send(new ScoresRequestHandler(this, date, period, callback));
    }

    public void getLastScore(OperationCallback<RiskScore> callback) {
        send(new TelemedicineScoreHandler(this, callback));
    }

    /**
     * Replaces the stored critical values with the server's norms.
     */
    public void getCriticalValues() {
        send(new MeasurementSpanHandler(this));
    }

    public void getArchivedDocuments(OperationCallback<ArrayList<Document>> callback) {
        send(new DocumentListHandler(this, callback));
    }

    /**
     * The patients who chose this user as their supervisor.
     */
    public void getPatients(OperationCallback<ArrayList<Patient>> callback) {
        send(new GetPatientsRequest(this, callback));
    }

    /**
     * Renames a patient (SetPatientName).
     */
    public void bindPolicy(String patientId, String name, OperationCallback<Boolean> callback) {
        send(new SetPatientNameRequest(this, patientId, name, callback));
    }

    /**
     * Removes a patient (DelPatient).
     */
    public void verifyPolicy(String patientId, OperationCallback<Boolean> callback) {
        send(new DelPatientRequest(this, patientId, callback));
    }

    public void setSupervisor(String supervisorId, int supervisorType, OperationCallback<Boolean> callback) {
        send(new SetSuperviserRequest(this, supervisorId, supervisorType, callback));
    }

    /**
     * The blood types catalog, as the server's JSON array.
     */
    public void fetchAppInfo(OperationCallback<String> callback) {
        send(new BloodTypesRequest(this, callback));
    }

    /**
     * The user's profile (birth date, sex, growth, smoker, blood type), as the server's JSON object.
     */
    public void getAppVersion(OperationCallback<String> callback) {
        send(new PatientFetcher(this, callback));
    }

    /**
     * Saves the user's profile.
     */
    public void updateEmail(JSONObject profile, OperationCallback<Boolean> callback) {
        send(new PatientCreateRequest(this, profile, callback));
    }

    // Medication and measurement reminders (LifeAmbassadorAPI)

    /**
     * Sends a schedule (SetSchedule): the days, the times of day and the period's code.
     */
    public void submitFeedback(String eventId, String days, String times, String period, String eventName) {
        send(new SetScheduleRequest(this, eventId, eventName, times, days, period));
    }

    /**
     * Cancels a schedule (CancelSchedule).
     */
    public void clearPatientData(String eventId) {
        send(new CancelScheduleHandler(this, eventId));
    }
}
