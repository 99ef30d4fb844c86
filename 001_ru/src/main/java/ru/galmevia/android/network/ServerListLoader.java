/*
 * Runs after the previous chained step completes: it fills the server-list string resource with
 * the queue service base, then starts a GET on the queue client, and ServerListCallback handles
 * the reply.
 */
package ru.galmevia.android.network;

import java.util.ArrayList;

import ru.galmevia.android.R;
import ru.galmevia.android.models.queue.Server;

class ServerListLoader extends ApiClient2.ChainedCallback<Void, ArrayList<Server>> {
    
    final EnterQueueClient api;
    final OperationCallback callback;
    
    ServerListLoader(EnterQueueClient api_a, OperationCallback callback_a, OperationCallback callback_b) {
        api_a.super(callback_a);
        api = api_a;
        callback = callback_b;
    }

    @Override
    protected void onCompleted(Void nothing) {
        String url = ApiClient2.appContext.getString(R.string.suo_servers,
                "https://203.0.113.1/apiService/medicine72-enter-queue");
        api.http.get(url, new ServerListCallback(this, callback));
    }
}
