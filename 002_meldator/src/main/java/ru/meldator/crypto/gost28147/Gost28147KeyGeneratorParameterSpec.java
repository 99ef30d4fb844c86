/*
 * Carries the random source that Gost28147KeyGeneratorSpi uses for key bytes when it is
 * initialized with this spec.
 */
package ru.meldator.crypto.gost28147;

import java.security.spec.AlgorithmParameterSpec;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.crypto.random.ViPNetRandom;

/** Parameters used to generate a GOST 28147-89 key.  */
@ExcludeObfuscation
public class Gost28147KeyGeneratorParameterSpec implements AlgorithmParameterSpec {
    private final ViPNetRandom random;

    @SuppressWarnings("WeakerAccess")
    public Gost28147KeyGeneratorParameterSpec(ViPNetRandom random) {
        // A null source is refused here, so getRandom never returns null.
        if (random == null) {
            throw new IllegalArgumentException("{random} is null");
        }

        this.random = random;
    }

    @SuppressWarnings("WeakerAccess")
    public ViPNetRandom getRandom() {
        return random;
    }

}
