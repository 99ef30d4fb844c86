package ru.meldator.crypto.gost28147;

import java.util.Arrays;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.crypto.ViPNetKeySpec;

/**
 * Ключевая спецификация для ключа ГОСТ 28147-89 с поддержкой размера 64 байта.
 */
@ExcludeObfuscation
public class Gost28147SecretKeySpec extends ViPNetKeySpec {
    private final byte[] key;

    /**
     * Создает ключевую спецификацию для секретного ключа ГОСТ 28147-89.
     *
     * @param key секретный 256-битный или 512-битный ключ.
     */
    public Gost28147SecretKeySpec(byte[] key) {
        if (key == null || (key.length != 32 && key.length != 64))
            throw new IllegalArgumentException("{key} is null or its length is not 32 or 64");
        // The clone keeps the caller's array separate from this spec, so disposeInternal zeroes
        // only this copy.
        this.key = key.clone();
    }

    /**
     * Обнуляет значение ключа.
     */
    @Override
    protected void disposeInternal() {
        Arrays.fill(key, (byte) 0);
    }

    /**
     * Возвращает копию секретного ключа, соответствующего текущему объекту-спецификации.
     *
     * @return секретный ключ.
     */
    public byte[] getKey() {
        // Reading is refused after dispose, because the bytes have been overwritten.
        checkDisposed();
        return key.clone();
    }
}
