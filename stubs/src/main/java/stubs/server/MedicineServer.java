// Stand-in for the app's servers (passport, master-schedule-rest, medicine, enter-queue, telemedicine,
// notifications, LifeAmbassadorAPI, ESIA), which no one can reach from here: a loopback HTTP server with in-memory
// state loaded from seed.json beside this class. Requests are routed by method and path only, whatever host the app
// named (the app sends them all here when -Dru.galmevia.server=host:port is set). An endpoint is one line:
//   on("GET", "/apiService/master-schedule-rest/lpu", request -> json(state("clinics")));
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class MedicineServer implements AutoCloseable {

    /** Answers one request. */
    public interface Endpoint {
        Reply handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;
        /** The path's groups matched by the endpoint's pattern. */
        public final Matcher match;

        Request(String method, String path, Map<String, String> query, Map<String, String> headers, String body, Matcher match) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.match = match;
        }

        public JSONObject json() throws JSONException {
            return body.isEmpty() ? new JSONObject() : new JSONObject(body);
        }
    }

    public static final class Reply {
        final int status;
        final String body;
        String location;
        /** A binary body (an image) sent instead of the text, with its content type. */
        byte[] bytes;
        String type;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Endpoint endpoint;

        Route(String method, Pattern path, Endpoint endpoint) {
            this.method = method;
            this.path = path;
            this.endpoint = endpoint;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<Route> routes = new ArrayList<>();
    /** The state: the seed's tables, changed by the requests. Guarded by this. */
    private final JSONObject state;
    /** CHAP challenges not yet answered: random value -> app login. */
    private final Map<String, String> challenges = new HashMap<>();
    private final List<String> tokens = new ArrayList<>();
    private final Map<String, String> userIds = new HashMap<>();
    /** ESIA codes handed back on the redirect (code -> the person's ESIA id) and refresh tokens (-> user id). */
    private final Map<String, String> esiaCodes = new HashMap<>();
    private final Map<String, Long> refreshTokens = new HashMap<>();
    /** Tokens of the queue's logins -> the person's ESIA id. */
    private final Map<String, String> queueTokens = new HashMap<>();

    public MedicineServer() throws IOException {
        try (InputStream seed = MedicineServer.class.getResourceAsStream("seed.json")) {
            state = new JSONObject(new String(seed.readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad seed.json", e);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(executor);
        passport();
        signIn();
        lifeAmbassador();
        clinicsDocumentsFeedback();
        policies();
        healthDiary();
        queue();
        booking();
        remindersPushLogsRating();
        http.start();
    }

    /** host:port of this server, the value of -Dru.galmevia.server. */
    public String address() {
        return http.getAddress().getHostString() + ":" + http.getAddress().getPort();
    }

    public synchronized void on(String method, String pathRegex, Endpoint endpoint) {
        routes.add(new Route(method, Pattern.compile(pathRegex), endpoint));
    }

    /** As on, but ahead of the routes already there, so that it takes over their paths. */
    public synchronized void onFirst(String method, String pathRegex, Endpoint endpoint) {
        routes.add(0, new Route(method, Pattern.compile(pathRegex), endpoint));
    }

    /** A table of the state (clinics, specialists, timeslots, documents, queueServers, ...). */
    public synchronized JSONArray state(String table) throws JSONException {
        if (!state.has(table)) state.put(table, new JSONArray());
        return state.getJSONArray(table);
    }

    public static Reply json(Object body) {
        return new Reply(200, String.valueOf(body));
    }

    public static Reply status(int status, String body) {
        return new Reply(status, body);
    }

    // passport: the app's own CHAP login (GetRandomValueCHAP, CheckHashCHAP)
    private void passport() {
        on("POST", "/apiService/passport/AuthServiceModule/GetRandomValueCHAP", r -> {
            String login = r.json().getString("login");
            if (!state.getJSONObject("apps").has(login)) return passport(0, "Wrong login and/or password");
            String random = UUID.randomUUID().toString();
            synchronized (this) {
                challenges.put(random, login);
            }
            return passport(1, new JSONObject().put("randomValue", random));
        });
        on("POST", "/apiService/passport/AuthServiceModule/CheckHashCHAP", r -> {
            JSONObject body = r.json();
            String login = body.getString("login");
            String secret = state.getJSONObject("apps").optString(login, null);
            // any challenge still open for this login (the app may run two handshakes at once) answers it
            String random = null;
            synchronized (this) {
                for (Map.Entry<String, String> open : challenges.entrySet()) {
                    if (open.getValue().equals(login) && secret != null && md5(md5(secret) + md5(open.getKey())).equals(body.optString("hash"))) {
                        random = open.getKey();
                    }
                }
                challenges.remove(random);
            }
            if (random == null) {
                return passport(0, "Wrong login and/or password");
            }
            return passport(1, new JSONObject().put("accessToken", newToken()));
        });
    }

    // a user's sign-in: through ESIA (GetEsiaAuthenticationUri; ESIA's page, which signs the seeded person in at once
    // and hands back a code on the redirect the app watches for; AuthenticateESIA with that code, which makes a user for
    // a new ESIA id, or with a refresh token), login and password (Authenticate binds the app's CHAP token to the
    // user), MoveEsiaIdAndDeleteUser, LogOut, UpdateUserData (the user's e-mail); the user's policies. Users, their
    // sessions and policies are in the state.
    private void signIn() {
        on("POST", "/apiService/passport/AuthUserModule/GetEsiaAuthenticationUri", r -> !authorized(r) ? unauthorized()
                : passport(1, new JSONObject().put("uri", "https://esia.gosuslugi.ru/aas/oauth2/ac?client_id=YOUR_APP_LOGIN"
                        + "&redirect_uri=http://redirect.example/")));
        // ESIA's authorization page asks the person to sign in, and under OAuth 2.0 it returns the
        // request's state parameter on the redirect. This stub shows no page. It ignores
        // client_id, scope and state, and redirects at once with only a code, and that code is
        // always bound to the first seeded person.
        on("GET", "/aas/oauth2/ac", r -> {
            String code = UUID.randomUUID().toString();
            synchronized (this) {
                esiaCodes.put(code, state("esiaPersons").getJSONObject(0).getString("esiaId"));
            }
            Reply reply = status(302, "");
            reply.location = r.query.get("redirect_uri") + "?code=" + code;
            return reply;
        });
        on("POST", "/apiService/passport/AuthUserModule/AuthenticateESIA", r -> {
            if (!authorized(r)) return unauthorized();
            JSONObject body = r.json();
            JSONObject user = null;
            synchronized (this) {
                if (body.has("code")) {
                    String esiaId = esiaCodes.remove(body.getString("code"));
                    if (esiaId == null) return passport(0, "Wrong code");
                    user = find(state("users"), "esiaId", esiaId);
                    if (user == null) {
                        user = new JSONObject(find(state("esiaPersons"), "esiaId", esiaId).toString()).put("id", nextId(state("users")));
                        state("users").put(user);
                    }
                } else {
                    Long id = refreshTokens.remove(body.optString("refreshToken"));
                    if (id != null) user = find(state("users"), "id", id);
                    if (user == null) return passport(0, "Wrong refresh token");
                }
                String refreshToken = UUID.randomUUID().toString();
                refreshTokens.put(refreshToken, user.getLong("id"));
                String accessToken = newToken();
                state("sessions").put(new JSONObject().put("token", accessToken).put("userId", user.getLong("id")));
                return passport(1, new JSONObject().put("accessToken", accessToken).put("refreshToken", refreshToken)
                        .put("userId", user.getLong("id")).put("email", user.optString("email")).put("phone", user.optString("phone")));
            }
        });
        on("POST", "/apiService/passport/AuthUserModule/Authenticate", r -> {
            if (!authorized(r)) return unauthorized();
            JSONObject body = r.json();
            synchronized (this) {
                JSONObject user = find(state("users"), "login", body.optString("login"));
                if (user == null || !user.optString("password").equals(body.optString("password"))) {
                    return passport(0, "Wrong login and/or password");
                }
                state("sessions").put(new JSONObject().put("token", r.headers.get("authorization")).put("userId", user.getLong("id")));
                return passport(1, new JSONObject().put("id", user.getLong("id")));
            }
        });
        on("POST", "/apiService/passport/UserEsiaModule/MoveEsiaIdAndDeleteUser", r -> {
            JSONObject target = user(r);
            synchronized (this) {
                JSONObject session = find(state("sessions"), "token", r.json().optString("tmpUserToken"));
                JSONObject temporary = session == null ? null : find(state("users"), "id", session.getLong("userId"));
                if (target == null || temporary == null || temporary == target) return passport(0, "Wrong user token");
                target.put("esiaId", temporary.getString("esiaId"));
                long id = temporary.getLong("id");
                remove(state("users"), "id", id);
                remove(state("sessions"), "userId", id);
                refreshTokens.values().removeIf(owner -> owner == id);
                return passport(1, true);
            }
        });
        on("POST", "/apiService/passport/AuthServiceModule/LogOut", r -> {
            String token = r.headers.get("authorization");
            synchronized (this) {
                tokens.remove(token);
                remove(state("sessions"), "token", token);
            }
            return passport(1, true);
        });
        on("POST", "/apiService/passport/UserManagerModule/UpdateUserData", r -> {
            JSONObject user = user(r);
            JSONObject body = r.json();
            if (user == null || !user.optString("id").equals(body.optString("id"))) return passport(0, "Wrong user id");
            synchronized (this) {
                user.put("email", body.getString("email"));
            }
            return passport(1, true);
        });
        on("GET", "/apiService/master-schedule-rest/policies", r -> {
            JSONObject user = user(r);
            if (user == null) return unauthorized();
            JSONArray policies = new JSONArray();
            synchronized (this) {
                for (int i = 0; i < state("policies").length(); i++) {
                    JSONObject policy = state("policies").getJSONObject(i);
                    if (policy.getString("esiaId").equals(user.optString("esiaId"))) policies.put(policy);
                }
            }
            return json(policies);
        });
    }

    // LifeAmbassadorAPI: IDRequest gives each device its user id
    private void lifeAmbassador() {
        on("POST", "/LifeAmbassadorAPI/IDRequest", r -> {
            String device = r.json().optString("DeviceID");
            String id;
            synchronized (this) {
                id = userIds.computeIfAbsent(device, d -> String.valueOf(1000 + userIds.size()));
            }
            return json(new JSONObject().put("ErrorCode", 0).put("Message", "").put("Response", new JSONObject().put("ID", id)));
        });
    }

    // clinics, information documents and feedback: to a clinic (medicine) or to the technical topic (feedback module)
    private void clinicsDocumentsFeedback() {
        on("GET", "/apiService/master-schedule-rest/lpu", r -> json(state("clinics")));
        on("GET", "/apiService/medicine/getDocumentList", r -> medicine(state("documents")));
        on("GET", "/apiService/medicine/GetSubjectList", r -> medicine(state("feedbackSubjects")));
        on("POST", "/apiService/medicine/CreateFeedback", r -> {
            JSONObject feedback = r.json();
            if (find(state("clinics"), "id", feedback.optString("MO_ID")) == null
                    || find(state("feedbackSubjects"), "ID", feedback.optString("SUBJECT")) == null) {
                return status(400, new JSONObject().put("message", "Unknown clinic or subject").toString());
            }
            state("feedback").put(feedback);
            return medicine(feedback.length());
        });
        on("GET", "/apiService/feedback/ClientModule/GetTopics", r -> authorized(r)
                ? passport(1, new JSONObject().put("topics", state("feedbackTopics"))) : status(401, "401 Unauthorized"));
        on("POST", "/apiService/feedback/AdminModule/AddTopic", r -> {
            if (!authorized(r)) return status(401, "401 Unauthorized");
            JSONArray topics = state("feedbackTopics");
            JSONObject topic;
            synchronized (this) {
                topic = new JSONObject().put("id", topics.length() + 1).put("name", r.json().getString("name"));
                topics.put(topic);
            }
            return passport(1, topic);
        });
        on("POST", "/apiService/feedback/ClientModule/AddMessage", r -> {
            if (!authorized(r)) return status(401, "401 Unauthorized");
            JSONObject message = r.json();
            if (find(state("feedbackTopics"), "id", message.optString("topicId")) == null) return passport(0, "No such topic");
            state("feedbackMessages").put(message);
            return passport(1, new JSONObject().put("id", state("feedbackMessages").length()));
        });
    }

    // the user's policies (patients): the patient looked up in the registry by policy and birth date, its name from
    // its ids, added, edited, made the main one, removed. The registry ("patients") holds each patient's id in the
    // information systems and the queue servers it is served by; "policies" holds the users' policies.
    private void policies() {
        String rest = "/apiService/master-schedule-rest";
        on("GET", rest + "/patients/ids", r -> {
            JSONObject patient = null;
            synchronized (this) {
                for (int i = 0; i < state("patients").length(); i++) {
                    JSONObject row = state("patients").getJSONObject(i);
                    if (row.getString("policyNumber").equals(r.query.get("policy")) && row.getString("birthday").equals(r.query.get("birthDate"))) {
                        patient = row;
                    }
                }
            }
            return patient == null ? status(404, new JSONObject().put("message", "Пациент с таким полисом не найден").toString())
                    : json(patient.getJSONObject("ids"));
        });
        on("GET", rest + "/patients/name", r -> {
            for (int i = 0; i < state("patients").length(); i++) {
                JSONObject patient = state("patients").getJSONObject(i);
                if (patient.getJSONObject("ids").optString("4").equals(r.query.get("4"))) {
                    return json(new JSONObject().put("patientName", patient.getString("lastName") + " " + patient.getString("firstName")
                            + " " + patient.getString("patronymic")).put("defaultEnterServerIdList", patient.getJSONArray("enterServers")));
                }
            }
            return status(404, new JSONObject().put("message", "Пациент не найден").toString());
        });
        on("POST", rest + "/users/\\d+/patients", r -> {
            JSONObject user = user(r);
            if (user == null) return unauthorized();
            JSONObject policy = r.json();
            synchronized (this) {
                policy.put("id", nextId(state("policies"))).put("esiaId", user.getString("esiaId")).put("primary", policy.optBoolean("primary"));
                state("policies").put(policy);
                if (policy.optBoolean("primary")) makePrimary(user, policy.getLong("id"));
            }
            return json(new JSONObject().put("id", policy.getLong("id")));
        });
        on("PUT", rest + "/patients/(\\d+)", r -> {
            JSONObject policy = ownPolicy(r);
            if (policy == null) return status(404, new JSONObject().put("message", "Полис не найден").toString());
            JSONObject edit = r.json();
            synchronized (this) {
                for (java.util.Iterator<String> keys = edit.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    policy.put(key, edit.get(key));
                }
                policy.put("id", Long.parseLong(r.match.group(1)));
            }
            return json(policy);
        });
        on("POST", rest + "/patients/(\\d+)/primary", r -> {
            JSONObject policy = ownPolicy(r);
            if (policy == null) return status(404, new JSONObject().put("message", "Полис не найден").toString());
            makePrimary(user(r), policy.getLong("id"));
            return json(true);
        });
        on("DELETE", rest + "/patients/(\\d+)", r -> {
            JSONObject policy = ownPolicy(r);
            if (policy == null) return status(404, new JSONObject().put("message", "Полис не найден").toString());
            remove(state("policies"), "id", policy.getLong("id"));
            return json(true);
        });
    }

    // the electronic queue: a login by the user's token gives a queue token; the queue servers, their statistics (pending
    // = tickets in the queue), each server's menu of services, a service's days and times (free while no live ticket
    // holds them), booking (stores a ticket in the queue, with its number and PIN code) and cancel (state 3).
    // Tickets are the person's (by ESIA id). Errors are plain text, as the app's handlers read them.
    private void queue() {
        String suo = "/apiService/medicine72-enter-queue";
        String clinic = "/apiService/clinic-enter-queue";
        on("POST", suo + "/login", r -> {
            JSONObject session = find(state("sessions"), "token", r.query.get("token"));
            JSONObject user = session == null ? null : find(state("users"), "id", session.getLong("userId"));
            if (user == null || !user.has("esiaId")) return unauthorized();
            String token = UUID.randomUUID().toString();
            synchronized (this) {
                queueTokens.put(token, user.getString("esiaId"));
            }
            return json(new JSONObject().put("token", token));
        });
        on("GET", suo + "/tickets", r -> {
            String person = queuePerson(r);
            if (person == null) return unauthorized();
            JSONArray tickets = new JSONArray();
            synchronized (this) {
                for (int i = 0; i < state("tickets").length(); i++) {
                    if (person.equals(state("tickets").getJSONObject(i).getString("esiaId"))) tickets.put(state("tickets").getJSONObject(i));
                }
            }
            return json(tickets);
        });
        on("GET", suo + "/servers/([^/]+)/tickets/([^/]+)/cancel", r -> {
            String person = queuePerson(r);
            if (person == null) return unauthorized();
            synchronized (this) {
                JSONObject ticket = find(state("tickets"), "Id", r.match.group(2));
                if (ticket == null || !ticket.getString("ServerId").equals(r.match.group(1)) || !person.equals(ticket.getString("esiaId"))) {
                    return status(404, "Талон не найден");
                }
                if (ticket.getInt("State") != 1) return status(409, "Талон нельзя отменить");
                ticket.put("State", 3);
                return json(ticket);
            }
        });
        on("GET", suo + "/servers", r -> queuePerson(r) == null ? unauthorized() : json(state("queueServers")));
        on("GET", suo + "/servers/statistics", r -> {
            if (queuePerson(r) == null) return unauthorized();
            JSONArray statistics = new JSONArray();
            synchronized (this) {
                for (int i = 0; i < state("queueServers").length(); i++) {
                    JSONObject server = state("queueServers").getJSONObject(i);
                    int pending = 0;
                    for (int t = 0; t < state("tickets").length(); t++) {
                        JSONObject ticket = state("tickets").getJSONObject(t);
                        if (ticket.getString("ServerId").equals(server.getString("Id")) && ticket.getInt("State") == 1) pending++;
                    }
                    statistics.put(new JSONObject().put("Id", server.getString("Id")).put("ServerName", server.getString("Name"))
                            .put("ActiveWorkPlacesCount", server.optInt("workPlaces")).put("AverageAwaitingTime", server.optDouble("averageWait", 0))
                            .put("PendingTicketsCount", pending));
                }
            }
            return json(statistics);
        });
        on("GET", clinic + "/servers/([^/]+)/services", r -> {
            if (queuePerson(r) == null) return unauthorized();
            JSONObject service = find(state("queueServices"), "ServerId", r.match.group(1));
            return service == null ? status(404, "Нет услуг") : json(service);
        });
        on("GET", clinic + "/servers/([^/]+)/products/([^/]+)/dates", r -> {
            if (queuePerson(r) == null) return unauthorized();
            // years, their months and their days, in order
            Map<Integer, Map<Integer, JSONArray>> years = new java.util.TreeMap<>();
            synchronized (this) {
                for (JSONObject day : queueDays(r.match.group(1), r.match.group(2))) {
                    String[] ymd = day.getString("date").split("-");
                    boolean free = false;
                    for (int i = 0; i < day.getJSONArray("times").length(); i++) {
                        free |= !booked(day, day.getJSONArray("times").getString(i));
                    }
                    years.computeIfAbsent(Integer.parseInt(ymd[0]), y -> new java.util.TreeMap<>())
                            .computeIfAbsent(Integer.parseInt(ymd[1]), m -> new JSONArray())
                            .put(new JSONObject().put("Day", Integer.parseInt(ymd[2])).put("Free", free));
                }
            }
            JSONArray schedule = new JSONArray();
            for (Map.Entry<Integer, Map<Integer, JSONArray>> year : years.entrySet()) {
                JSONArray months = new JSONArray();
                for (Map.Entry<Integer, JSONArray> month : year.getValue().entrySet()) {
                    months.put(new JSONObject().put("Month", month.getKey()).put("Days", month.getValue()));
                }
                schedule.put(new JSONObject().put("Year", year.getKey()).put("Months", months));
            }
            return json(schedule);
        });
        on("GET", clinic + "/servers/([^/]+)/products/([^/]+)/times", r -> {
            if (queuePerson(r) == null) return unauthorized();
            JSONObject day = queueDay(r.match.group(1), r.match.group(2), r.query.get("date"));
            if (day == null) return status(404, "Нет приёма в этот день");
            JSONArray times = new JSONArray();
            synchronized (this) {
                for (int i = 0; i < day.getJSONArray("times").length(); i++) {
                    String[] hm = day.getJSONArray("times").getString(i).split(":");
                    times.put(new JSONObject().put("Hour", Integer.parseInt(hm[0])).put("Minutes", Integer.parseInt(hm[1]))
                            .put("Free", !booked(day, day.getJSONArray("times").getString(i))));
                }
            }
            return json(times);
        });
        on("GET", clinic + "/servers/([^/]+)/booking", r -> {
            String person = queuePerson(r);
            if (person == null) return unauthorized();
            String time = r.query.get("time");
            JSONObject day = queueDay(r.match.group(1), r.query.get("productId"), r.query.get("date"));
            synchronized (this) {
                if (day == null || !day.getJSONArray("times").toString().contains("\"" + time + "\"") || booked(day, time)) {
                    return status(409, "Время занято");
                }
                JSONObject item = menuItem(find(state("queueServices"), "ServerId", r.match.group(1)).getJSONArray("MenuItems"), day.getString("productId"));
                JSONObject ticket = new JSONObject().put("esiaId", person).put("productId", day.getString("productId"))
                        .put("Id", UUID.randomUUID().toString()).put("ServerId", r.match.group(1))
                        .put("FullNumber", item.optString("Prefix") + (101 + state("tickets").length()))
                        .put("PinCode", String.format("%04d", new java.security.SecureRandom().nextInt(10000))).put("State", 1)
                        .put("Products", new JSONArray().put(new JSONObject().put("Name", item.getString("Name")).put("State", 1)
                                .put("StartTime", day.getString("date") + "T" + time + ":00")));
                state("tickets").put(ticket);
                return json(ticket);
            }
        });
    }

    /** The person of the request's queue token, or null. */
    private synchronized String queuePerson(Request request) {
        return queueTokens.get(request.headers.get("authorization"));
    }

    /** The bookable days of a server's service (date yyyy-MM-dd, times HH:mm), by date. */
    private synchronized List<JSONObject> queueDays(String server, String product) throws JSONException {
        List<JSONObject> days = new ArrayList<>();
        for (int i = 0; i < state("queueDays").length(); i++) {
            JSONObject day = state("queueDays").getJSONObject(i);
            if (day.getString("serverId").equals(server) && day.getString("productId").equals(product)) days.add(day);
        }
        days.sort(java.util.Comparator.comparing(day -> day.optString("date")));
        return days;
    }

    /** The day (date as dd.MM.yyyy) of a server's service, or null. */
    private synchronized JSONObject queueDay(String server, String product, String date) throws JSONException {
        String[] dmy = String.valueOf(date).split("\\.");
        for (JSONObject day : queueDays(server, product)) {
            if (dmy.length == 3 && day.getString("date").equals(dmy[2] + "-" + dmy[1] + "-" + dmy[0])) return day;
        }
        return null;
    }

    /** Whether a ticket not cancelled holds the day's time. */
    private synchronized boolean booked(JSONObject day, String time) throws JSONException {
        for (int i = 0; i < state("tickets").length(); i++) {
            JSONObject ticket = state("tickets").getJSONObject(i);
            if (ticket.getString("ServerId").equals(day.getString("serverId")) && ticket.optString("productId").equals(day.getString("productId"))
                    && ticket.getInt("State") != 3
                    && ticket.getJSONArray("Products").getJSONObject(0).getString("StartTime").equals(day.getString("date") + "T" + time + ":00")) {
                return true;
            }
        }
        return false;
    }

    /** The menu item of the product, at any depth, or null. */
    private static JSONObject menuItem(JSONArray items, String product) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (product.equals(item.optString("ProductId"))) return item;
            JSONObject sub = item.has("SubItems") ? menuItem(item.getJSONArray("SubItems"), product) : null;
            if (sub != null) return sub;
        }
        return null;
    }

    /** The signed-in user's policy whose id is the path's first group, or null. */
    private synchronized JSONObject ownPolicy(Request request) throws JSONException {
        JSONObject user = user(request);
        JSONObject policy = find(state("policies"), "id", request.match.group(1));
        return user == null || policy == null || !policy.getString("esiaId").equals(user.optString("esiaId")) ? null : policy;
    }

    /** Makes the policy the user's main one and the user's others not. */
    private synchronized void makePrimary(JSONObject user, long id) throws JSONException {
        for (int i = 0; i < state("policies").length(); i++) {
            JSONObject policy = state("policies").getJSONObject(i);
            if (policy.getString("esiaId").equals(user.getString("esiaId"))) policy.put("primary", policy.getLong("id") == id);
        }
    }

    // the health diary. telemedicine: the signed-in user's measurements (stored with the user's ESIA id as "owner",
    // listed oldest first, by the period that ends on a date), the diary (every measurement, newest first), risk
    // scores, the norms, the glucose states, the profile and the blood types; the body mass index of a weighing is
    // computed from the profile's growth. LifeAmbassadorAPI: measurement events, first aid documents, and
    // supervision: a user sets another user's id (IDRequest) as supervisor, who lists, renames and removes patients.
    private void healthDiary() {
        String api = "/apiService/telemedicine/api";
        for (String[] kind : new String[][] {{"weight", "weights"}, {"pressure", "pressures"}, {"glucose", "glucose"}, {"cholesterol", "cholesterol"}}) {
            on("POST", api + "/" + kind[0], r -> {
                JSONObject user = user(r);
                if (user == null) return unauthorized();
                JSONObject measurement = r.json().put("owner", user.getString("esiaId")).put("measurementType", kind[0]);
                if (kind[0].equals("weight")) {
                    JSONObject profile = find(state("profiles"), "owner", user.getString("esiaId"));
                    double growth = profile == null ? 0 : profile.optDouble("growth", 0) / 100;
                    measurement.put("imt", growth == 0 ? 0 : measurement.getDouble("weight") / (growth * growth));
                }
                state(kind[1]).put(measurement);
                return json(measurement);
            });
            on("GET", api + "/" + kind[0], r -> {
                JSONObject user = user(r);
                return user == null ? unauthorized() : json(measurements(user, kind[1], r.query.get("date"), r.query.get("period"), false));
            });
        }
        on("GET", api + "/diary", r -> {
            JSONObject user = user(r);
            if (user == null) return unauthorized();
            JSONArray diary = new JSONArray();
            for (String table : new String[] {"weights", "pressures", "glucose", "cholesterol"}) {
                JSONArray rows = measurements(user, table, null, null, false);
                for (int i = 0; i < rows.length(); i++) diary.put(rows.getJSONObject(i));
            }
            return json(sorted(diary, true));
        });
        on("GET", api + "/scores", r -> {
            JSONObject user = user(r);
            return user == null ? unauthorized() : json(measurements(user, "riskScores", r.query.get("date"), r.query.get("period"), false));
        });
        on("GET", api + "/scores/last", r -> {
            JSONObject user = user(r);
            if (user == null) return unauthorized();
            JSONArray scores = measurements(user, "riskScores", null, null, true);
            return json(scores.length() == 0 ? new JSONObject() : scores.getJSONObject(0));
        });
        on("GET", api + "/norms", r -> {
            JSONObject norms = new JSONObject(state("norms").getJSONObject(0).toString());
            return json(norms.put("ErrorCode", 0).put("Message", "").put("Response", ""));
        });
        on("POST", api + "/glucose/checktypes", r -> json(state("glucoseCheckTypes")));
        on("GET", api + "/catalog/blood_types", r -> json(state("bloodTypes")));
        on("GET", api + "/patients/(\\d+)", r -> {
            JSONObject user = user(r);
            if (user == null || !r.match.group(1).equals(user.optString("id"))) return unauthorized();
            JSONObject profile = find(state("profiles"), "owner", user.getString("esiaId"));
            return json(profile == null ? new JSONObject() : profile);
        });
        on("PUT", api + "/patients/(\\d+)", r -> {
            JSONObject user = user(r);
            if (user == null || !r.match.group(1).equals(user.optString("id"))) return unauthorized();
            synchronized (this) {
                remove(state("profiles"), "owner", user.getString("esiaId"));
                state("profiles").put(r.json().put("owner", user.getString("esiaId")));
            }
            return json(r.json());
        });

        on("POST", "/LifeAmbassadorAPI/EventResult", r -> {
            JSONObject event = r.json();
            synchronized (this) {
                state("events").put(event);
            }
            return medicine(true);
        });
        on("GET", "/LifeAmbassadorAPI/getDocumentList", r -> medicine(state("firstHelpDocuments")));
        on("POST", "/LifeAmbassadorAPI/SetSuperviser", r -> {
            JSONObject body = r.json();
            String patient = body.optString("UserID");
            String superviser = body.optString("SuperviserID");
            synchronized (this) {
                if (!userIds.containsValue(patient) || !userIds.containsValue(superviser) || patient.equals(superviser)) {
                    return json(new JSONObject().put("ErrorCode", 1).put("Message", "Wrong superviser id"));
                }
                remove(state("supervisions"), "PatientID", patient);
                state("supervisions").put(new JSONObject().put("PatientID", patient).put("SuperviserID", superviser)
                        .put("SuperviserType", body.optInt("SuperviserType")).put("Nickname", "Пациент " + patient));
            }
            return medicine(true);
        });
        on("POST", "/LifeAmbassadorAPI/GetPatients", r -> {
            JSONArray patients = new JSONArray();
            for (JSONObject supervision : supervisions(r.json())) {
                patients.put(new JSONObject().put("PatientID", supervision.getString("PatientID")).put("Nickname", supervision.getString("Nickname")));
            }
            return medicine(patients);
        });
        on("POST", "/LifeAmbassadorAPI/SetPatientName", r -> {
            for (JSONObject supervision : supervisions(r.json())) {
                if (supervision.getString("PatientID").equals(r.json().optString("PatientID"))) {
                    supervision.put("Nickname", r.json().getString("PatientName"));
                    return medicine(true);
                }
            }
            return json(new JSONObject().put("ErrorCode", 1).put("Message", "No such patient"));
        });
        on("POST", "/LifeAmbassadorAPI/DelPatient", r -> {
            for (JSONObject supervision : supervisions(r.json())) {
                if (supervision.getString("PatientID").equals(r.json().optString("PatientID"))) {
                    remove(state("supervisions"), "PatientID", supervision.getString("PatientID"));
                    return medicine(true);
                }
            }
            return json(new JSONObject().put("ErrorCode", 1).put("Message", "No such patient"));
        });
    }

    // medication and measurement reminders (LifeAmbassadorAPI SetSchedule, CancelSchedule), push (the devices' GCM
    // registration ids: notifications/push/device_tokens; LifeAmbassadorAPI SetToken), crash and usage logs (logservice:
    // a log, its role, its records; LifeAmbassadorAPI SaveUserStatistic), the rating prompt (notifications
    // rating-notification/allowed: 204 while the user may be asked, POST once they rated or refused)
    private void remindersPushLogsRating() {
        on("POST", "/LifeAmbassadorAPI/SetSchedule", r -> {
            JSONObject body = r.json();
            synchronized (this) {
                removeEvent(state("schedules"), body);
                state("schedules").put(body);
            }
            return medicine(true);
        });
        on("POST", "/LifeAmbassadorAPI/CancelSchedule", r -> {
            synchronized (this) {
                return removeEvent(state("schedules"), r.json()) ? medicine(true)
                        : json(new JSONObject().put("ErrorCode", 1).put("Message", "No such schedule"));
            }
        });
        on("POST", "/LifeAmbassadorAPI/SetToken", r -> {
            JSONObject body = r.json();
            synchronized (this) {
                remove(state("devices"), "DeviceID", body.optString("DeviceID"));
                state("devices").put(body);
            }
            return medicine(true);
        });
        on("POST", "/apiService/notifications/push/device_tokens", r -> {
            if (!authorized(r)) return unauthorized();
            JSONObject body = r.json();
            synchronized (this) {
                remove(state("deviceTokens"), "token", body.optString("token"));
                state("deviceTokens").put(body);
            }
            return passport(1, true);
        });
        on("GET", "/apiService/notifications/rating-notification/allowed", r -> {
            JSONObject user = user(r);
            if (user == null) return unauthorized();
            synchronized (this) {
                return find(state("ratingsDone"), "userId", user.getLong("id")) == null ? status(204, "") : passport(1, false);
            }
        });
        on("POST", "/apiService/notifications/rating-notification/allowed", r -> {
            JSONObject user = user(r);
            if (user == null) return unauthorized();
            synchronized (this) {
                if (find(state("ratingsDone"), "userId", user.getLong("id")) == null) {
                    state("ratingsDone").put(new JSONObject().put("userId", user.getLong("id")));
                }
            }
            return passport(1, true);
        });
        String logs = "/apiService/logservice";
        on("GET", logs + "/LogModule/GetLogList", r -> {
            if (!authorized(r)) return unauthorized();
            return passport(1, new JSONObject().put("logList", state("logs")));
        });
        on("POST", logs + "/LogModule/AddLog", r -> {
            if (!authorized(r)) return unauthorized();
            synchronized (this) {
                JSONObject log = new JSONObject().put("id", nextId(state("logs"))).put("name", r.json().getString("name"));
                state("logs").put(log);
                return passport(1, new JSONObject().put("id", log.getLong("id")));
            }
        });
        on("POST", logs + "/LogRolesModule/grantRole", r -> {
            if (!authorized(r)) return unauthorized();
            JSONObject body = r.json();
            synchronized (this) {
                if (find(state("logs"), "id", body.optLong("logId")) == null) return passport(0, "No such log");
                state("logRoles").put(body);
            }
            return passport(1, true);
        });
        on("POST", logs + "/LogRecordModule/SaveLogRecords", r -> {
            if (!authorized(r)) return unauthorized();
            JSONObject body = r.json();
            int added = 0;
            synchronized (this) {
                for (java.util.Iterator<String> sessions = body.keys(); sessions.hasNext(); ) {
                    String session = sessions.next();
                    JSONArray records = body.getJSONArray(session);
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject record = records.getJSONObject(i);
                        if (find(state("logs"), "id", record.optLong("logId")) == null) continue;
                        state("logRecords").put(new JSONObject(record.toString()).put("session", session));
                        added++;
                    }
                }
            }
            return passport(1, new JSONObject().put("addedRecordsCount", added));
        });
        on("POST", "/LifeAmbassadorAPI/SaveUserStatistic", r -> {
            JSONObject body = r.json();
            synchronized (this) {
                remove(state("userStatistics"), "UserId", body.opt("UserId"));
                state("userStatistics").put(body);
            }
            return medicine(true);
        });
    }

    /** Removes the user's row of the event the request names (UserID and EventID); whether there was one. */
    private static boolean removeEvent(JSONArray table, JSONObject request) throws JSONException {
        for (int i = table.length() - 1; i >= 0; i--) {
            JSONObject row = table.getJSONObject(i);
            if (row.optString("UserID").equals(request.optString("UserID")) && row.optString("EventID").equals(request.optString("EventID"))) {
                table.remove(i);
                return true;
            }
        }
        return false;
    }

    /** The user's rows of a telemedicine table, by date (newest first if asked); with a date, only the period ending on it. */
    private synchronized JSONArray measurements(JSONObject user, String table, String date, String period, boolean newestFirst) throws JSONException {
        JSONArray rows = new JSONArray();
        String from = "", to = "";
        if (date != null && !date.isEmpty()) {
            java.time.LocalDate end = java.time.LocalDate.parse(date);
            int days = "week".equals(period) ? 7 : "month".equals(period) ? 30 : "year".equals(period) ? 365 : 1;
            from = end.minusDays(days - 1).toString();
            to = end.plusDays(1).toString();
        }
        for (int i = 0; i < state(table).length(); i++) {
            JSONObject row = state(table).getJSONObject(i);
            String day = row.optString("date");
            if (row.optString("owner").equals(user.optString("esiaId")) && (from.isEmpty() || day.compareTo(from) >= 0 && day.compareTo(to) < 0)) {
                rows.put(row);
            }
        }
        return sorted(rows, newestFirst);
    }

    private static JSONArray sorted(JSONArray rows, boolean newestFirst) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) list.add(rows.getJSONObject(i));
        list.sort((a, b) -> a.optString("date").compareTo(b.optString("date")) * (newestFirst ? -1 : 1));
        return new JSONArray(list);
    }

    /** The supervisions of the LifeAmbassadorAPI user the request names as its UserID (its supervisor). */
    private synchronized List<JSONObject> supervisions(JSONObject request) throws JSONException {
        List<JSONObject> mine = new ArrayList<>();
        for (int i = 0; i < state("supervisions").length(); i++) {
            JSONObject supervision = state("supervisions").getJSONObject(i);
            if (supervision.getString("SuperviserID").equals(request.optString("UserID"))) mine.add(supervision);
        }
        return mine;
    }

    // booking: the specializations (one clinic's doctor each) and their timeslots (a timeslot lies "day" days from
    // today and is free while no appointment holds it); appointments booked, listed by patient id, cancelled, the time their reminder is pushed; a patient's
    // wait list (an entry tells whether its specialization has a free timeslot); the banner, drawn as wide as asked
    private void booking() {
        String schedule = "/apiService/master-schedule-rest";
        on("GET", schedule + "/specializations", r -> {
            JSONArray specializations = new JSONArray();
            for (JSONObject row : rows("specialists")) {
                specializations.put(new JSONObject().put("id", row.getInt("id")).put("name", row.getString("name")));
            }
            return json(specializations);
        });
        on("GET", schedule + "/specialists/(\\d+)/dates", r -> {
            java.util.TreeSet<String> dates = new java.util.TreeSet<>();
            for (JSONObject slot : freeSlots(Integer.parseInt(r.match.group(1)), null)) dates.add(slot.getString("date"));
            return json(new JSONArray(dates));
        });
        on("GET", schedule + "/specialists/(\\d+)/times", r -> {
            JSONObject row = find(state("specialists"), "id", r.match.group(1));
            List<JSONObject> free = row == null ? new ArrayList<>() : freeSlots(row.getInt("id"), r.query.get("date"));
            if (free.isEmpty()) return json(new JSONArray());
            return json(new JSONArray().put(new JSONObject().put("medicalInstitution", find(state("clinics"), "id", row.get("clinicId")))
                    .put("specialistsSlots", new JSONArray().put(new JSONObject().put("specialist", row.getJSONObject("doctor"))
                            .put("timeSlots", new JSONArray(free))))));
        });
        on("POST", schedule + "/appointments", r -> {
            if (user(r) == null) return unauthorized();
            JSONObject body = r.json();
            JSONObject patient = new JSONObject(body.optString("patient", "{}"));
            String[] when = body.optString("timestamp").split("T");
            synchronized (this) {
                JSONObject row = null;
                for (JSONObject candidate : rows("specialists")) {
                    if (candidate.getJSONObject("doctor").optString("id").equals(body.optString("specialistId"))
                            && candidate.optString("clinicId").equals(body.optString("Lpu"))) row = candidate;
                }
                JSONObject policy = find(state("policies"), "policyNumber", patient.optString("policy"));
                if (row == null || policy == null || !patientIds(policy).contains(patient.optString("id"))) {
                    return error(400, "Неизвестный специалист или пациент");
                }
                JSONObject slot = null;
                for (JSONObject free : freeSlots(row.getInt("id"), when[0])) {
                    if (when.length == 2 && free.getString("time").equals(when[1])) slot = free;
                }
                if (slot == null) return error(409, "Это время уже занято");
                long id = nextId(state("appointments"));
                state("appointments").put(new JSONObject().put("id", id).put("specializationId", row.getInt("id"))
                        .put("clinicId", row.optString("clinicId")).put("date", when[0]).put("time", when[1])
                        .put("patientId", patient.getString("id")).put("pat", policy.optString("id")).put("specialist", row.getJSONObject("doctor"))
                        .put("slot", new JSONObject().put("timestamp", body.getString("timestamp")).put("place", slot.get("place"))
                                .put("address", slot.get("address")).put("areaId", slot.get("areaId")).put("cost", slot.get("cost"))));
                return json(new JSONObject().put("id", String.valueOf(id)));
            }
        });
        on("GET", schedule + "/appointments", r -> {
            if (user(r) == null) return unauthorized();
            JSONArray answer = new JSONArray();
            synchronized (this) {
                for (JSONObject clinic : rows("clinics")) {
                    JSONArray held = new JSONArray();
                    for (JSONObject appointment : rows("appointments")) {
                        if (appointment.getString("clinicId").equals(clinic.optString("id")) && r.query.containsValue(appointment.getString("patientId"))) {
                            held.put(new JSONObject().put("id", appointment.optString("id")).put("specialist", appointment.get("specialist"))
                                    .put("slot", appointment.get("slot")));
                        }
                    }
                    if (held.length() > 0) answer.put(new JSONObject().put("medicalInstitution", clinic).put("appointment", held));
                }
            }
            return json(answer);
        });
        on("POST", schedule + "/appointments/cancel", r -> {
            if (user(r) == null) return unauthorized();
            JSONObject body = r.json();
            synchronized (this) {
                JSONObject appointment = find(state("appointments"), "id", body.optString("AppId"));
                if (appointment == null || !appointment.getString("clinicId").equals(body.optString("LpuId"))
                        || !appointment.getString("pat").equals(body.optString("Pat"))) {
                    return error(404, "Запись не найдена");
                }
                remove(state("appointments"), "id", appointment.get("id"));
            }
            return json(new JSONObject());
        });
        on("POST", "/apiService/medicine/ChangeTimePushBook", r -> {
            JSONObject body = r.json();
            synchronized (this) {
                JSONObject appointment = find(state("appointments"), "id", body.optString("AppId"));
                if (appointment == null) return json(new JSONObject().put("ErrorCode", 1).put("Message", "Запись не найдена"));
                appointment.put("pushTime", body.optString("Time"));
            }
            return medicine(true);
        });
        on("GET", schedule + "/waitlist", r -> {
            if (user(r) == null) return unauthorized();
            JSONArray entries = new JSONArray();
            String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date());
            synchronized (this) {
                for (JSONObject entry : rows("waitList")) {
                    if (!entry.getString("patientId").equals(r.query.get("patientId"))) continue;
                    entries.put(new JSONObject().put("id", entry.getLong("id")).put("specializationId", entry.getInt("specializationId"))
                            .put("existEmptySlot", !freeSlots(entry.getInt("specializationId"), null).isEmpty()).put("lastSearchDate", now));
                }
            }
            return json(entries);
        });
        on("POST", schedule + "/waitlist", r -> {
            if (user(r) == null) return unauthorized();
            JSONObject body = r.json();
            synchronized (this) {
                boolean known = false;
                for (JSONObject policy : rows("policies")) known |= patientIds(policy).contains(body.optString("patientId"));
                if (!known || find(state("specialists"), "id", body.optString("specialistId")) == null) {
                    return error(400, "Неизвестный специалист или пациент");
                }
                state("waitList").put(new JSONObject().put("id", nextId(state("waitList"))).put("patientId", body.getString("patientId"))
                        .put("specializationId", body.getInt("specialistId")).put("email", body.isNull("email") ? JSONObject.NULL : body.get("email")));
            }
            return json(new JSONObject());
        });
        on("DELETE", schedule + "/waitlist/(\\d+)", r -> {
            if (user(r) == null) return unauthorized();
            synchronized (this) {
                if (find(state("waitList"), "id", r.match.group(1)) == null) return error(404, "Запись не найдена");
                remove(state("waitList"), "id", r.match.group(1));
            }
            return json(new JSONObject());
        });
        on("GET", "/out/index.php", r -> json(new JSONObject().put("image", "http://" + address() + "/banners/" + r.query.get("width") + ".png")
                .put("link", "http://banners.example/promo")));
        on("GET", "/banners/(\\d+)\\.png", r -> {
            int width = Integer.parseInt(r.match.group(1));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(width, Math.max(1, width / 5), BufferedImage.TYPE_INT_RGB), "png", png);
            Reply reply = new Reply(200, "");
            reply.bytes = png.toByteArray();
            reply.type = "image/png";
            return reply;
        });
    }

    /** The rows of a table. */
    private synchronized List<JSONObject> rows(String table) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < state(table).length(); i++) rows.add(state(table).getJSONObject(i));
        return rows;
    }

    /** The timeslots of a specialization (on the date, if one is given) no appointment holds, each with its "date". */
    private synchronized List<JSONObject> freeSlots(int specializationId, String date) throws JSONException {
        List<JSONObject> free = new ArrayList<>();
        for (JSONObject slot : rows("timeslots")) {
            String day = LocalDate.now().plusDays(slot.getInt("day")).toString();
            if (slot.getInt("specialistId") != specializationId || date != null && !date.equals(day)) continue;
            boolean held = false;
            for (JSONObject appointment : rows("appointments")) {
                held |= appointment.getInt("specializationId") == specializationId && appointment.getString("date").equals(day)
                        && appointment.getString("time").equals(slot.getString("time"));
            }
            if (!held) free.add(new JSONObject(slot.toString()).put("date", day));
        }
        return free;
    }

    /** The ids a policy's patient has in the information systems. */
    private synchronized List<String> patientIds(JSONObject policy) throws JSONException {
        List<String> ids = new ArrayList<>();
        JSONObject patient = find(state("patients"), "policyNumber", policy.optString("policyNumber"));
        if (patient != null) {
            for (java.util.Iterator<String> systems = patient.getJSONObject("ids").keys(); systems.hasNext(); ) {
                ids.add(patient.getJSONObject("ids").getString(systems.next()));
            }
        }
        return ids;
    }

    /** An error the app shows: {"message": ...}. */
    public static Reply error(int status, String message) throws JSONException {
        return status(status, new JSONObject().put("message", message).toString());
    }

    /** medicine's and LifeAmbassadorAPI's answer: ErrorCode 0 is success. */
    public static Reply medicine(Object response) throws JSONException {
        return json(new JSONObject().put("ErrorCode", 0).put("Message", "").put("Response", response));
    }

    /** The first row of a table whose key, as text, is the value; null if none. */
    public synchronized JSONObject find(JSONArray table, String key, String value) throws JSONException {
        for (int i = 0; i < table.length(); i++) {
            if (table.getJSONObject(i).optString(key).equals(value)) return table.getJSONObject(i);
        }
        return null;
    }

    /** passport's answer: errorCode 1 is success. */
    public static Reply passport(int errorCode, Object response) throws JSONException {
        return json(new JSONObject().put("errorCode", errorCode).put("response", response));
    }

    /** The signed-in user whose token the request carries, or null. */
    public synchronized JSONObject user(Request request) throws JSONException {
        JSONObject session = authorized(request) ? find(state("sessions"), "token", request.headers.get("authorization")) : null;
        return session == null ? null : find(state("users"), "id", session.getLong("userId"));
    }

    /** The first row of the table whose field equals the value, or null. */
    public static JSONObject find(JSONArray table, String field, Object value) throws JSONException {
        for (int i = 0; i < table.length(); i++) {
            if (String.valueOf(value).equals(table.getJSONObject(i).optString(field, null))) return table.getJSONObject(i);
        }
        return null;
    }

    static void remove(JSONArray table, String field, Object value) throws JSONException {
        for (int i = table.length() - 1; i >= 0; i--) {
            if (String.valueOf(value).equals(table.getJSONObject(i).optString(field, null))) table.remove(i);
        }
    }

    static long nextId(JSONArray table) throws JSONException {
        long id = 0;
        for (int i = 0; i < table.length(); i++) id = Math.max(id, table.getJSONObject(i).getLong("id"));
        return id + 1;
    }

    public static Reply unauthorized() {
        return status(401, "401 Unauthorized");
    }

    public synchronized String newToken() {
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return token;
    }

    /** Whether the request carries a token this server issued. */
    public synchronized boolean authorized(Request request) {
        return tokens.contains(request.headers.get("authorization"));
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = route(exchange);
        } catch (Exception e) {
            reply = new Reply(500, String.valueOf(e));
        }
        byte[] bytes = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.type != null ? reply.type : "application/json; charset=utf-8");
        if (reply.location != null) exchange.getResponseHeaders().set("Location", reply.location);
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        List<Route> candidates;
        synchronized (this) {
            candidates = new ArrayList<>(routes);
        }
        for (Route route : candidates) {
            Matcher match = route.path.matcher(path);
            if (route.method.equals(method) && match.matches()) {
                Map<String, String> headers = new HashMap<>();
                exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
                return route.endpoint.handle(new Request(method, path, query(exchange.getRequestURI().getRawQuery()),
                        headers, read(exchange.getRequestBody()), match));
            }
        }
        return new Reply(404, "no endpoint " + method + " " + path);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (pair.isEmpty()) continue;
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    @Override
    public void close() {
        http.stop(0);
        executor.shutdownNow();
    }
}
