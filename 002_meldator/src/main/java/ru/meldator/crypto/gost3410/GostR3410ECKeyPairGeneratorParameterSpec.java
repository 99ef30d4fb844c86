package ru.meldator.crypto.gost3410;

import java.security.spec.AlgorithmParameterSpec;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.crypto.random.ViPNetRandom;

/**
 * Определяет параметры генерации ключей ГОСТ Р 34.10—2001 или ГОСТ Р 34.10—2012.
 *
 * Экземпляры данного класса могут быть использованы для инициализации генератора ключей.
 *
 * @param <PS> тип параметров эллиптической кривой.
 */
@ExcludeObfuscation
public abstract class GostR3410ECKeyPairGeneratorParameterSpec<PS extends GostR3410ECParamSet> implements AlgorithmParameterSpec {
    private final PS paramSet;
    private final int masks;
    private final ViPNetRandom random;
    private final boolean ephemeral;

    /**
     * Создает экземпляр класса с заданными параметрами эллиптической кривой.
     *
     * Использует {@link ViPNetRandom#getViPNetRandom()},
     * генерирует временные ключи,
     * маскирует полученный секретный ключ одной маской.
     *
     * @param paramSet Параметры эллиптической кривой.
     * @see #GostR3410ECKeyPairGeneratorParameterSpec(GostR3410ECParamSet, int, ViPNetRandom, boolean)
     */
    GostR3410ECKeyPairGeneratorParameterSpec(PS paramSet) {
        // Defaults to one mask, the shared ViPNetRandom and an ephemeral key. Because ephemeral is
        // true, the temporary-random check can never reject this form.
        this(paramSet, 1, ViPNetRandom.getViPNetRandom(), true);
    }

    /**
     * Создает экземпляр класса с заданными параметрами эллиптической кривой и генератора.
     *
     * Маскирует полученный секретный ключ одной маской.
     *
     * @param paramSet   Параметры эллиптической кривой.
     * @param random     Генератор случайных чисел.
     * @param ephemeral  Флаг, указывающий, что генерируемый ключ должен быть временным (true).
     * @see #GostR3410ECKeyPairGeneratorParameterSpec(GostR3410ECParamSet, int, ViPNetRandom, boolean)
     */
    GostR3410ECKeyPairGeneratorParameterSpec(PS paramSet, ViPNetRandom random, boolean ephemeral) {
        // Keeps the single mask. All validation is done by the four-argument constructor.
        this(paramSet, 1, random, ephemeral);
    }

    /**
     * Создает экземпляр класса с заданными параметрами эллиптической кривой и генератора.
     *
     * Параметр {@code masks} задает число масок, которыми маскируется полученный секретный ключ.
     *
     * @param paramSet   Параметры эллиптической кривой.
     * @param masks      Число масок секретного ключа.
     * @param random     Генератор случайных чисел.
     * @param ephemeral  Флаг, указывающий, что генерируемый ключ должен быть временным (true).
     * @throws IllegalArgumentException {@code paramSet == null} или {@code random == null}.
     * @throws IllegalArgumentException {@code masks < 1}.
     * @throws IllegalArgumentException временный {@code random} для постоянного ключа.
     */
    GostR3410ECKeyPairGeneratorParameterSpec(PS paramSet, int masks, ViPNetRandom random, boolean ephemeral) {
        // The checks run in a fixed order: paramSet, then masks, then random, then the
        // temporary/permanent mismatch. When several arguments are bad, the message names the
        // first one.
        if (paramSet == null) {
            throw new IllegalArgumentException("{paramSet} is null");
        }
        if (masks <= 0) {
            throw new IllegalArgumentException("{masks} is less than 1");
        }
        if (random == null) {
            throw new IllegalArgumentException("{random} is null");
        }
        // This must stay after the null check on random. A temporary random may back only
        // ephemeral keys; any other combination with a temporary random passes.
        if (random.isTemporary() && !ephemeral) {
            throw new IllegalArgumentException("temporary ViPNetRandom can not be used to generate permanent keys");
        }
        // All four fields are final and validated, so a built spec always has non-null paramSet
        // and random and masks >= 1.
        this.paramSet = paramSet;
        this.masks = masks;
        this.random = random;
        this.ephemeral = ephemeral;
    }

    /**
     * Возвращает число случайных чисел, которые используются для маскирования секретного ключа.
     *
     * @return Возвращает число случайных чисел.
     */
    public int getMasks() {
        // This is the only getter that is not final, so a subclass may override it.
        return masks;
    }

    /**
     * Возвращает параметры эллиптической кривой,
     * на которой будет сгенерирован ключ.
     *
     * @return Параметры эллиптической кривой.
     */
    public final PS getParamSet() {
        return paramSet;
    }

    /**
     * Возвращает генератор случайных чисел.
     *
     * @return Генератор случайных чисел.
     */
    public final ViPNetRandom getRandom() {
        return random;
    }

    /**
     * Возвращает {@code true}, если следует генерировать временный ключ,
     * и {@code false}, если постоянный.
     *
     * @return {@code true}, если следует генерировать временный ключ.
     */
    public final boolean isEphemeral() {
        return ephemeral;
    }
}
