package ru.meldator.crypto.gost28147;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;
import javax.crypto.spec.SecretKeySpec;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.crypto.random.ViPNetRandom;

/**
 * Фабрика секретных ГОСТ 28147 ключей и ключевых спецификаций. Поддерживаются следующие ключевые спецификации:
 * <ul>
 * <li> Gost28147SecretKeySpec - ключевой элемент ГОСТ 28147;
 * <li> <b>RAW</b> - формат канонического представления ключа.
 * </ul>
 * Поддерживаются следующие алгоритмы:
 * <ul>
 * <li> GOST28147-89 или идентификатор OID 1.2.643.2.2.21 - ключевой элемент ГОСТ 28147;
 * </ul>
 */
@ExcludeObfuscation
public class Gost28147SecretKeyFactorySpi extends SecretKeyFactorySpi {
    /**
     * Генерирует секретный ключ ГОСТ 28147 из заданной ключевой спецификации. Секретный ключ ГОСТ 28147 создается
     * с генератором ViPNetRandom и удовлетворяет соглашениям о машинном представлении ключа класса
     * {@code 'Gost28147SecretKey'}.
     *
     * @param keySpec ключевая спецификация, тип которой зависит от формата.
     * @return секретный ключ ГОСТ 28147 по заданной ключевой спецификации.
     * @throws InvalidKeySpecException если заданная ключевая спецификация является недопустимой или не может быть
     * использована для генерации секретного ключа.
     */
    @Override
    public Gost28147SecretKey engineGenerateSecret(KeySpec keySpec) throws InvalidKeySpecException {
        // A null spec gets the checked InvalidKeySpecException declared by this method rather than
        // a NullPointerException.
        if (keySpec == null)
            throw new InvalidKeySpecException("{keySpec} is null");
        // Формат Gost28147SecretKeySpec
        else if (keySpec instanceof Gost28147SecretKeySpec) {
            final Gost28147SecretKeySpec gost28147KeySpec = (Gost28147SecretKeySpec)keySpec;
            // A disposed spec has had its bytes zeroed. It is rejected here so the caller gets an
            // InvalidKeySpecException; getKey would also check disposal.
            if (gost28147KeySpec.isDisposed())
                throw new InvalidKeySpecException("key specification is disposed");
            // getKey returns a copy, so disposing the spec later does not overwrite the array
            // handed to this key.
            return new Gost28147SecretKey(gost28147KeySpec.getKey(), ViPNetRandom.getViPNetRandom());
        }
        // Формат RAW
        else if (keySpec instanceof SecretKeySpec) {
            final SecretKeySpec secretKeySpec = (SecretKeySpec)keySpec;
            // Only the RAW encoding is accepted. The algorithm is then matched by name or by OID,
            // ignoring case.
            if (!"RAW".equals(secretKeySpec.getFormat()))
                throw new InvalidKeySpecException(
                    String.format("unsupported %s/%s key specification", secretKeySpec.getAlgorithm(), secretKeySpec.getFormat()));

            final String algorithm = secretKeySpec.getAlgorithm();
            if (!"GOST28147-89".equalsIgnoreCase(algorithm) && !"1.2.643.2.2.21".equalsIgnoreCase(algorithm))
                throw new InvalidKeySpecException(
                    String.format("unsupported %s/%s key specification", secretKeySpec.getAlgorithm(), secretKeySpec.getFormat()));

            final byte[] key = secretKeySpec.getEncoded();
            // These are the same 32- or 64-byte sizes that Gost28147SecretKeySpec enforces, so
            // both spec types produce keys of the same sizes.
            if (key.length != 32 && key.length != 64)
                throw new InvalidKeySpecException("raw key size is not 32 or 64");
            return new Gost28147SecretKey(key, ViPNetRandom.getViPNetRandom());
        }
        // Any other KeySpec class, including unrelated RAW-like specs, ends here.
        throw new InvalidKeySpecException(
            String.format("unsupported key specification %s", keySpec.getClass().getName()));

    }

    /**
     * Всегда вызывает исключение.
     *
     * @param key      секретный ключ.
     * @param keySpec  спецификация возвращаемого ключа.
     * @throws InvalidKeySpecException всегда.
     */
    @Override
    protected KeySpec engineGetKeySpec(SecretKey key, Class keySpec) throws InvalidKeySpecException {
        // Turning a key back into a spec is never supported. Null arguments are printed as "null"
        // so that building the message cannot throw.
        throw new InvalidKeySpecException(
            String.format
                (
                    "unsupported %s/%s key or key specification %s",
                    key == null ? "null" : key.getAlgorithm(),
                    key == null ? "null" : key.getFormat(),
                    keySpec == null ? "null" : keySpec.getName()
                )
        );
    }

    /**
     * Возвращает заданный ключ, если он является ключом ГОСТ 28147 ({@code 'Gost28147SecretKey'}). Для любого другого
     * ключа выбрасывается исключение.
     *
     * @param key ключ, который нужно преобразовать в ГОСТ 28147 ключ.
     * @return ГОСТ 28147 ключ.
     * @throws InvalidKeyException, если ключ {@code key} равен null или его вид не поддерживается.
     */
    @Override
    protected SecretKey engineTranslateKey(SecretKey key) throws InvalidKeyException {
        // Only keys that are already Gost28147SecretKey pass through. Foreign keys are not
        // converted, even when they report the same algorithm name.
        if (key == null)
            throw new InvalidKeyException("{key} is null");
        else if (key instanceof Gost28147SecretKey)
            return key;
        throw new InvalidKeyException(String.format("unsupported %s/%s key", key.getAlgorithm(), key.getFormat()));
    }
}
