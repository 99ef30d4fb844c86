package ru.meldator.crypto.gost3411;

import java.util.Arrays;

import ru.meldator.common.util.ConstantMap;
import ru.meldator.crypto.ViPNetParamSet;
import ru.meldator.oid.GOSTObjectIdentifiers;
import ru.meldator.oid.ObjectIdentifier;

final class ParamSet extends ViPNetParamSet {
	private final static ParamSetRegistry<ParamSet> factory = new ParamSetRegistry<>(ParamSet.class);

	public final static ParamSet testParamSet = ParamSet.factory.register(new ParamSet(
			"id-GostR3411-94-TestParamSet",
			GOSTObjectIdentifiers.id_GostR3411_94_TestParamSet,
			new byte[] {},
			new byte[32]
	));
	public final static ParamSet cryptoProParamSet = ParamSet.factory.register(new ParamSet(
			"id-GostR3411-94-CryptoProParamSet",
			GOSTObjectIdentifiers.id_GostR3411_94_CryptoProParamSet,
			new byte[] {},
			new byte[32]
	));

	private final byte[] sBoxBytes;
	private final byte[] initialValue;
	private final int[] sBoxWords;

	private ParamSet(String name, ObjectIdentifier identifier, byte[] sBoxBytes, byte[] initialValue) {
		super(name, identifier);
		this.sBoxBytes = sBoxBytes.clone();
		this.initialValue = initialValue.clone();

		this.sBoxWords = ConstantMap.buildTables(this.sBoxBytes);
	}

	final int[] getSBoxWords() {
		return sBoxWords;
	}

	final byte[] getInitialValue() {
		return initialValue;
	}

	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj instanceof ParamSet) {
			ParamSet paramSet = (ParamSet) obj;
			return
				name.equals(paramSet.name) &&
				identifier.equals(paramSet.identifier) &&
				Arrays.equals(sBoxBytes, paramSet.sBoxBytes) &&
				Arrays.equals(sBoxWords, paramSet.sBoxWords) &&
				Arrays.equals(initialValue, paramSet.initialValue);
		}
		return false;
	}

	public final int hashCode() {
		int result = 17;
		result = 37 * result + name.hashCode();
		result = 37 * result + identifier.hashCode();
		result = 37 * result + Arrays.hashCode(sBoxBytes);
		result = 37 * result + Arrays.hashCode(sBoxWords);
		result = 37 * result + Arrays.hashCode(initialValue);
		return result;
	}
}
