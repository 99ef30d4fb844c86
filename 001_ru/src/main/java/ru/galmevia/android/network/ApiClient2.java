/*
 * Holds the shared asynchronous HTTP client and application context that every request class in
 * this package reads, plus helpers that turn a JSON object into a request body and a failed
 * response into an Exception. init must run before any request, because post and the request
 * handlers read client and appContext directly. init builds the client only once. The inner
 * handlers keep the success body in responseBody for subclasses that call super.onSuccess first.
 * They route failures to their OperationCallback, when one was given, through buildException.
 * ChainedCallback passes the errors of one step of a chain on to the next callback.
 */
package ru.galmevia.android.network;

import android.content.Context;
import android.util.Log;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.galmevia.android.R;
import ru.galmevia.android.application.MedicineApp;

public class ApiClient2 {
    /**
     * Static and volatile, so any thread that reads it after init sees the client; it stays null
     * until init runs.
     */
    static volatile com.loopj.android.http.AsyncHttpClient client;
    /**
     * Set once by init. It serves as the request context in post and as the source of localized
     * strings in buildException and the request classes.
     */
    static volatile Context appContext;

    static cz.msebera.android.httpclient.entity.StringEntity buildJsonEntity(JSONObject json) {
        // Stays null if building the entity throws, because the exception is swallowed; post
        // passes that null on to the library as the body.
        cz.msebera.android.httpclient.entity.StringEntity entity = null;
        try {
            entity = new cz.msebera.android.httpclient.entity.StringEntity(json.toString(), "UTF-8");
            entity.setContentType("application/json;charset=utf-8");
        } catch (Exception ignored) {
        }
        return entity;
    }

    /**
     * A null body gives an empty message. A body containing "401 Unauthorized" while an activity
     * is current first sends the user to login. It then returns a JSON object whose message key
     * holds the localized authorization text, or an empty message if the put fails. Any other body
     * becomes the message unchanged.
     */
    protected static Exception buildException(String responseString) {
        if (responseString == null)
            return new Exception("");
        // With no current activity, a 401 body skips this branch and is returned as its raw text.
        if (MedicineApp.getCurrentActivity() != null && responseString.contains("401 Unauthorized")) {
            MedicineApp.getCurrentActivity().loginWithTarget(0);

            String exceptionString = "";
            try {
                JSONObject responseMessage = new JSONObject();
                exceptionString = responseMessage.put("message", appContext.getString(R.string.error_authorization)).toString();
            } catch (JSONException e1) {
            }
            return new Exception(exceptionString);
        }

        return new Exception(responseString);
    }

    static Exception buildExceptionFromBytes(byte[] errorResponse) {
        // Null bytes become an empty string rather than null, so the message is empty instead of
        // taking the null branch. Bytes are decoded with the platform default charset.
        return buildException(errorResponse != null ? new String(errorResponse) : "");
    }

    static void init(Context context) {
        // Locking on the class makes the null check and the assignment one step, so two threads
        // calling init together build only one client. The first caller's context is the one kept.
        synchronized (ApiClient2.class) {
            if (client != null)
                return;
            appContext = context;
            client = new PerRequestContextClient();
            configureClient(client);
        }
    }

    protected static void configureClient(com.loopj.android.http.AsyncHttpClient httpClient) {
        // Both values are in milliseconds: 5000 ms to connect and 20000 ms to wait for the
        // response.
        httpClient.setConnectTimeout(5 * 1000);
        httpClient.setResponseTimeout(20 * 1000);
        // -Dru.galmevia.server=host:port sends every request, whatever server its URL names, to that
        // server over plain HTTP (the server stand-in); read on each request
        if (System.getProperty(SERVER_PROPERTY) != null) {
            ((cz.msebera.android.httpclient.impl.client.DefaultHttpClient) httpClient.getHttpClient()).setRoutePlanner((target, request, context) -> {
                // The property is read again and split on every routed request. For example,
                // localhost:8080 gives host localhost and port 8080. A value without a colon, or
                // with a port that is not a number, throws when a request is routed.
                String[] server = System.getProperty(SERVER_PROPERTY).split(":");
                return new cz.msebera.android.httpclient.conn.routing.HttpRoute(
                        new cz.msebera.android.httpclient.HttpHost(server[0], Integer.parseInt(server[1])));
            });
        }
    }

    /**
     * Read only when configureClient runs: if it is unset then, no route planner is installed, and
     * setting it later has no effect.
     */
    public static final String SERVER_PROPERTY = "ru.galmevia.server";

