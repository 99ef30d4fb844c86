package ru.galmevia.android.network;

class PatientFetchResponse extends BaseApiClient.ByteResponseHandler {

    final PatientFetcher fetcher;

    PatientFetchResponse(PatientFetcher _fetcher, OperationCallback callback) {
        _fetcher.network.super(callback);
        fetcher = _fetcher;
    }

    @Override
    public void a(int statusCode, e.a.a.a.e_2[] headers, byte[] responseBytes) {
        super.a(statusCode, headers, responseBytes);
        fetcher.callback.notifyCompleted(this.responseBody);
    }
}
