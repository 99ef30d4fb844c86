/*
 * Parses feedback subjects from a successful reply and hands them to the callback of the
 * SubjectListHandler that made the request. A body that fails the SOAP success check becomes an
 * error carrying MedicineApiClient's shared static message instead.
 */
package ru.galmevia.android.network;

import ru.galmevia.android.models.FeedbackSubject;

/**
 * handler of feedback subject list response
 */
class SubjectListCallback extends ApiClient2.ByteResponseHandler {

    final SubjectListHandler owner;

    SubjectListCallback(SubjectListHandler owner, OperationCallback callback) {
        owner.api.super(callback);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);

        if (owner.api.isSoapSuccessResponse(this.responseBody)) {
            owner.callback.notifyCompleted(FeedbackSubject.parseSubjects(this.responseBody));
        } else {
            owner.callback.notifyError(new Exception(MedicineApiClient.message));
        }
    }
}
