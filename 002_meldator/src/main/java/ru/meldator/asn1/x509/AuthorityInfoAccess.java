package ru.meldator.asn1.x509;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1Reader;
import ru.meldator.asn1.Asn1Tags;
import ru.meldator.oid.ObjectIdentifier;

/**
 * The AuthorityInfoAccess object.
 */
@ExcludeObfuscation
public class AuthorityInfoAccess {
    /**
     * The AccessDescription object.
     */
    @ExcludeObfuscation
    public static class AccessDescription {
        /** The method. */
        private final ObjectIdentifier method;
        /** The location. */
        private final GeneralName location;

        /**
         * Instantiates a new AccessDescription object.
         *
         * @param method the method
         * @param location the location
         */
        AccessDescription(ObjectIdentifier method, GeneralName location) {
            // Not checked for null; instances are only built by the enclosing parser.
            this.method = method;
            this.location = location;
        }

        public GeneralName getLocation() {
            return location;
        }

        public ObjectIdentifier getMethod() {
            return method;
        }
    }

    /** The access descriptions. */
    private final List<AccessDescription> accessDescriptions;

    /**
     * Instantiates a new AuthorityInfoAccess object.
     *
     * @param reader the reader, must not be <code>null</code>
     *
     * @throws java.io.IOException the i/o error occurred
     * @throws IllegalArgumentException if the reader is <code>null</code>
     */
    public AuthorityInfoAccess(Asn1Reader reader) throws IOException {
        if (reader == null) {
            throw new IllegalArgumentException("{reader} is null");
        }

        // The extension value is an OCTET STRING wrapping the SEQUENCE of access descriptions;
        // both layers are opened here.
        Asn1Reader sequence = reader.readConstructed(Asn1Tags.OCTET_STRING_TAG, 1).readConstructed(Asn1Tags.SEQUENCE_TAG);
        ArrayList<AccessDescription> list = new ArrayList<AccessDescription>();
        // Reading stops at the first element that is not a SEQUENCE.
        while (sequence.hasNext(Asn1Tags.SEQUENCE_TAG)) {
            Asn1Reader entry = sequence.readConstructed();
            // The method identifier must be read before GeneralName, which reads the rest of the
            // same entry.
            list.add(new AccessDescription(entry.readObjectIdentifier(Asn1Tags.OBJECT_IDENTIFIER_TAG),
                    new GeneralName(entry)));
            entry.close();
        }
        sequence.close();
        list.trimToSize();
        // Trimmed and wrapped read-only so the getter can hand out the list without copying. An
        // empty sequence yields an empty list.
        accessDescriptions = Collections.unmodifiableList(list);
    }

    /**
     * Returns the accessDescriptions.
     * @return the accessDescriptions
     */
    public List<AccessDescription> getAccessDescriptions() {
        return accessDescriptions;
    }
}
