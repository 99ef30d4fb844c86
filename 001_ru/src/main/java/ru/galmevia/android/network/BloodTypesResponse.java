package ru.galmevia.android.network;

class BloodTypesResponse extends BaseApiClient.ByteResponseHandler {

    final BloodTypesRequest fetcher;

    BloodTypesResponse(BloodTypesRequest _fetcher, OperationCallback callback) {
        _fetcher.network.super(callback);
        fetcher = _fetcher;
    }

    @Override
    public void a(int statusCode, e.a.a.a.e_2[] headers, byte[] responseBytes) {

        super.a(statusCode, headers, responseBytes);
        fetcher.callback.notifyCompleted(this.responseBody);
    }
}
