/*
 * A chain step that, once the previous step completes, requests one queue service by serviceId.
 * EnterQueueResponseHandler then completes callback with a ServiceEntity, while errors of the
 * previous step go to delegate.
 */
package ru.galmevia.android.network;

import ru.galmevia.android.R;
import ru.galmevia.android.models.queue.ServiceEntity;

class EnterQueueOperation extends ApiClient2.ChainedCallback<Void, ServiceEntity> {
    final EnterQueueClient api;
    final String serviceId;
    final OperationCallback callback;

    EnterQueueOperation(EnterQueueClient api, OperationCallback delegate, String serviceId, OperationCallback callback) {
        api.super(delegate);
        this.api = api;
        this.serviceId = serviceId;
        this.callback = callback;
    }

    @Override
    protected void onCompleted(Void response) {
        // The URL is a string resource formatted with the queue service base address and then
        // serviceId.
        String url = ApiClient2.appContext.getString(R.string.suo_services, "https://203.0.113.10/apiService/clinic-enter-queue", serviceId);
        api.http.get(url, new EnterQueueResponseHandler(this, callback));
    }
}
