package ru.meldator.common.util;

/** An object holding secret data that it wipes on dispose. */
public interface Disposable {
    void dispose();
}
