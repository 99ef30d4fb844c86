/*
 * Defines the GOST R 34.11-94 parameter sets. Each pairs a name and object identifier with an
 * S-box byte table, an initial value and word tables derived from the S-box bytes. The two public
 * constants are created once at class load and passed through a shared registry. All fields are
 * final, and sets compare by all their contents.
 */
package ru.meldator.crypto.gost3411;

import java.util.Arrays;

import ru.meldator.common.util.ConstantMap;
import ru.meldator.crypto.ViPNetParamSet;
import ru.meldator.oid.GOSTObjectIdentifiers;
import ru.meldator.oid.ObjectIdentifier;

final class ParamSet extends ViPNetParamSet {
	/**
	 * Registry that each constant passes through via register; the value register returns is what
	 * the constant holds.
	 */
	private final static ParamSetRegistry<ParamSet> factory = new ParamSetRegistry<>(ParamSet.class);

	public final static ParamSet testParamSet = ParamSet.factory.register(new ParamSet(
			"id-GostR3411-94-TestParamSet",
			GOSTObjectIdentifiers.id_GostR3411_94_TestParamSet,
			new byte[] {
				78, 87, 100, -47, -85, -115, -53, -65, -108, 26, 122, 77, 44, -47, 16, 16,
				-42, -96, 87, 53, -115, 56, -14, -9, 15, 73, -47, 90, -22, 47, -115, -108,
				98, -18, 67, 9, -77, -12, -90, -94, 24, -58, -104, -29, -63, 124, -27, 126,
				112, 107, 9, 102, -9, 2, 60, -117, 85, -107, -65, 40, 57, -77, 46, -52
			},
			new byte[32]
	));
	public final static ParamSet cryptoProParamSet = ParamSet.factory.register(new ParamSet(
			"id-GostR3411-94-CryptoProParamSet",
			GOSTObjectIdentifiers.id_GostR3411_94_CryptoProParamSet,
			new byte[] {
				-91, 116, 119, -47, 79, -6, 102, -29, 84, -57, 66, 74, 96, -20, -76, 25,
				-126, -112, -99, 117, 29, 79, -55, 11, 59, 18, 47, 84, 121, 8, -96, -81,
				-47, 62, 26, 56, -57, -79, -127, -58, -26, 86, 5, -121, 3, 37, -21, -2,
				-100, 109, -8, 109, 46, -85, -34, 32, -70, -119, 60, -110, -8, -45, 83, -68
			},
			new byte[32]
	));

	private final byte[] sBoxBytes;
	private final byte[] initialValue;
	private final int[] sBoxWords;

	private ParamSet(String name, ObjectIdentifier identifier, byte[] sBoxBytes, byte[] initialValue) {
		super(name, identifier);
		// Inputs are cloned, so later changes to the caller's arrays do not alter this set. The
		// word tables are built from the cloned bytes.
		this.sBoxBytes = sBoxBytes.clone();
		this.initialValue = initialValue.clone();

		this.sBoxWords = ConstantMap.buildTables(this.sBoxBytes);
	}

	/**
	 * Returns the internal array without copying, so callers must treat it as read-only. The same
	 * holds for getInitialValue.
	 */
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

	/**
	 * Combines the same fields that equals compares, so equal sets share a hash code.
	 */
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
