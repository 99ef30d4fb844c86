package ru.meldator.crypto.gost3410;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.crypto.random.ViPNetRandom;

/**
 * Параметры генератора ключевых пар ГОСТ Р 34.10-2001/DH.
 *
 */
@ExcludeObfuscation
public class GostR341001KeyPairGeneratorParameterSpec
        extends GostR3410ECKeyPairGeneratorParameterSpec<GostR341001ParamSet> {
    
    
    /**
     * @param paramSet набор параметров эллиптической кривой
     */
    public GostR341001KeyPairGeneratorParameterSpec(
            final GostR341001ParamSet paramSet) {
        // Only the curve is given here. Masks, random source and the ephemeral flag are left to
        // the base class constructor.
        super(paramSet);
    }

    
    /**
     * @param paramSet набор параметров эллиптической кривой
     * @param masks маски закрытого ключа
     * @param random генератор случайных чисел
     * @param ephemeral сгенерировать эфемерный ключ
     */
    public GostR341001KeyPairGeneratorParameterSpec(
            final GostR341001ParamSet paramSet,
            final  int masks,
            final ViPNetRandom random,
            final boolean ephemeral) {
        super(paramSet, masks, random, ephemeral);
    }

    
    /**
     * @param paramSet набор параметров эллиптической кривой
     * @param random генератор случайных чисел
     * @param ephemeral сгенерировать эфемерный ключ
     */
    public GostR341001KeyPairGeneratorParameterSpec(
            final GostR341001ParamSet paramSet,
            final ViPNetRandom random,
            final boolean ephemeral) {
        // Same as the four-argument form, but with no masks value.
        super(paramSet, random, ephemeral);
    }
}
