/*
 * Holds the key purpose identifiers of the X.509 ExtKeyUsage extension and reads and writes them
 * as a SEQUENCE OF OBJECT IDENTIFIER. A LinkedHashSet keeps first-seen order and drops repeats, so
 * a round trip preserves order but collapses duplicates. The static USAGES table supplies readable
 * names for toString only. Every constructor leaves at least one usage in the set.
 */
package ru.meldator.x509;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1Exception;
import ru.meldator.asn1.Asn1Reader;
import ru.meldator.asn1.Asn1Tags;
import ru.meldator.asn1.Asn1ValueConverter;
import ru.meldator.asn1.Asn1Writable;
import ru.meldator.asn1.Asn1WritableConverter;
import ru.meldator.asn1.Asn1Writer;
import ru.meldator.oid.ObjectIdentifier;
import ru.meldator.oid.PKIXObjectIdentifiers;

@ExcludeObfuscation
public final class ExtendedKeyUsage implements Asn1Writable {

    public static final Asn1ValueConverter<ExtendedKeyUsage> CONVERTER = new Asn1WritableConverter("ExtKeyUsage", PKIXObjectIdentifiers.id_ce_extKeyUsage) {
        @Override
        public Object read(Asn1Reader reader) throws IOException {
            return new ExtendedKeyUsage(reader);
        }
    };

    /**
     * Readable names for well-known purposes, consulted only by toString. Identifiers missing from
     * the table print as the bare identifier.
     */
    private static final Map<ObjectIdentifier, String> USAGES;

    static {
        USAGES = new HashMap<ObjectIdentifier, String>();
        USAGES.put(PKIXObjectIdentifiers.anyExtendedKeyUsage, "any extended key usage");
        USAGES.put(PKIXObjectIdentifiers.id_kp_serverAuth, "server authentication");
        USAGES.put(PKIXObjectIdentifiers.id_kp_clientAuth, "client authentication");
        USAGES.put(PKIXObjectIdentifiers.id_kp_codeSigning, "code signing");
        USAGES.put(PKIXObjectIdentifiers.id_kp_emailProtection, "email protection");
        USAGES.put(PKIXObjectIdentifiers.id_kp_timeStamping, "time stamping");
        USAGES.put(PKIXObjectIdentifiers.id_kp_OCSPSigning, "OCSP signing");
    }

    private final Set<ObjectIdentifier> usages;

    /**
     * Each string is parsed with parseObjectIdentifier, and its errors propagate to the caller.
     * Because first is always added, the set is never empty, and duplicate strings collapse.
     */
    public ExtendedKeyUsage(String first, String... rest) {
        this.usages = new LinkedHashSet<ObjectIdentifier>();
        this.usages.add(ObjectIdentifier.parseObjectIdentifier(first));
        for (String usage : rest) {
            this.usages.add(ObjectIdentifier.parseObjectIdentifier(usage));
        }
    }

    public ExtendedKeyUsage(Set<ObjectIdentifier> usages) {
        if (usages == null) {
            throw new IllegalArgumentException("{usages} is null");
        } else if (usages.isEmpty()) {
            throw new IllegalArgumentException("{usages} is empty");
        }
        // The null and empty checks above keep the at-least-one-usage rule. The copy detaches the
        // held set from the caller's set.
        this.usages = new LinkedHashSet<ObjectIdentifier>(usages);
    }

    /**
     * @param reader non-<code>null</code> ASN.1 reader
     * @throws IOException on I/O error
     */
    public ExtendedKeyUsage(Asn1Reader reader) throws IOException {
        if (reader == null) {
            throw new IllegalArgumentException("{reader} is null");
        }
        this.usages = new LinkedHashSet<ObjectIdentifier>();
        Asn1Reader sequence = reader.readConstructed(Asn1Tags.SEQUENCE_TAG);
        // Every remaining element is read as an object identifier. Emptiness is checked only after
        // close, so an empty SEQUENCE is consumed before Asn1Exception is thrown.
        while (sequence.hasNext()) {
            this.usages.add(sequence.readObjectIdentifier(Asn1Tags.OBJECT_IDENTIFIER_TAG));
        }
        sequence.close();
        if (this.usages.isEmpty()) {
            throw new Asn1Exception("empty ExtKeyUsage value");
        }
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        } else if (that instanceof ExtendedKeyUsage) {
            ExtendedKeyUsage usage = (ExtendedKeyUsage) that;
            // Set equality ignores order, so two instances listing the same purposes in different
            // orders are equal, and hashCode agrees.
            return this.usages.equals(usage.usages);
        } else {
            return false;
        }
    }

    /**
     * Returns the string form of each identifier in stored order, in a new list each call.
     */
    public List<String> getExtendedKeyUsage() {
        List<String> usages = new ArrayList<String>();
        for (ObjectIdentifier usage : this.usages) {
            usages.add(usage.toString());
        }
        return usages;
    }

    /**
     * @return non-<code>null</code> set of {@link ObjectIdentifier} objects
     */
    public Set<ObjectIdentifier> getUsages() {
        // Returns a copy, so changes by the caller do not reach the held set.
        return new LinkedHashSet<ObjectIdentifier>(this.usages);
    }

    @Override
    public int hashCode() {
        return this.usages.hashCode();
    }

    @Override
    public String toString() {
        Formatter formatter = new Formatter();
        // The comma flag places ", " before every item except the first. A set holding
        // id_kp_serverAuth and then an unlisted identifier prints "server authentication (" plus
        // the first identifier, then "), " plus the second.
        boolean comma = false;
        for (ObjectIdentifier usage : this.usages) {
            if (comma) {
                formatter.format(", ");
            } else {
                comma = true;
            }
            String name = USAGES.get(usage);
            if (name == null) {
                formatter.format("%s", usage);
            } else {
                formatter.format("%s (%s)", name, usage);
            }
        }
        return formatter.toString();
    }

    @Override
    public void write(Asn1Writer writer) throws IOException {
        Asn1Writer sequence = writer.writeConstructed(Asn1Tags.SEQUENCE_TAG);
        // Identifiers are written in the set's insertion order, which matches the order they were
        // read or added.
        for (ObjectIdentifier usage : this.usages) {
            sequence.writeObjectIdentifier(Asn1Tags.OBJECT_IDENTIFIER_TAG, usage);
        }
        sequence.close();
    }
}
