package ru.meldator.asn1.x509;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;

import javax.security.auth.x500.X500Principal;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1Exception;
import ru.meldator.asn1.Asn1Reader;
import ru.meldator.asn1.Asn1Tag;
import ru.meldator.asn1.Asn1Writable;
import ru.meldator.asn1.Asn1Writer;
import ru.meldator.oid.ObjectIdentifier;

/**
 * X.509 {@code GeneralName}.
 */
@ExcludeObfuscation
public class GeneralName implements Asn1Writable {
/**
 * X.509 {@code GeneralName} type.
 */
    public enum GeneralNameType {
        /**
         * {@code otherName [0]}.
         */
        OTHER_NAME(
            new Asn1Tag(Asn1Tag.Type.CONTEXT, Asn1Tag.Encoding.CONSTRUCTED, 0)),
        /**
         * {@code rfc822Name [1]}.
         */
        RFC_822_NAME(
            new Asn1Tag(Asn1Tag.Type.CONTEXT, Asn1Tag.Encoding.PRIMITIVE, 1)),
        /**
         * {@code dNSName [2]}.
         */
        D_NS_NAME(
            new Asn1Tag(Asn1Tag.Type.CONTEXT, Asn1Tag.Encoding.PRIMITIVE, 2)),
        /**
         * {@code x400Address [3]}.
         */
        X_400_ADDRESS(
            new Asn1Tag(Asn1Tag.Type.CONTEXT, Asn1Tag.Encoding.CONSTRUCTED, 3)),
        /**
         * {@code directoryName [4]}.
         */
        DIRECTORY_NAME(
            new Asn1Tag(Asn1Tag.Type.CONTEXT, Asn1Tag.Encoding.CONSTRUCTED, 4)),
        /**
         * {@code ediPartyName [5]}.
         */
        EDI_PARTY_NAME(
            new Asn1Tag(Asn1Tag.Type.CONTEXT, Asn1Tag.Encoding.CONSTRUCTED, 5)),
        /**
         * {@code uniformResourceIdentifier [6]}.
         */
        UNIFORM_RESOURCE_IDENTIFIER(
            new Asn1Tag(Asn1Tag.Type.CONTEXT, Asn1Tag.Encoding.PRIMITIVE, 6)),
        /**
         * {@code iPAddress [7]}.
         */
        IP_ADDRESS(
            new Asn1Tag(Asn1Tag.Type.CONTEXT, Asn1Tag.Encoding.PRIMITIVE, 7)),
        /**
         * {@code registeredID [8]}.
         */
        REGISTERED_ID(
            new Asn1Tag(Asn1Tag.Type.CONTEXT, Asn1Tag.Encoding.PRIMITIVE, 8))
        ;

        /**
         * The structural tag for this type.
         */
        final Asn1Tag tag;

        GeneralNameType(final Asn1Tag tag) {
            this.tag = tag;
        }
    }

    /**
     * Raw bytes of {@code dirName}, if known.
     */
    private byte[] encodedDirectoryName;

    /**
     * The type.
     */
    private GeneralNameType type;

    /**
     * The RFC822 name.
     */
    private String rfc822Name;

    /**
     * The DNS name.
     */
    private String dnsName;

    /**
     * The X500 name.
     */
    private X500Principal directoryName;

    /**
     * The URI.
     */
    private URI uri;

    /**
     * The IP address.
     */
    private byte[] ipAddress;

    /**
     * The registered id.
     */
    private ObjectIdentifier registeredID;

    /**
     * Internal constructor.
     */
    private GeneralName() {
        // Does nothing
    }

