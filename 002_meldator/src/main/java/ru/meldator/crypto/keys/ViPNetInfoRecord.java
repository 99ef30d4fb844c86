/*
 * Holds a ViPNet info record of version 3, made of a key info record, a defence key info record,
 * an optional X.509 certificate and optional public key bytes. It reads and writes the record as
 * an ASN.1 SEQUENCE in that order, with the certificate under context tag [0] and the public key
 * as an octet string inside constructed [1]. The reading constructor also captures the exact bytes
 * of the key info as they were read. When built from objects with a certificate but no public key,
 * the key bytes are derived from the certificate's GOST R 34.10 point.
 */
package ru.meldator.crypto.keys;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECPoint;
import java.util.Arrays;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1;
import ru.meldator.asn1.Asn1Reader;
import ru.meldator.asn1.Asn1Tag;
import ru.meldator.asn1.Asn1Tags;
import ru.meldator.asn1.Asn1Writable;
import ru.meldator.asn1.Asn1Writer;
import ru.meldator.common.util.ByteOrder;
import ru.meldator.crypto.gost3410.GostR3410ECPublicKey;

/**
 * Fields are final except certificate, which setCertificate can replace.
 */
@ExcludeObfuscation
public final class ViPNetInfoRecord implements Asn1Writable {

    private final int version;

    private final ViPNetKeyInfoRecord keyInfo;

    // сохраняются для идентичности исходному массиву
    private final byte[] encodedKeyInfo;

    private final ViPNetKeyInfoRecord defenceKeyInfo;

    private X509Certificate certificate;

    /**
     * Null when absent. When derived, it holds the X half then the Y half, each little-endian.
     */
    private final byte[] publicKey;

    private ViPNetInfoRecord(int version, ViPNetKeyInfoRecord keyInfo, ViPNetKeyInfoRecord defenceKeyInfo,
                             X509Certificate certificate, byte[] publicKey) {
        // должно выкидывать исключение на любых не поддерживаемых версиях формата
        if (version != 3) {
            throw new IllegalArgumentException(
                    String.format("InfoRecord.Version = %d is not supported", version));
        }

        this.version = version;
        this.keyInfo = keyInfo;

        // An IOException here is rethrown as an unchecked AssertionError, so these constructors
        // declare no checked exceptions.
        try {
            encodedKeyInfo = Asn1.encode(keyInfo);
        } catch (IOException e) {
            throw new AssertionError(e);
        }

        this.defenceKeyInfo = defenceKeyInfo;
        this.certificate = certificate;

        byte[] data;
        // генерируем публичный ключ из заданного сертификата
        if (publicKey == null && certificate != null) {
            // The cast requires a GostR3410ECPublicKey; any other key type throws
            // ClassCastException.
            GostR3410ECPublicKey gostKey = (GostR3410ECPublicKey) certificate.getPublicKey();
            int publicKeySize = gostKey.getParamSet().getLength();
            ECPoint q = gostKey.getPointQ();

            // For a length of 256, each coordinate takes 256 / 8 = 32 bytes, so the buffer is 64
            // bytes: X fills 0..31 and Y fills 32..63.
            data = new byte[2 * (publicKeySize / 8)];

            ByteOrder.LittleEndian.bigIntegerToBytes(q.getAffineX(), data, 0, publicKeySize / 8);
            ByteOrder.LittleEndian.bigIntegerToBytes(q.getAffineY(), data, publicKeySize / 8, publicKeySize / 8);
        } else {
            // Explicit key bytes take precedence over the certificate and are cloned, so later
            // changes by the caller do not reach this record.
            data = publicKey == null ? null : publicKey.clone();
        }

        this.publicKey = data;
    }


