/*
 * Holds the ordered list of X.509 extensions carried in a PKCS #9 extensionRequest attribute. It
 * exposes them both through java.security.cert.X509Extension lookups and as an ASN.1 SEQUENCE OF
 * Extension. Every constructor fills a private ArrayList and getExtensions hands out a copy, so
 * callers cannot change the held list. Reading and writing are symmetric, since each element is
 * decoded and encoded by Extension itself.
 */
package ru.meldator.pkcs9;

import java.io.IOException;
import java.security.cert.X509Extension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1Reader;
import ru.meldator.asn1.Asn1Tags;
import ru.meldator.asn1.Asn1ValueConverter;
import ru.meldator.asn1.Asn1Writable;
import ru.meldator.asn1.Asn1WritableConverter;
import ru.meldator.asn1.Asn1Writer;
import ru.meldator.asn1.x509.Extension;
import ru.meldator.oid.PKCS9ObjectIdentifiers;

/**
 * <p>
 * ExtensionRequest ::= Extensions
 */
@ExcludeObfuscation
public final class ExtensionRequest implements X509Extension, Asn1Writable {

    public static final Asn1ValueConverter<ExtensionRequest> CONVERTER = new Asn1WritableConverter("ExtensionRequest", PKCS9ObjectIdentifiers.pkcs_9_at_extensionRequest) {
        @Override
        public Object read(Asn1Reader reader) throws IOException {
            return new ExtensionRequest(reader);
        }
    };


    /**
     * Keeps the given or read order and does not remove duplicates, which is why getExtensionValue
     * returns only the first match.
     */
    private final List<Extension> extensions;

    /**
     * @param extensions non-<code>null</code> collection of X.509 v3 {@link Extension}
     */
    public ExtensionRequest(Collection<Extension> extensions) {
        if (extensions == null) {
            throw new IllegalArgumentException("{extensions} is null");
        }
        // Copying isolates the request from later changes to the caller's collection. The
        // Extension objects themselves are shared, and null elements are not rejected.
        this.extensions = new ArrayList<Extension>(extensions);
    }

    /**
     * @param reader non-<code>null</code> ASN.1 reader
     * @throws IOException on I/O error
     */
    public ExtensionRequest(Asn1Reader reader) throws IOException {
        if (reader == null) {
            throw new IllegalArgumentException("{reader} is null");
        }
        this.extensions = new ArrayList<Extension>();
        Asn1Reader sequence = reader.readConstructed(Asn1Tags.SEQUENCE_TAG);
        // Reading stops at the first element not tagged SEQUENCE, so an empty SEQUENCE yields an
        // empty list.
        while (sequence.hasNext(Asn1Tags.SEQUENCE_TAG)) {
            this.extensions.add(new Extension(sequence));
        }
        sequence.close();
    }

    /**
     * @param first first non-<code>null</code> X.509 v3 {@link Extension}
     * @param rest  non-<code>null</code> list of other X.509 v3 {@link Extension}
     */
    public ExtensionRequest(Extension first, Extension... rest) {
        if (first == null) {
            throw new IllegalArgumentException("{first} is null");
        }
        if (rest == null) {
            throw new IllegalArgumentException("{rest} is null");
        }
        // Capacity is sized for first plus every element of rest. For example, two extras give
        // room for 3, and an empty rest array yields a one-element request.
        this.extensions = new ArrayList<Extension>(rest.length + 1);
        this.extensions.add(first);
        Collections.addAll(this.extensions, rest);
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        } else if (that instanceof ExtensionRequest) {
            ExtensionRequest request = (ExtensionRequest) that;
            // List equality requires the same extensions in the same order, so two requests
            // holding the same extensions reordered are unequal.
            return this.extensions.equals(request.extensions);
        } else {
            return false;
        }
    }

    @Override
    public Set<String> getCriticalExtensionOIDs() {
        // Builds a fresh set on each call from the string form of each identifier. Duplicate
        // identifiers collapse to one entry.
        Set<String> oids = new HashSet<String>();
        for (Extension extension : this.extensions) {
            if (extension.isCritical()) {
                oids.add(extension.getIdentifier().toString());
            }
        }
        return oids;
    }

    @Override
    public byte[] getExtensionValue(String extensionOID) {
        for (Extension extension : this.extensions) {
            // Matches on the identifier's string form and returns the first hit. A null argument
            // never matches and yields null.
            if (extension.getIdentifier().toString().equals(extensionOID)) {
                return extension.getValue();
            }
        }
        return null;
    }

    /**
     * @return non-<code>null</code> collection of X.509 v3 {@link Extension}
     */
    public List<Extension> getExtensions() {
        return new ArrayList<Extension>(this.extensions);
    }

    @Override
    public Set<String> getNonCriticalExtensionOIDs() {
        Set<String> oids = new HashSet<String>();
        for (Extension extension : this.extensions) {
            if (!extension.isCritical()) {
                oids.add(extension.getIdentifier().toString());
            }
        }
        return oids;
    }

    @Override
    public boolean hasUnsupportedCriticalExtension() {
        // Always false, so no held extension is ever reported as unsupported.
        return false;
    }

    @Override
    public int hashCode() {
        return this.extensions.hashCode();
    }

    @Override
    public String toString() {
        // A Formatter with no destination collects into its own buffer. Two extensions, for
        // example, give "[", one line per extension, then "]".
        Formatter formatter = new Formatter();
        formatter.format("[%n");
        for (Extension extension : this.extensions) {
            formatter.format("%s%n", extension);
        }
        formatter.format("]");
        return formatter.toString();
    }

    @Override
    public void write(Asn1Writer writer) throws IOException {
        // The elements are written in list order inside one SEQUENCE, which is closed only after
        // the last one.
        Asn1Writer sequence = writer.writeConstructed(Asn1Tags.SEQUENCE_TAG);
        for (Extension extension : this.extensions) {
            extension.write(sequence);
        }
        sequence.close();
    }

}
