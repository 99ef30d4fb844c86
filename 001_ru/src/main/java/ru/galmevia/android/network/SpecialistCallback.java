/*
 * Parses a successful response into a list of Specialist objects and passes it to the callback
 * held by the owning SpecializationsHandler.
 */
package ru.galmevia.android.network;

import java.util.List;

import cz.msebera.android.httpclient.Header;
import ru.galmevia.android.models.Specialist;

/*
Calledback to get JSON result parsed
 */
class SpecialistCallback extends ApiClient2.ByteResponseHandler {
    final SpecializationsHandler holder;
    SpecialistCallback(SpecializationsHandler h, OperationCallback c) {
        h.api.super(c);
        holder = h;
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        //парсим ответ для специализаций
        List<Specialist> results = Specialist.parseList(this.responseBody);
        holder.callback.notifyCompleted(results);
    }
}
