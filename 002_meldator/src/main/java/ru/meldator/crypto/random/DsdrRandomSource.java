package ru.meldator.crypto.random;

/**
 * A physical random source (датчик случайных чисел) that seeds {@link ViPNetRandom}; the device
 * supplies the implementation.
 */
public interface DsdrRandomSource {

    /**
     * Fills {@code bytes} with random bytes from the source.
     */
    void fill(byte[] bytes);
}
