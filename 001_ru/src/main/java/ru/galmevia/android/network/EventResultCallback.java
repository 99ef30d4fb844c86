/*
 * Tells the EventResultHandler's callback, as a boolean, whether a successful HTTP reply also
 * passed the SOAP success check. An HTTP success with a failing body therefore still reports
 * false.
 */
package ru.galmevia.android.network;

/**
 * handler of event result save response
 */
class EventResultCallback extends ApiClient2.ByteResponseHandler {

    final EventResultHandler owner;

    EventResultCallback(EventResultHandler owner, OperationCallback callback) {
        owner.api.super(callback);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);

        owner.callback.notifyCompleted(owner.api.isSoapSuccessResponse(this.responseBody));
    }

}
