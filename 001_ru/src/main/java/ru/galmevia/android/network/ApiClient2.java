package ru.galmevia.android.network;

import android.content.Context;
import android.util.Log;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.galmevia.android.R;
import ru.galmevia.android.application.MedicineApp;

public class ApiClient2 {
    static volatile d.h.a.a.d_2 client;
    static volatile Context appContext;

    static e.a.a.a.g.g_2 buildJsonEntity(JSONObject json) {
        e.a.a.a.g.g_2 entity = null;
        try {
            entity = new e.a.a.a.g.g_2(json.toString(), "UTF-8");
            entity.a("application/json;charset=utf-8");
        } catch (Exception ignored) {
        }
        return entity;
    }

    protected static Exception buildException(String responseString) {
        if (responseString == null)
            return new Exception("");
        if (MedicineApp.getCurrentActivity() != null && responseString.contains("401 Unauthorized")) {
            MedicineApp.getCurrentActivity().onUnauthorized(0);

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
        return buildException(errorResponse != null ? new String(errorResponse) : "");
    }

    static void init(Context context) {
        synchronized (ApiClient2.class) {
            if (client != null)
                return;
            appContext = context;
            client = new d.h.a.a.d_2();
            configureClient(client);
        }
    }

    protected static void configureClient(d.h.a.a.d_2 httpClient) {
        httpClient.a(5 * 1000);
        httpClient.c(20 * 1000);
    }

    protected void post(d.h.a.a.d_2 httpClient, String url, JSONObject parameters, d.h.a.a.f_2 responseHandler) {
        httpClient.a(appContext, url, buildJsonEntity(parameters), "application/json;charset=utf-8", responseHandler);
    }

    protected void post(String url, JSONObject parameters, d.h.a.a.f_2 responseHandler) {
        post(client, url, parameters, responseHandler);
    }

    protected class JsonResponseHandler extends d.h.a.a.u {
        private OperationCallback callback;
        protected String responseBody = "";

        JsonResponseHandler(OperationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void a(int statusCode, e.a.a.a.e_2[] headers, JSONArray response) {
            try {
                responseBody = response.toString();
                Log.i("myLogs", "Response: " + responseBody);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void a(int statusCode, e.a.a.a.e_2[] headers, JSONObject response) {
            try {
                responseBody = response.toString();
                Log.i("myLogs", "Response: " + responseBody);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void a(int statusCode, e.a.a.a.e_2[] headers, String responseString, Throwable throwable) {
            if (callback != null) {
                callback.notifyError(buildException(responseString));
            }
        }
    }

    protected class ByteResponseHandler extends d.h.a.a.f_2 {
        private OperationCallback callback;
        protected String responseBody = "";

        ByteResponseHandler() {
        }

        ByteResponseHandler(OperationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void a(int statusCode, e.a.a.a.e_2[] headers, byte[] response) {
            try {
                responseBody = new String(response);
                Log.i("myLogs", "Response: " + responseBody);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void b(int statusCode, e.a.a.a.e_2[] headers, byte[] errorResponse, Throwable throwable) {
            try {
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

    protected abstract class ChainedCallback<T, E> extends OperationCallback<T> {
        private OperationCallback<E> delegate;

        ChainedCallback(OperationCallback<E> delegate) {
            this.delegate = delegate;
        }

        @Override
        protected void onError(Exception exception) {
            delegate.notifyError(exception);
        }
    }
}
