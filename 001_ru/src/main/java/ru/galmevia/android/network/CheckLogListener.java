package ru.galmevia.android.network;

import android.util.Log;

final class CheckLogListener extends d.h.a.a.f_2 {

    @Override
    public void a(int statusCode, e.a.a.a.e_2[] headers, byte[] responseBytes) {
        Log.d("myLogs", "Checked");
    }

    @Override
    public void b(int statusCode, e.a.a.a.e_2[] headers, byte[] responseBytes, Throwable error) {
        Log.d("myLogs", "Not checked");
    }
}
