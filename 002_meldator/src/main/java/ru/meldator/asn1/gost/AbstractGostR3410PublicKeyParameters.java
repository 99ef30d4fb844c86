/*
 * Holds the object identifiers of a GOST R 34.10 public key parameter SEQUENCE and checks the
 * first two against sets supplied by each subclass. An instance is built either by decoding
 * through an Asn1Reader or from identifiers passed in directly, and both paths run the same
 * checks. write emits the same layout back, and includes the third identifier only when it is
 * present.
 */
package ru.meldator.asn1.gost;

import java.io.IOException;
import java.util.Set;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1Reader;
import ru.meldator.asn1.Asn1Tags;
import ru.meldator.asn1.Asn1Writable;
import ru.meldator.asn1.Asn1Writer;
import ru.meldator.oid.ObjectIdentifier;

@ExcludeObfuscation
public abstract class AbstractGostR3410PublicKeyParameters implements Asn1Writable {

    private final ObjectIdentifier publicKeyParamSet;
    private final ObjectIdentifier digestParamSet;
    private final ObjectIdentifier encryptionParamSet;

    AbstractGostR3410PublicKeyParameters(Asn1Reader reader) throws IOException {
        if (reader == null) {
            throw new IllegalArgumentException("{reader} is null");
        }
        // The elements are read in the order public key set, digest set, optional encryption set,
        // which is the order write emits them.
        Asn1Reader pathReader = reader.readConstructed(Asn1Tags.SEQUENCE_TAG);
        // Public Key Parameters OID
        publicKeyParamSet = pathReader.readObjectIdentifier(Asn1Tags.OBJECT_IDENTIFIER_TAG);
        // A null identifier raises IllegalArgumentException directly, unlike an identifier outside
        // the allowed set, which is wrapped below.
        if (publicKeyParamSet == null) {
            throw new IllegalArgumentException("{publicKeyParamSet} is null");
        }
        try {
            checkPublicKeyParamSet(publicKeyParamSet);
        } catch (IllegalArgumentException e) {
            // A rejected identifier is rethrown as IOException with the original exception as its
            // cause, matching the constructor's declared exception.
            throw new IOException(e);
        }
        // Digest OID
        digestParamSet = pathReader.readObjectIdentifier(Asn1Tags.OBJECT_IDENTIFIER_TAG);
        if (digestParamSet == null) {
            throw new IllegalArgumentException("{digestParamSet} is null");
        }
        try {
            checkDigestParamSet(digestParamSet);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
        // Optional encryption parameters OID
        if (pathReader.hasNext(Asn1Tags.OBJECT_IDENTIFIER_TAG)) {
            encryptionParamSet = pathReader.readObjectIdentifier(Asn1Tags.OBJECT_IDENTIFIER_TAG);
        } else {
            encryptionParamSet = null;
        }
        pathReader.close();

    }

    AbstractGostR3410PublicKeyParameters(ObjectIdentifier publicKeyParamSet, ObjectIdentifier digestParamSet) {
        this(publicKeyParamSet, digestParamSet, null);
    }

    /**
     * The encryption identifier is neither null-checked nor checked against a set. Null means
     * write leaves it out.
     */
    AbstractGostR3410PublicKeyParameters(
            ObjectIdentifier publicKeyParamSet,
            ObjectIdentifier digestParamSet,
            ObjectIdentifier encryptionParamSet
    ) {
        if (publicKeyParamSet == null) {
            throw new IllegalArgumentException("{publicKeyParamSet} is null");
        }
        checkPublicKeyParamSet(publicKeyParamSet);

        if (digestParamSet == null) {
            throw new IllegalArgumentException("{digestParamSet} is null");
        }
        checkDigestParamSet(digestParamSet);

        this.publicKeyParamSet = publicKeyParamSet;
        this.digestParamSet = digestParamSet;
        this.encryptionParamSet = encryptionParamSet;
    }

    private void checkDigestParamSet(ObjectIdentifier digestParamSet) {
        if (!getSuitableDigests().contains(digestParamSet)) {
            throw new IllegalArgumentException(
                    String.format("Digest OID '%s' is not allowed for these parameters", digestParamSet)
            );
        }
    }

    private void checkPublicKeyParamSet(ObjectIdentifier publicKeyParamSet) {
        if (!getSuitablePublicKeyParamSets().contains(publicKeyParamSet)) {
            throw new IllegalArgumentException(
                    String.format("Public key param OID '%s' is not allowed for these parameters", publicKeyParamSet)
            );
        }
    }

    public final ObjectIdentifier getDigestParamSet() {
        return digestParamSet;
    }

    public final ObjectIdentifier getEncryptionParamSet() {
        return encryptionParamSet;
    }

    public final ObjectIdentifier getPublicKeyParamSet() {
        return publicKeyParamSet;
    }

    /**
     * A null encryption identifier produces a two-element SEQUENCE, which the reader constructor
     * accepts again as absent.
     */
    @Override
    public final void write(Asn1Writer writer) throws IOException {
        Asn1Writer pathWriter = writer.writeConstructed(Asn1Tags.SEQUENCE_TAG);
        pathWriter.writeObjectIdentifier(Asn1Tags.OBJECT_IDENTIFIER_TAG, publicKeyParamSet);
        pathWriter.writeObjectIdentifier(Asn1Tags.OBJECT_IDENTIFIER_TAG, digestParamSet);
        if (encryptionParamSet != null) {
            pathWriter.writeObjectIdentifier(Asn1Tags.OBJECT_IDENTIFIER_TAG, encryptionParamSet);
        }
        pathWriter.close();
    }

    /**
     * Called from the base constructors before any subclass constructor body runs, so
     * implementations must not read subclass instance fields. Static constants, as the subclasses
     * here return, are already initialized.
     */
    protected abstract Set<ObjectIdentifier> getSuitableDigests();

    protected abstract Set<ObjectIdentifier> getSuitablePublicKeyParamSets();
}
