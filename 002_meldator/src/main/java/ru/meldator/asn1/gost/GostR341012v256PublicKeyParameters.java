/*
 * Binds the shared parameter checks to the GOST R 34.10-2012 256-bit key. It accepts the same six
 * public key parameter sets as GostR341001PublicKeyParameters, but the digest must equal the
 * single listed 2012 256-bit identifier. Construction from a reader reports a rejected identifier
 * as IOException, and construction from identifiers reports it as IllegalArgumentException.
 */
package ru.meldator.asn1.gost;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1Reader;
import ru.meldator.oid.GOSTObjectIdentifiers;
import ru.meldator.oid.ObjectIdentifier;
import ru.meldator.oid.TK26ObjectIdentifiers;

@ExcludeObfuscation
public class GostR341012v256PublicKeyParameters extends AbstractGostR3410PublicKeyParameters {

    /**
     * Same members as the 2001 class's set but a separate instance, so editing one leaves the
     * other unchanged.
     */
    private static final Set<ObjectIdentifier> PUBLIC_KEY_PARAMS_OIDS = new HashSet<ObjectIdentifier>(
            Arrays.asList(
                    GOSTObjectIdentifiers.id_GostR3410_2001_TestParamSet,
                    GOSTObjectIdentifiers.id_GostR3410_2001_CryptoPro_A_ParamSet,
                    GOSTObjectIdentifiers.id_GostR3410_2001_CryptoPro_B_ParamSet,
                    GOSTObjectIdentifiers.id_GostR3410_2001_CryptoPro_C_ParamSet,
                    GOSTObjectIdentifiers.id_GostR3410_2001_CryptoPro_XchA_ParamSet,
                    GOSTObjectIdentifiers.id_GostR3410_2001_CryptoPro_XchB_ParamSet
            )
    );

    /**
     * With one element, the digest must equal exactly this identifier, so the 2001 digest sets are
     * rejected here.
     */
    private static final Set<ObjectIdentifier> DIGEST_OIDS = new HashSet<ObjectIdentifier>(
            Arrays.asList(
                    TK26ObjectIdentifiers.id_tc26_gost3411_12_256
            )
    );

    public GostR341012v256PublicKeyParameters(Asn1Reader reader) throws IOException {
        super(reader);
    }

    public GostR341012v256PublicKeyParameters(ObjectIdentifier publicKeyParamSet, ObjectIdentifier digestParamSet) {
        super(publicKeyParamSet, digestParamSet);
    }

    /**
     * The encryption identifier is passed through without any check.
     */
    public GostR341012v256PublicKeyParameters(ObjectIdentifier publicKeyParamSet, ObjectIdentifier digestParamSet,
                                              ObjectIdentifier encryptionParamSet) {
        super(publicKeyParamSet, digestParamSet, encryptionParamSet);
    }

    @Override
    protected Set<ObjectIdentifier> getSuitableDigests() {
        return DIGEST_OIDS;
    }

    @Override
    protected Set<ObjectIdentifier> getSuitablePublicKeyParamSets() {
        return PUBLIC_KEY_PARAMS_OIDS;
    }
}
