package ru.meldator.asn1.gost;

import java.io.IOException;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1Exception;
import ru.meldator.asn1.Asn1Reader;
import ru.meldator.asn1.Asn1Tags;
import ru.meldator.asn1.Asn1Writable;
import ru.meldator.asn1.Asn1Writer;

/**
 * ASN.1 context-free form of GOST R 34.10-2001 public key (DER-encoding).
 */
@ExcludeObfuscation
public class GostR341001PublicKey implements Asn1Writable {

    /**
     * Raw key octets, always 64 bytes, never handed out directly.
     */
    private final byte[] key;

    /**
     * Reads raw public key ASN.1 DER-encoding.
     */
    public GostR341001PublicKey(Asn1Reader reader) throws IOException {
        if (reader == null) {
            throw new IllegalArgumentException("{reader} is null");
        }
        // The reader's array is kept as is. A wrong length is reported as Asn1Exception rather
        // than IllegalArgumentException.
        key = reader.readOctetString(Asn1Tags.OCTET_STRING_TAG);
        if (key.length != 64) {
            throw new Asn1Exception("{key} length is not 64");
        }
    }

    /**
     * Defines GOST R 34.10-2001 public key from raw octet string.
     */
    public GostR341001PublicKey(byte[] key) {
        if (key == null) {
            throw new IllegalArgumentException("{key} is null");
        }
        if (key.length != 64) {
            throw new IllegalArgumentException("{key} length is not 64");
        }
        // Copied so that later changes to the caller's array cannot alter this key.
        this.key = key.clone();
    }

    /**
     * Returns raw public key octet string clone.
     */
    public byte[] getKey() {
        return key.clone();
    }

    @Override
    public void write(Asn1Writer writer) throws IOException {
        writer.writeOctetString(Asn1Tags.OCTET_STRING_TAG, key);
    }
}
