/*
 * Generator parameters typed to the 256-bit param set; each constructor passes its arguments
 * unchanged to the generic superclass.
 */
package ru.meldator.crypto.gost3410;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.crypto.random.ViPNetRandom;

@ExcludeObfuscation
public class GostR341012v256KeyPairGeneratorParameterSpec extends GostR3410ECKeyPairGeneratorParameterSpec<GostR341012v256ParamSet> {

    public GostR341012v256KeyPairGeneratorParameterSpec(GostR341012v256ParamSet paramSet) {
        super(paramSet);
    }

    /**
     * Masks, random source and ephemeral flag are forwarded as given; the one-argument form leaves
     * them to the superclass.
     */
    public GostR341012v256KeyPairGeneratorParameterSpec(GostR341012v256ParamSet paramSet, int masks, ViPNetRandom random, boolean ephemeral) {
        super(paramSet, masks, random, ephemeral);
    }

    public GostR341012v256KeyPairGeneratorParameterSpec(GostR341012v256ParamSet paramSet, ViPNetRandom random, boolean ephemeral) {
        super(paramSet, random, ephemeral);
    }
}
