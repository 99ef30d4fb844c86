/*
 * Carries a 512-bit parameter set, and optionally a masks count, a random source and an ephemeral
 * flag, for the 512-bit key pair generator; every constructor only forwards its arguments to the
 * generic base spec.
 */
package ru.meldator.crypto.gost3410;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.crypto.random.ViPNetRandom;

/**
 *  {@code GOST3410-2012-512} key pair generator specification.
 *
 */
@ExcludeObfuscation
public class GostR341012v512KeyPairGeneratorParameterSpec
	extends GostR3410ECKeyPairGeneratorParameterSpec<GostR341012v512ParamSet> {

	public GostR341012v512KeyPairGeneratorParameterSpec(final GostR341012v512ParamSet paramSet) {

		super(paramSet);
	}

	/**
	 * masks, random and ephemeral reach the base spec unchanged, and their meaning is defined
	 * there.
	 */
	public GostR341012v512KeyPairGeneratorParameterSpec(final GostR341012v512ParamSet paramSet,
		final int masks, final ViPNetRandom random, final boolean ephemeral) {

		super(paramSet, masks, random, ephemeral);
	}

	public GostR341012v512KeyPairGeneratorParameterSpec(final GostR341012v512ParamSet paramSet,
		final ViPNetRandom random, final boolean ephemeral) {

		super(paramSet, random, ephemeral);
	}
}