    /**
     * Reads the general name from the given reader.
     * @param reader ASN.1 reader
     * @throws IOException any encoding problems
     */
    public GeneralName(final Asn1Reader reader) throws IOException {
        if (reader == null)
            throw new IllegalArgumentException("{reader} is null");

        // values() follows declaration order, so tags are tried from [0] to [8]. The first match
        // sets the type. Each tag is distinct, so at most one can match.
        for (GeneralNameType nameType : GeneralNameType.values()) {
            if (reader.hasNext(nameType.tag)) {
                type = nameType;
                break;
            }
        }

        // Type stays null when no tag matched. Nothing has been consumed from the reader at this
        // point.
        if (type == null)
            throw new Asn1Exception("expected GeneralName/[CONTEXT 0..8]");

        // Exactly one value field is filled, the one matching the type, and the others stay null.
        // otherName, x400Address and ediPartyName are not read; they raise AssertionError, which
        // is not an IOException.
        switch (type) {
            case OTHER_NAME:
                throw new AssertionError("GeneralName/otherName");
            case RFC_822_NAME:
                rfc822Name = reader.readString("ASCII");
                break;
            case D_NS_NAME:
                dnsName = reader.readString("ASCII8");
                break;
            case X_400_ADDRESS:
                throw new AssertionError("GeneralName/x400Address");
            case DIRECTORY_NAME:
                // The raw bytes are not kept in encodedDirectoryName, so write re-encodes this
                // name through getEncoded().
                byte[] bs = reader.readContent();
                directoryName = new X500Principal(bs);
                break;
            case EDI_PARTY_NAME:
                throw new AssertionError("GeneralName/ediPartyName");
            case UNIFORM_RESOURCE_IDENTIFIER:
                try {
                    // URISyntaxException is wrapped in Asn1Exception so that a malformed URI is
                    // reported as an encoding problem.
                    uri = new URI(reader.readString("ASCII"));
                } catch (URISyntaxException use) {
                    throw new Asn1Exception(use);
                }
                break;
            case IP_ADDRESS:
                // The bytes are stored as read, with no length check.
                ipAddress = reader.readContent();
                break;
            case REGISTERED_ID:
                registeredID = reader.readObjectIdentifier();
                break;
        }
    }

    /**
     * Create a GeneralName for the given principal.
     * 
     * @param directoryName the X500Principal
     * @return a GeneralName object with Type.DIRECTORY_NAME
     */
    public static GeneralName newDirectoryName(final X500Principal directoryName) {
        // A null encoding makes write fall back to directoryName.getEncoded().
        return newDirectoryName(directoryName, null);
    }

    /**
     * Create a GeneralName for the given principal and its original enconding.
     * 
     * @param directoryName the X500Principal
     * @param encodedDirectoryName the original {@code dirName} encoding
     * @return a GeneralName object with Type.DIRECTORY_NAME
     */
    public static GeneralName newDirectoryName(final X500Principal directoryName,
            final byte[] encodedDirectoryName) {
        // Both values are stored as given, without copies. When encodedDirectoryName is non-null,
        // write emits it instead of the principal's own encoding, so the two must describe the
        // same name.
        GeneralName name = new GeneralName();
        name.type = GeneralNameType.DIRECTORY_NAME;
        name.directoryName = directoryName;
        name.encodedDirectoryName = encodedDirectoryName;
        return name;
    }

    /**
     * Creates the {@code dNSName} form.
     * @param dnsName DNS name
     * @return the new {@code dNSName}
     */
    public static GeneralName newDnsName(final String dnsName) {
        GeneralName name = new GeneralName();
        name.type = GeneralNameType.D_NS_NAME;
        name.dnsName = dnsName;
        return name;
    }
    /**
     * Creates the {@code iPAddress} form.
     * @param ipAddress IP address
     * @return the new {@code iPAddress}
     */
    public static GeneralName newIpAddress(final byte[] ipAddress) {
        GeneralName name = new GeneralName();
        name.type = GeneralNameType.IP_ADDRESS;
        // The array is stored without a copy, so later changes by the caller show up in this
        // object and in write.
        name.ipAddress = ipAddress;
        return name;
    }

    /**
     * Creates the {@code rfc822Name} form.
     * @param rfc822Name rfc822 name
     * @return the new {@code rfc822Name}
     */
    public static GeneralName newRFC822Name(final String rfc822Name) {
        GeneralName name = new GeneralName();
        name.type = GeneralNameType.RFC_822_NAME;
        name.rfc822Name = rfc822Name;
        return name;
    }

