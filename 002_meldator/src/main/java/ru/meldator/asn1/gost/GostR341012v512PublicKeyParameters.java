/*
 * Binds the shared parameter checks to the GOST R 34.10-2012 512-bit key. It accepts only the
 * three listed TK26 512-bit parameter sets and the single 512-bit digest identifier, so none of
 * the 2001 parameter sets pass here.
 */
package ru.meldator.asn1.gost;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1Reader;
import ru.meldator.oid.ObjectIdentifier;
import ru.meldator.oid.TK26ObjectIdentifiers;

@ExcludeObfuscation
public class GostR341012v512PublicKeyParameters extends AbstractGostR3410PublicKeyParameters {

    /**
     * Static, so the set exists before any constructor calls the base-class check that reads it.
     */
    private static final Set<ObjectIdentifier> PUBLIC_KEY_PARAM_SETS = new HashSet<ObjectIdentifier>(Arrays.asList(
            TK26ObjectIdentifiers.id_tc26_gost_3410_12_512_paramSetTest,
            TK26ObjectIdentifiers.id_tc26_gost_3410_12_512_paramSetA,
            TK26ObjectIdentifiers.id_tc26_gost_3410_12_512_paramSetB
    ));

    /**
     * With exactly one accepted digest, a 256-bit digest identifier is rejected: as
     * IllegalArgumentException when built directly, or as IOException when decoding.
     */
    private static final Set<ObjectIdentifier> DIGEST_OIDS = new HashSet<ObjectIdentifier>(Arrays.asList(
            TK26ObjectIdentifiers.id_tc26_gost3411_12_512
    ));

    public GostR341012v512PublicKeyParameters(Asn1Reader reader) throws IOException {
        super(reader);
    }

    public GostR341012v512PublicKeyParameters(ObjectIdentifier publicKeyParamSet, ObjectIdentifier digestParamSet) {
        super(publicKeyParamSet, digestParamSet);
    }

    /**
     * The optional encryption identifier is passed through without checking it against any set.
     */
    public GostR341012v512PublicKeyParameters(ObjectIdentifier publicKeyParamSet, ObjectIdentifier digestParamSet,
                                              ObjectIdentifier encryptionParamSet) {
        super(publicKeyParamSet, digestParamSet, encryptionParamSet);
    }

    @Override
    protected Set<ObjectIdentifier> getSuitableDigests() {
        return DIGEST_OIDS;
    }

    @Override
    protected Set<ObjectIdentifier> getSuitablePublicKeyParamSets() {
        return PUBLIC_KEY_PARAM_SETS;
    }
}
