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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
    private final Map<String, String> challenges = new HashMap<>();
    private final List<String> tokens = new ArrayList<>();
    private final Map<String, String> userIds = new HashMap<>();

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
        lifeAmbassador();
        clinicsDocumentsFeedback();
        http.start();
    }

    /** host:port of this server, the value of -Dru.galmevia.server. */
    public String address() {
        return http.getAddress().getHostString() + ":" + http.getAddress().getPort();
    }

    public synchronized void on(String method, String pathRegex, Endpoint endpoint) {
        routes.add(new Route(method, Pattern.compile(pathRegex), endpoint));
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
                challenges.put(login, random);
            }
            return passport(1, new JSONObject().put("randomValue", random));
        });
        on("POST", "/apiService/passport/AuthServiceModule/CheckHashCHAP", r -> {
            JSONObject body = r.json();
            String login = body.getString("login");
            String random;
            synchronized (this) {
                random = challenges.remove(login);
            }
            String secret = state.getJSONObject("apps").optString(login, null);
            if (random == null || secret == null || !md5(md5(secret) + md5(random)).equals(body.optString("hash"))) {
                return passport(0, "Wrong login and/or password");
            }
            return passport(1, new JSONObject().put("accessToken", newToken()));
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
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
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
