// Stand-in for Google Play services' GoogleCloudMessaging (com.google.android.gms:play-services-gcm, not served by any
// registry): hands out the registration id of this app for a sender, the same id for the same app and sender; and, as
// GCM's service does for a server's message to that id, delivers it to the app's receiver (the RECEIVE broadcast with
// the message's data as extras).
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static final Map<String, Context> REGISTERED = new HashMap<>();

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /** Blocks like the real call; never on the main thread. */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        String key = context.getPackageName() + ":" + String.join(",", senderIds);
        String id = "gcm-" + UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8));
        synchronized (REGISTERED) {
            REGISTERED.put(id, context);
        }
        return id;
    }

    /** A server's message to a registration id: broadcast to the registered app; false if the id is unknown. */
    public static boolean deliver(String registrationId, Bundle data) {
        Context app;
        synchronized (REGISTERED) {
            app = REGISTERED.get(registrationId);
        }
        if (app == null) return false;
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtras(data));
        return true;
    }
}
