package ru.meldator.crypto.keys;

import java.security.UnrecoverableKeyException;

/**
 * The key record is locked after failed attempts to decrypt it.
 */
public class KeyLockedException extends UnrecoverableKeyException {
    private static final long serialVersionUID = 1L;

    public KeyLockedException(String message) {
        super(message);
    }
}
