package ru.meldator.crypto.random;

/**
 * A deterministic generator behind {@link ViPNetRandom}. A failure is reported as
 * IllegalStateException, which marks ViPNetRandom broken.
 */
abstract class RandomSpi {

    /**
     * Fills {@code bytes} with the next output of the generator.
     */
    abstract void engineNextBytes(byte[] bytes);
}