    /**
     * The library's client, each request with a context of its own over the client's (whose cookies it shares): in
     * the one shared context a request running beside another read the other's connection and failed with
     * "Connection has been shut down".
     */
    static class PerRequestContextClient extends com.loopj.android.http.AsyncHttpClient {
        @Override
        protected com.loopj.android.http.AsyncHttpRequest newAsyncHttpRequest(cz.msebera.android.httpclient.impl.client.DefaultHttpClient httpClient,
                cz.msebera.android.httpclient.protocol.HttpContext httpContext, cz.msebera.android.httpclient.client.methods.HttpUriRequest request,
                String contentType, com.loopj.android.http.ResponseHandlerInterface handler, Context context) {
            // BasicHttpContext with a parent keeps this request's attributes to itself, while
            // lookups it lacks, such as the cookie store, fall back to the client's context.
            return super.newAsyncHttpRequest(httpClient, new cz.msebera.android.httpclient.protocol.BasicHttpContext(httpContext), request,
                    contentType, handler, context);
        }
    }

    protected void post(com.loopj.android.http.AsyncHttpClient httpClient, String url, JSONObject parameters, com.loopj.android.http.AsyncHttpResponseHandler responseHandler) {
        // Uses appContext as the Android context of the request and sends the entity from
        // buildJsonEntity as is, even if it is null.
        httpClient.post(appContext, url, buildJsonEntity(parameters), "application/json;charset=utf-8", responseHandler);
    }

    protected void post(String url, JSONObject parameters, com.loopj.android.http.AsyncHttpResponseHandler responseHandler) {
        // Goes through the static shared client, so init must have run first.
        post(client, url, parameters, responseHandler);
    }

    /**
     * Success only records and logs the JSON. Subclasses override onSuccess, call super, and then
     * parse responseBody. Each failure overload reports to the callback.
     */
    protected class JsonResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
        private OperationCallback callback;
        /**
         * Empty until a success arrives. It then holds the parsed JSON serialized again by
         * toString, not the raw bytes.
         */
        protected String responseBody = "";

        JsonResponseHandler(OperationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONArray response) {
            try {
                // A null response throws here; the exception is caught and responseBody keeps its
                // previous value.
                responseBody = response.toString();
                Log.i("myLogs", "Response: " + responseBody);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
            try {
                responseBody = response.toString();
                Log.i("myLogs", "Response: " + responseBody);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
            if (callback != null) {
                callback.notifyError(buildException(responseString));
            }
        }

        @Override
        public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject errorResponse) {
            if (callback != null) {
                // A missing JSON error body passes null, which buildException turns into an
                // exception with an empty message.
                callback.notifyError(buildException(errorResponse != null ? errorResponse.toString() : null));
            }
        }

        @Override
        public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONArray errorResponse) {
            if (callback != null) {
                callback.notifyError(buildException(errorResponse != null ? errorResponse.toString() : null));
            }
        }
    }

    /**
     * Works on the raw body bytes and decodes them with the platform default charset.
     */
    protected class ByteResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
        private OperationCallback callback;
        protected String responseBody = "";

        /**
         * Without a callback, failures are only logged.
         */
        ByteResponseHandler() {
        }

        ByteResponseHandler(OperationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] response) {
            try {
                // Null bytes throw here; the exception is caught and responseBody stays empty.
                responseBody = new String(response);
                Log.i("myLogs", "Response: " + responseBody);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] errorResponse, Throwable throwable) {
            try {
                // Logging only. A null errorResponse throws, is caught, and the callback below
                // still runs.
                String responseString = new String(errorResponse);
                Log.i("myLogs", "Response: " + responseString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (callback != null) {
                callback.notifyError(buildExceptionFromBytes(errorResponse));
            }
        }
    }

    /**
     * One step of a chain. Subclasses implement onCompleted to start the next request, and any
     * error of this step goes unchanged to the delegate, which expects a result of type E.
     */
    protected abstract class ChainedCallback<T, E> extends OperationCallback<T> {
        private OperationCallback<E> delegate;

        ChainedCallback(OperationCallback<E> delegate) {
            this.delegate = delegate;
        }

        @Override
        protected void onError(Exception exception) {
            // The delegate must be non-null. Its own notifyError applies the delegate's thread
            // mode.
            delegate.notifyError(exception);
        }
    }
}
