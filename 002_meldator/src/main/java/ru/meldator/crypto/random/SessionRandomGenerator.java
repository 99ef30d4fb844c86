package ru.meldator.crypto.random;

import ru.meldator.crypto.gost28147.Gost28147SecretKey;

/**
 * Generator of session keys: the GOST 28147-89 gamma of {@link MaskRandomGenerator} under the
 * session key.
 */
final class SessionRandomGenerator extends MaskRandomGenerator {

    SessionRandomGenerator(Gost28147SecretKey key, byte[] iv) {
        super(key, iv);
        if (key == null) {
            throw new IllegalArgumentException("{key} is null");
        }
    }
}