    public ViPNetInfoRecord(Asn1Reader reader) throws IOException, CertificateException {

        if (reader == null) {
            throw new IllegalArgumentException("{reader} is null");
        }

        Asn1Reader sequence = reader.readConstructed(Asn1Tags.SEQUENCE_TAG);
        // Fields are read in fixed order: version, key info, defence key info, optional [0],
        // optional [1].
        version = sequence.readInteger(Asn1Tags.INTEGER_TAG);

        // должно выкидывать исключение на любых не поддерживаемых версиях формата
        if (version != 3) {
            throw new IOException(String.format("InfoRecord.Version = %d is not supported", version));
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The listener is attached only while keyInfo is parsed, so baos collects just the bytes
        // consumed for it.
        sequence.addListener(baos);
        keyInfo = new ViPNetKeyInfoRecord(sequence);
        sequence.removeListener(baos);
        encodedKeyInfo = baos.toByteArray();

        defenceKeyInfo = new ViPNetKeyInfoRecord(sequence);

        if (sequence.hasNext(Asn1Tag.Type.CONTEXT, 0)) {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            // The certificate is parsed from the content of the [0] element, which mirrors how
            // write emits it.
            InputStream cis = sequence.readContentAsStream();
            certificate = (X509Certificate) certFactory.generateCertificate(cis);
            cis.close();
        } else {
            certificate = null;
        }

        if (sequence.hasNext(Asn1Tag.Type.CONTEXT, 1)) {
            // Opens the [1] wrapper and reads the single octet string inside it.
            Asn1Reader ctx = sequence.readConstructed(1);
            publicKey = ctx.readOctetString(Asn1Tags.OCTET_STRING_TAG);
        } else {
            publicKey = null;
        }

        sequence.close();
    }

    public ViPNetInfoRecord(ViPNetKeyInfoRecord keyInfo,
                            ViPNetKeyInfoRecord defenceKeyInfo) {
        this(3, keyInfo, defenceKeyInfo, null, null);
    }

    public ViPNetInfoRecord(ViPNetKeyInfoRecord keyInfo,
                            ViPNetKeyInfoRecord defenceKeyInfo,
                            X509Certificate certificate,
                            byte[] publicKey) {
        this(3, keyInfo, defenceKeyInfo, certificate, publicKey);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof ViPNetInfoRecord)) {
            return false;
        }

        ViPNetInfoRecord other = (ViPNetInfoRecord) obj;
        // The certificate is compared null-safely, and Arrays.equals treats two null keys as
        // equal. encodedKeyInfo is not compared.
        if ((this.version != other.version) ||
                !this.keyInfo.equals(other.keyInfo) ||
                !this.defenceKeyInfo.equals(other.defenceKeyInfo) ||
                (this.certificate == null ? other.certificate != null : !this.certificate.equals(other.certificate)) ||
                !Arrays.equals(this.publicKey, other.publicKey)) {
            return false;
        }

        return true;
    }

    public final X509Certificate getCertificate() {
        return certificate;
    }

    public final ViPNetKeyInfoRecord getDefenceKeyInfo() {
        return defenceKeyInfo;
    }

    public final byte[] getEncodedKeyInfo() {
        // Returns a copy, so callers cannot alter the stored encoding.
        return this.encodedKeyInfo.clone();
    }

    public final ViPNetKeyInfoRecord getKeyInfo() {
        return keyInfo;
    }

    public final byte[] getPublicKey() {
        return publicKey == null ? null : publicKey.clone();
    }

    public final int getVersion() {
        return version;
    }

    @Override
    public final int hashCode() {
        // Combines the same fields as equals, so equal records hash alike. Arrays.hashCode gives 0
        // for a null key.
        int result = 17;
        result = 37 * result + this.version;
        result = 37 * result + this.keyInfo.hashCode();
        result = 37 * result + this.defenceKeyInfo.hashCode();
        result = 37 * result + (this.certificate == null ? 0 : this.certificate.hashCode());
        result = 37 * result + Arrays.hashCode(this.publicKey);
        return result;
    }

    public final void setCertificate(X509Certificate val) {
        // The first certificate is accepted whatever its key. A replacement must have an identical
        // encoded public key. The publicKey field is left unchanged.
        byte[] encPubKey = val.getPublicKey().getEncoded();
        if ((certificate != null) && !Arrays.equals(encPubKey, certificate.getPublicKey().getEncoded())) {
            throw new IllegalArgumentException("Incompatible certificate");
        }

        certificate = val;
    }

    @Override
    public final void write(Asn1Writer writer) throws IOException {

        Asn1Writer sequence = writer.writeConstructed(Asn1Tags.SEQUENCE_TAG);
        sequence.writeInteger(version);

        keyInfo.write(sequence);

        defenceKeyInfo.write(sequence);

        if (certificate != null) {
            try {
                // The certificate's DER bytes become the content of constructed [0]. An encoding
                // failure surfaces as an IOException.
                sequence.writeContent(new Asn1Tag(Asn1Tag.Type.CONTEXT, Asn1Tag.Encoding.CONSTRUCTED, 0), certificate.getEncoded());
            } catch (CertificateEncodingException e) {
                throw new IOException(e);
            }
        }
        if (publicKey != null) {
            // Mirrors the reader's readConstructed(1) wrapper around the octet string.
            Asn1Writer ctx = sequence.writeConstructed(Asn1Tag.Type.CONTEXT, 1, 1);
            ctx.writeOctetString(publicKey);
        }

        sequence.close();
    }
}
