/*
 * Turns a successful HTTP response into a parsed Banner and hands it to the result callback,
 * passing null when parsing fails.
 */
package ru.galmevia.android.network;

import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;

import cz.msebera.android.httpclient.Header;
import ru.galmevia.android.models.Banner;

/*
Calledback to get for Banner parsed
 */
class BannerCallback extends ApiClient2.ByteResponseHandler {
    final ApiClient holder;
    final OperationCallback resultCallback;
    BannerCallback(ApiClient service, OperationCallback resultCallback) {
        // ByteResponseHandler is an inner class of ApiClient2, so the service has to supply its
        // enclosing instance.
        service.super();
        holder = service;
        this.resultCallback = resultCallback;
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        // Parsing reads the inherited responseBody field after super.onSuccess has run. An
        // IOException yields null, so consumers must accept a null Banner.
        try {
            //парсим ответ
            Banner user = LoganSquare.parse(this.responseBody, Banner.class);
            //ответ в колбек
            resultCallback.notifyCompleted(user);
        } catch (IOException e) {
            e.printStackTrace();
            resultCallback.notifyCompleted(null);
        }

    }
}
