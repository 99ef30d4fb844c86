/*
 * Holds a digest result that can be read once: getValue returns a copy and wipes the stored bytes.
 */
package ru.meldator.crypto.random;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.meldator.annotations.ExcludeObfuscation;

@ExcludeObfuscation
public final class BioRandomResult {
    
    private final AtomicBoolean consumed = new AtomicBoolean();
    private final byte[] value;

    BioRandomResult(byte[] value) {
        this.value = value;
    }

    public final byte[] getValue() {
        // compareAndSet lets exactly one caller, across threads, get the value; every later call
        // throws.
        if (!consumed.compareAndSet(false, true)) throw new IllegalStateException("value was already consumed");
        try {
            return value.clone();
        } finally {
            Arrays.fill(value, (byte) 0);
        }
    }

}