    /**
     * Creates the {@code registeredID} form.
     * @param registeredID the registered id
     * @return the new {@code registeredID}
     */
    public static GeneralName newRegisteredID(
            final ObjectIdentifier registeredID) {
        GeneralName name = new GeneralName();
        name.type = GeneralNameType.REGISTERED_ID;
        name.registeredID = registeredID;
        return name;
    }

    /**
     * Creates the {@code uniformResourceIdentifier} form.
     * @param uri the uri
     * @return the {@code uniformResourceIdentifier}
     */
    public static GeneralName newUniformResourceIdentifier(final URI uri) {
        GeneralName name = new GeneralName();
        name.type = GeneralNameType.UNIFORM_RESOURCE_IDENTIFIER;
        name.uri = uri;
        return name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object o) {
        // Only the type and the field that is non-null on this object are compared. A field that
        // is null here is skipped, and encodedDirectoryName never takes part.
        return o instanceof GeneralName && type == ((GeneralName) o).type
            && (rfc822Name == null || rfc822Name
                    .equals(((GeneralName) o).rfc822Name))
            && (dnsName == null || dnsName
                    .equals(((GeneralName) o).dnsName))
            && (directoryName == null || directoryName
                    .equals(((GeneralName) o).directoryName))
            && (uri == null || uri.equals(((GeneralName) o).uri))
            && (ipAddress == null || Arrays.equals(ipAddress,
                    ((GeneralName) o).ipAddress))
            && (registeredID == null || registeredID
                    .equals(((GeneralName) o).registeredID));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // equals may skip value fields that are null here, so only the type, which equals always
        // compares, contributes to the hash.
        return type == null ? 0 : type.hashCode();
    }

    /**
     * Gets the directory name.
     * 
     * @return the directory name
     */
    public X500Principal getDirectoryName() {
        return directoryName;
    }

    /**
     * Gets the DNS name.
     * 
     * @return the DNS name
     */
    public String getDnsName() {
        return dnsName;
    }

    /**
     * Gets a copy of the IP address.
     * 
     * @return the IP address, or {@code null} if not set
     */
    public byte[] getIpAddress() {
        // A copy is returned so callers cannot alter the stored bytes.
        return ipAddress == null ? null : ipAddress.clone();
    }

    /**
     * Gets the registeredID.
     * 
     * @return the registered ID
     */
    public ObjectIdentifier getRegisteredID() {
        return registeredID;
    }

    /**
     * Gets the Rfc822 name.
     * 
     * @return the RFC822 name
     */
    public String getRfc822Name() {
        return rfc822Name;
    }

    /**
     * Gets the type.
     * 
     * @return the type
     */
    public GeneralNameType getType() {
        return type;
    }

    /**
     * Gets the URI.
     * 
     * @return the URI
     */
    public URI getURI() {
        return uri;
    }

    /**
     * {@inheritDoc}
     * @param writer ASN.1 writer
     * @throws IOException any encoding problems
     */
    @Override
    public void write(final Asn1Writer writer) throws IOException {
        // Types with no case here (otherName, x400Address, ediPartyName) write nothing.
        switch (type) {
        case RFC_822_NAME:
            writer.writeString(type.tag, rfc822Name, "ASCII");
            break;
        case D_NS_NAME:
            writer.writeString(type.tag, dnsName, "ASCII8");
            break;
        case DIRECTORY_NAME:
            // The [4] wrapper holds the full Name element. A saved encoding takes priority so that
            // a name built from known bytes is emitted byte for byte.
            Asn1Writer writer1 = writer.writeConstructed(type.tag);
            writer1.writeElement(encodedDirectoryName != null 
                    ? encodedDirectoryName : directoryName.getEncoded());
            writer1.close();
            break;
        case UNIFORM_RESOURCE_IDENTIFIER:
            writer.writeString(type.tag, uri.toString(), "ASCII");
            break;
        case IP_ADDRESS:
            writer.writeOctetString(type.tag, ipAddress);
            break;
        case REGISTERED_ID:
            writer.writeObjectIdentifier(type.tag, registeredID);
            break;
        }
    }
}
