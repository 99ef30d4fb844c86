package ru.meldator.pkcs10;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Extension;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1Exception;
import ru.meldator.asn1.Asn1Reader;
import ru.meldator.asn1.Asn1Tag;
import ru.meldator.asn1.Asn1Tags;
import ru.meldator.asn1.Asn1ValueConverter;
import ru.meldator.asn1.Asn1Writer;
import ru.meldator.asn1.x509.AlgorithmIdentifier;
import ru.meldator.asn1.x509.AlgorithmMapper;
import ru.meldator.asn1.x509.Extension;
import ru.meldator.asn1.x509.SubjectPublicKeyInfo;
import ru.meldator.common.util.Hex;
import ru.meldator.oid.ObjectIdentifier;
import ru.meldator.pkcs9.ChallengePassword;
import ru.meldator.pkcs9.ExtensionRequest;
import ru.meldator.x509.ExtendedKeyUsage;
import ru.meldator.x509.KeyUsage;

/**
 * PKCS#10, Certification Request.
 * 
 * <p>
 * CertificationRequestInfo is represented as DER-encoded bytes. Attribute values are represented as DER-encoded bytes as well.
 */
@ExcludeObfuscation
public final class PKCS10CertificationRequest implements X509Extension {
	
	/**
	 * Maps attribute OID to converter. It is written only from the static block, and a later
	 * converter with the same OID replaces an earlier one.
	 */
	private static final Map<ObjectIdentifier, Asn1ValueConverter<?>> ATTRIBUTE_CONVERTERS = new HashMap<ObjectIdentifier, Asn1ValueConverter<?>>();

	static {
		addAttributeConverter(ChallengePassword.CONVERTER);
		addAttributeConverter(ExtensionRequest.CONVERTER);
	}

	private static void addAttributeConverter(Asn1ValueConverter<?> converter) {
		if (converter == null) {
			throw new IllegalArgumentException("{converter} is null");
		}
		ATTRIBUTE_CONVERTERS.put(converter.getIdentifier(), converter);
	}

	/**
	 * Returns null for attribute types without a converter. toString then falls back to a generic
	 * converter.
	 */
	private static Asn1ValueConverter<?> getAttributeConverter(ObjectIdentifier identifier) {
		if (identifier == null) {
			throw new IllegalArgumentException("{identifier} is null");
		}
		return ATTRIBUTE_CONVERTERS.get(identifier);
	}

	/**
	 * CertificationRequestInfo.
	 */
	private final CertificationRequestInfo content;

	/**
	 * Constructs PKCS10CertificationRequest object from a specified array of DER-encoded bytes, that is CertificationRequest structure.
	 * 
	 * @param request
	 *            data in DER format.
	 */
	public PKCS10CertificationRequest(byte[] request) {
		if (request == null) {
			throw new IllegalArgumentException("{request} is null");
		}
		// Parse failures surface as IllegalArgumentException here, while the stream constructor
		// lets IOException propagate.
		final Asn1Reader asn1Reader = new Asn1Reader(new ByteArrayInputStream(request));
		try {
			this.content = new CertificationRequestInfo(asn1Reader);
		} catch (IOException e) {
			throw new IllegalArgumentException("{request} does not contain proper CertificationRequest structure", e);
		} finally {
			try {
				asn1Reader.close();
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Builds PKCS#10 object from a specified input stream.
	 *
	 * @param stream 
	 *            input stream with data in DER format.
	 */
	public PKCS10CertificationRequest(InputStream stream) throws IOException {
		if (stream == null) {
			throw new IllegalArgumentException("{stream} is null");
		}
		final Asn1Reader asn1Reader = new Asn1Reader(stream);
		try {
			this.content = new CertificationRequestInfo(asn1Reader);
		} finally {
			try {
				asn1Reader.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Wraps an already built CertificationRequestInfo, such as one created by the signing
	 * constructor.
	 */
	PKCS10CertificationRequest(CertificationRequestInfo content) {
		if (content == null) {
			throw new IllegalArgumentException("{content} is null");
		}
		this.content = content;
	}

	/** {@inheritDoc} */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other instanceof PKCS10CertificationRequest) {
			PKCS10CertificationRequest otherRequest = (PKCS10CertificationRequest) other;
			// Equality is byte-for-byte on the full DER encoding. Requests with the same content
			// but different signatures are not equal.
			return Arrays.equals(this.content.encoded, otherRequest.content.encoded);
		} else {
			return false;
		}
	}

	/**
	 * Gets set of object identifiers of the certification request attributes.
	 *
	 * @return set of attribute object identifiers in string form or <code>null</code> if there is no any attribute. 
	 */
	public Set<String> getAttributeOIDs() {
		final Set<String> identifiers;
		if (this.content.attributes == null) {
			identifiers = null;
		} else {
			identifiers = new HashSet<String>();
			for (ObjectIdentifier identifier : this.content.attributes.keySet()) {
				identifiers.add(identifier.toString());
			}
		}
		return identifiers;
	}

	/**
	 * Gets collection of all values of the specified attribute type or <code>null</code> if there is no attribute with that type. If there is more the one 
	 * attribute with the same type, then all their values is returned. 
	 *  
	 * @param oid type of requested attribute <code>String</code>
	 * @return <code>List</code> of DER-encoded attribute values.
	 */
	public List<byte[]> getAttributeValues(String oid) {
		ObjectIdentifier identifier = ObjectIdentifier.parseObjectIdentifier(oid);
		final List<byte[]> attributeValues;
		if (this.content.attributes == null) {
			attributeValues = null;
		} else {
			List<byte[]> values = this.content.attributes.get(identifier);
			if (values == null) {
				attributeValues = null;
			} else {
				attributeValues = new ArrayList<byte[]>(values.size());
				for (byte[] value : values) {
					// Each value is cloned, so callers cannot alter the stored encodings.
					attributeValues.add(value.clone());
				}
			}
		}
		return attributeValues;
	}

	/**
	 * Extracts challenge password attribute.
	 *
	 * @return challenge password attribute value or <code>null</code> if it does not present
	 * which is possible because attribute is optional.
	 */
	public String getChallengePassword() {
		final String challengePassword;
		if (this.content.attributes == null) {
			challengePassword = null;
		} else {
			Asn1ValueConverter<ChallengePassword> attributeConverter = ChallengePassword.CONVERTER;
			List<byte[]> values = this.content.attributes.get(attributeConverter.getIdentifier());
			if (values == null) {
				challengePassword = null;
			} else {
				// Exactly one value is required. Repeated attributes (merged into one list) and an
				// empty value SET both throw IllegalStateException.
				if (values.size() != 1) {
					throw new IllegalStateException();
				}
				challengePassword = attributeConverter.decode(values.get(0)).getValue();
			}
		}
		return challengePassword;
	}

	private ExtensionRequest getExtensionRequest() {
		final ExtensionRequest extensionRequest;
		if (this.content.attributes == null) {
			extensionRequest = null;
		} else {
			Asn1ValueConverter<ExtensionRequest> attributeConverter = ExtensionRequest.CONVERTER;
			List<byte[]> values = this.content.attributes.get(attributeConverter.getIdentifier());
			if (values == null) {
				extensionRequest = null;
			} else {
				// Same single-value rule as for the challenge password.
				if (values.size() != 1) {
					throw new IllegalStateException();
				}
				extensionRequest = attributeConverter.decode(values.get(0));
			}
		}
		return extensionRequest;
	}

	/** {@inheritDoc} */
	@Override
	public java.util.Set<String> getCriticalExtensionOIDs() {
		final ExtensionRequest extensionRequest = getExtensionRequest();
		return extensionRequest == null ? null : extensionRequest.getCriticalExtensionOIDs();
	}

	/**
	 * Gets encoded form of this Certification Request.
	 * 
	 * @return DER-encoded CertificationRequest.
	 */
	public byte[] getEncoded() {
		return this.content.encoded.clone();
	}

	/**
	 * Gets DER-encoded SubjectPublicKeyInfo structure.
	 *
	 * @return <code>X509EncodedKeySpec</code> that contains subject public key.
	 */
	public X509EncodedKeySpec getEncodedPublicKey() {
		return this.content.publicKeySpec;
	}

	private List<Extension> getExtensions() {
		final ExtensionRequest extensionRequest = getExtensionRequest();
		return extensionRequest == null ? null : extensionRequest.getExtensions();
	}

	/**
	 * Gets list of ExtendedKeyUsage values.
	 * 
	 * @return list of extended key usage values or <code>null</code> if there is no extended key usage extension.
	 */
	public List<String> getExtendedKeyUsage() {
		List<String> extendedKeyUsage = null;
		final List<Extension> extensions = getExtensions();
		if (extensions != null) {
			Asn1ValueConverter<ExtendedKeyUsage> extCnv = ExtendedKeyUsage.CONVERTER;
			// If the extension occurs more than once, the first one wins.
			for (Iterator<Extension> iterator = extensions.iterator(); iterator.hasNext();) {
				Extension extention = iterator.next();
				if (extCnv.getIdentifier().equals(extention.getIdentifier())) {
					extendedKeyUsage = extCnv.decode(extention.getValue()).getExtendedKeyUsage();
					break;
				}
			}
		}
		return extendedKeyUsage;
	}

	/** {@inheritDoc} */
	@Override
	public byte[] getExtensionValue(String oid) {
		final ExtensionRequest extensionRequest = getExtensionRequest();
		return extensionRequest == null ? null : extensionRequest.getExtensionValue(oid);
	}

	/**
	 * Gets boolean array representing bits of the <code>KeyUsage</code> extension.
	 * 
	 * @return the KeyUsage extension, or <code>null</code> if KeyUsage extension is not present.
	 */
	public boolean[] getKeyUsage() {
		boolean[] keyUsage = null;
		final List<Extension> extensions = getExtensions();
		if (extensions != null) {
			final Asn1ValueConverter<KeyUsage> extensionConverter = KeyUsage.CONVERTER;
			for (Iterator<Extension> iterator = extensions.iterator(); iterator.hasNext();) {
				final Extension extension = iterator.next();
				if (extensionConverter.getIdentifier().equals(extension.getIdentifier())) {
					keyUsage = extensionConverter.decode(extension.getValue()).getKeyUsage();
					break;
				}
			}
		}
		return keyUsage;
	}

	/** {@inheritDoc} */
	@Override
	public java.util.Set<String> getNonCriticalExtensionOIDs() {
		final ExtensionRequest extensionRequest = getExtensionRequest();
		return extensionRequest == null ? null : extensionRequest.getNonCriticalExtensionOIDs();
	}

	/**
	 * Gets the subject public key.
	 * 
	 * @return subject public key.
	 * 
	 * @throws NoSuchAlgorithmException
	 *             if public key algorithm is unrecognized.
	 * @throws InvalidKeySpecException
	 *             if subject public isn't correctly encoded.
	 */
	public PublicKey getPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
		// The KeyFactory algorithm is chosen from the OID in SubjectPublicKeyInfo, not from the
		// signature algorithm.
		final KeyFactory keyFactory = KeyFactory.getInstance(AlgorithmMapper.getAlgorithmName("KeyFactory", this.content.publicKeyInfo.getAlgorithm()
				.getIdentifier()));
		return keyFactory.generatePublic(this.content.publicKeySpec);
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasUnsupportedCriticalExtension() {
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public int hashCode() {
		return Arrays.hashCode(this.content.encoded);
	}

	/**
	 * Gets signature algorithm name.
	 * 
	 * @return signature algorithm name.
	 */
	public String getSigAlgName() {
		final ObjectIdentifier signatureAlgorithm = this.content.signatureAlgorithm.getIdentifier();
		return AlgorithmMapper.getAlgorithmName("Signature", signatureAlgorithm);
	}

	/**
	 * Gets signature algorithm identifier.
	 * 
	 * @return signature algorithm identifier.
	 */
	public String getSigAlgOID() {
		return this.content.signatureAlgorithm.getIdentifier().toString();
	}

	/**
	 * Gets signature algorithm parameters.
	 * 
	 * @return signature algorithm parameters, or <code>null</code> if there is no signature algorithm parameters in encoded form.
	 */
	public byte[] getSigAlgParams() {
		return this.content.signatureAlgorithm.getParameters();
	}

	/**
	 * Gets DER-encoded signature of this Certification Request.
	 * 
	 * @return DER-encoded signature.
	 */
	public byte[] getSignature() {
		return this.content.signature.clone();
	}

	/**
	 * Gets subject X.500 principal. The result does not contain the subject alternative names, that are presented in the subject alternative name extension.
	 * 
	 * @return the subject X.500 principal.
	 */
	public X500Principal getSubjectX500Principal() {
		return this.content.subject;
	}

	/**
	 * Gets the encoded form of CertificationRequestInfo. That is, the part which is covered by signature.
	 * 
	 * @return the encoded CertificationRequestInfo.
	 */
	public byte[] getTBSCertificationRequest() {
		return this.content.tbsCertificationRequest.clone();
	}

	/**
	 * Gets version number.
	 * 
	 * @return version number.
	 */
	public int getVersion() {
		// PKCS#10 encodes version 1 as INTEGER 0, so a stored 0 is reported as 1.
		return this.content.version + 1;
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		Formatter formatter = new Formatter();

		formatter.format("[%n");
		formatter.format("  Version: V%d%n", this.content.version + 1);
		formatter.format("  Subject: %s%n", this.content.subject);
		{
			final ObjectIdentifier pkAlgorithm = this.content.publicKeyInfo.getAlgorithm().getIdentifier();
			final byte[] parameters = this.content.publicKeyInfo.getAlgorithm().getParameters();
			formatter.format("%n  Key: algorithm = %s, OID = %s,%n    parameters = %n%s%n    key = %n%s%n",
					AlgorithmMapper.getAlgorithmName("KeyFactory", pkAlgorithm), pkAlgorithm, parameters == null ? "" : Hex.encode(parameters, 1, 16), Hex.encode(
							this.content.publicKeyInfo.getKey(), 1, 16));
		}
		if (this.content.attributes == null) {
			formatter.format("%n  Attributes: %d%n", 0);
		} else {
			formatter.format("%n  Attributes: %d%n", this.content.attributes.size());
			int count = 0;
			for (java.util.Iterator<Entry<ObjectIdentifier, List<byte[]>>> iterator = this.content.attributes.entrySet().iterator(); iterator.hasNext();) {
				Entry<ObjectIdentifier, List<byte[]>> entry = iterator.next();
				ObjectIdentifier identifier = entry.getKey();
				Asn1ValueConverter<?> converter = getAttributeConverter(identifier);
				// Attribute types with no registered converter are still printed, through a
				// generic converter.
				if (converter == null) {
					converter = new UnknownValueConverter();
				}
				List<byte[]> values = entry.getValue();
				formatter.format("[%d] Attribute: name = %s, OID = %s, values: %d%n", ++count, converter.getName(), identifier, values.size());
				for (Iterator<byte[]> valueIt = values.iterator(); valueIt.hasNext();) {
					byte[] value = valueIt.next();
					formatter.format("  value = %s%n", converter.toString(value));
				}
			}
		}
		{
			final ObjectIdentifier signatureAlgorithm = this.content.signatureAlgorithm.getIdentifier();
			final byte[] parameters = this.content.signatureAlgorithm.getParameters();
			formatter.format("%n  Signature: algorithm = %s, OID = %s,%n    parameters = %n%s%n    signature = %n%s%n",
					AlgorithmMapper.getAlgorithmName("Signature", signatureAlgorithm), signatureAlgorithm, parameters == null ? "" : Hex.encode(parameters, 1, 16),
					Hex.encode(this.content.signature, 1, 16));
		}
		formatter.format("]");
		return formatter.toString();
	}

	/**
	 * Verifies signature of this Certification Request.
	 * @return result of signature verification.
	 *
	 * @throws NoSuchAlgorithmException if underlying JCA instance does not provide signature verification with public key algorithm or signature algorithm.
	 * @throws InvalidKeySpecException if public key encoded could not be decoded.
	 * @throws InvalidKeyException if this Certification Request contains invalid key.
	 * @throws SignatureException if this Certification Request contains signature with invalid form.
	 */
	public boolean verify() throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException, SignatureException {
		// Checks the signature against the key inside the request itself.
		return verify(getPublicKey());
	}

	/**
	 * Verifies signature of this Certification Request.
	 *
	 * @param publicKey public key that is used for signature validation.
	 * @return result of signature verification.
	 *
	 * @throws NoSuchAlgorithmException if underlying JCA instance does not provide signature verification with specified public key algorithm or signature algorithm.
	 * @throws InvalidKeyException	if <code>publicKey</code> parameter contains invalid key or it has key type that is incompatible with this Certification Request.
	 * @throws SignatureException if this Certification Request contains signature with invalid form.
	 */
	public boolean verify(PublicKey publicKey) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
		// The JCA algorithm is looked up by name from the signature algorithm OID.
		Signature signature = Signature.getInstance(getSigAlgName());
		return verify(signature, publicKey);
	}

	/**
	 * Verifies signature of this Certification Request. <code>signature</code> parameter is reinitialized with specified public key.
	 *
	 * @param signature JCA Signature object that is used for signature validation.
	 * @param publicKey public key that is used for signature validation.
	 * @return result of signature validation.
	 *
	 * @throws InvalidKeyException	if <code>publicKey</code> parameter contains invalid key or it has key type that is incompatible with this Certification Request.
	 * @throws SignatureException if this Certification Request contains signature with invalid form.
	 */
	public boolean verify(Signature signature, PublicKey publicKey) throws InvalidKeyException, SignatureException {
		// initVerify resets the object, so any earlier state in the caller's Signature is
		// discarded.
		signature.initVerify(publicKey);
		// Verifies over the exact bytes as received, not over a re-encoding.
		signature.update(this.content.tbsCertificationRequest);
		return signature.verify(this.content.signature);
	}

	/**
	 * Internal snapshot of certification request data. Instances of this class are immutable.
	 *
	 */
	static final class CertificationRequestInfo {

		/**
		 * Version.
		 */
		private final int version;

		/**
		 * Subject.
		 */
		private final X500Principal subject;

		/**
		 * Public key.
		 */
		private final SubjectPublicKeyInfo publicKeyInfo;

		/**
		 * Key specification.
		 */
		private final X509EncodedKeySpec publicKeySpec;

		/**
		 * Map from attribute identifiers to list of encoded values.
		 */
		private final Map<ObjectIdentifier, List<byte[]>> attributes;

		/**
		 * Encoded certification request info.
		 */
		private final byte[] tbsCertificationRequest;

		/**
		 * Signature algorithm.
		 */
		private final AlgorithmIdentifier signatureAlgorithm;

		/**
		 * Signature.
		 */
		private final byte[] signature;

		/**
		 * Encoded CertificationRequest data structure.
		 */
		private final byte[] encoded;

		/**
		 * Parses one CertificationRequest SEQUENCE from the reader. Listeners capture raw bytes as
		 * they are read, so the stored encodings are the exact input bytes, not a re-encoding.
		 */
		CertificationRequestInfo(Asn1Reader reader) throws IOException {
			final ByteArrayOutputStream encoded = new ByteArrayOutputStream(1024);
			// Records every byte of the outer SEQUENCE. equals and hashCode compare this whole
			// encoding, signature included.
			reader.addListener(encoded);
			{
				final Asn1Reader requestReader = reader.readConstructed(Asn1Tags.SEQUENCE_TAG);
				{
					final ByteArrayOutputStream content = new ByteArrayOutputStream(1024);
					// The listener must be attached before CertificationRequestInfo is read and
					// removed before the signature algorithm is read. The captured bytes are then
					// exactly what the signature covers.
					requestReader.addListener(content);
					{
						final Asn1Reader requestInfo = requestReader.readConstructed(Asn1Tags.SEQUENCE_TAG);
						this.version = requestInfo.readInteger(Asn1Tags.INTEGER_TAG);
						this.subject = new X500Principal(requestInfo.readElement());
						{
							final ByteArrayOutputStream publicKeyInfoBytes = new ByteArrayOutputStream(256);
							// Captures the SubjectPublicKeyInfo bytes as they appear in the
							// request, so the key spec is built from the signed encoding.
							requestInfo.addListener(publicKeyInfoBytes);
							this.publicKeyInfo = new SubjectPublicKeyInfo(requestInfo);
							requestInfo.removeListener(publicKeyInfoBytes);
							this.publicKeySpec = new X509EncodedKeySpec(publicKeyInfoBytes.toByteArray());
						}
						final Map<ObjectIdentifier, List<byte[]>> attributes;
						// The [0] attributes field is treated as optional when parsing. Without
						// it, attributes stay null.
						if (requestInfo.hasNext(Asn1Tag.Type.CONTEXT, 0)) {
							// Keeps attribute types in the order they first appear. toString lists
							// them in that order.
							attributes = new LinkedHashMap<ObjectIdentifier, List<byte[]>>();
							final Asn1Reader attributesTag = requestInfo.readConstructed(Asn1Tag.Type.CONTEXT, 0);
							while (attributesTag.hasNext(Asn1Tags.SEQUENCE_TAG)) {
								final Asn1Reader attributeTag = attributesTag.readConstructed(Asn1Tags.SEQUENCE_TAG);
								final ObjectIdentifier oid = attributeTag.readObjectIdentifier(Asn1Tags.OBJECT_IDENTIFIER_TAG);
								final List<byte[]> values;
								{
									// Repeated attribute types merge their values into one list,
									// in encounter order.
									List<byte[]> existed = attributes.get(oid);
									if (existed == null) {
										existed = new ArrayList<byte[]>(1);
										attributes.put(oid, existed);
									}
									values = existed;
								}
								final Asn1Reader valuesTag = attributeTag.readConstructed(Asn1Tags.SET_TAG);
								while (valuesTag.hasNext()) {
									values.add(valuesTag.readElement());
								}
								valuesTag.close();
								// An attribute carrying a second SET after its values is rejected.
								if (attributeTag.hasNext(Asn1Tags.SET_TAG)) {
									// CertificationRequestInfo.attributes.{_OID}.valuesWithContext
									throw new Asn1Exception("attribute.valuesWithContext is not supported");
								}
								attributeTag.close();
							}
							attributesTag.close();
						} else {
							attributes = null;
						}
						// An empty [0] is stored as null too, so the getters never see an empty
						// map.
						if (attributes == null || attributes.isEmpty()) {
							this.attributes = null;
						} else {
							this.attributes = attributes;
							// The cast holds because every list in this map was created as an
							// ArrayList above.
							for (Iterator<Entry<ObjectIdentifier, List<byte[]>>> iterator = this.attributes.entrySet().iterator(); iterator.hasNext();) {
								Entry<ObjectIdentifier, List<byte[]>> entry = iterator.next();
								((ArrayList<byte[]>) entry.getValue()).trimToSize();
							}
						}
						requestInfo.close();
					}
					requestReader.removeListener(content);
					this.tbsCertificationRequest = content.toByteArray();
				}
				this.signatureAlgorithm = new AlgorithmIdentifier(requestReader);
				this.signature = requestReader.readBitString(Asn1Tags.BIT_STRING_TAG);
				// implicitly check for 'end-of-data'.
				requestReader.close();
				reader.removeListener(encoded);
				this.encoded = encoded.toByteArray();
			}
		}

		/**
		 * Builds and signs a new request. The signature object is initialised for signing and then
		 * re-initialised for verifying with the given keys.
		 */
		CertificationRequestInfo(int version, X500Principal subject, Map<ObjectIdentifier, List<byte[]>> attributes, Signature signature, PublicKey publicKey,
				PrivateKey privateKey) throws IOException, NoSuchAlgorithmException, InvalidKeyException, SignatureException {
			ByteArrayOutputStream encoded = new ByteArrayOutputStream(1024);
			Asn1Writer asn1Writer = new Asn1Writer(encoded);
			{
				final Asn1Writer certificationRequest = asn1Writer.writeConstructed(Asn1Tags.SEQUENCE_TAG);
				{
					final ByteArrayOutputStream content = new ByteArrayOutputStream(1024);
					certificationRequest.addListener(content);
					{
						final Asn1Writer certificationRequestInfo = certificationRequest.writeConstructed(Asn1Tags.SEQUENCE_TAG);
						// The fields are assigned inline, in the order the DER encoding is
						// written.
						certificationRequestInfo.writeInteger(Asn1Tags.INTEGER_TAG, this.version = version);
						certificationRequestInfo.writeElement((this.subject = subject).getEncoded());
						{
							// The public key's encoding is written unchanged as the
							// SubjectPublicKeyInfo.
							final byte[] keyContent = publicKey.getEncoded();
							this.publicKeyInfo = new SubjectPublicKeyInfo(keyContent);
							this.publicKeySpec = new X509EncodedKeySpec(keyContent);
							certificationRequestInfo.writeElement(keyContent);
						}
						// A null or empty map is stored as null, matching the parsing constructor.
						this.attributes = attributes == null || attributes.isEmpty() ? null : attributes;
						{
							// The [0] attributes element is always written, even when there are no
							// attributes. Parsing such an encoding still yields null attributes.
							final Asn1Writer attributesTag = certificationRequestInfo.writeConstructed(Asn1Tag.Type.CONTEXT, 0);
							if (attributes != null) {
								Iterator<Entry<ObjectIdentifier, List<byte[]>>> attrIterator = attributes.entrySet().iterator();
								while (attrIterator.hasNext()) {
									Entry<ObjectIdentifier, List<byte[]>> attribute = attrIterator.next();
									final Asn1Writer attributeTag = attributesTag.writeConstructed(Asn1Tags.SEQUENCE_TAG);
									final ObjectIdentifier oid = attribute.getKey();
									attributeTag.writeObjectIdentifier(Asn1Tags.OBJECT_IDENTIFIER_TAG, oid);
									final Asn1Writer valuesTag = attributeTag.writeConstructed(Asn1Tags.SET_TAG);
									{
										Iterator<byte[]> valuesIterator = attribute.getValue().iterator();
										while (valuesIterator.hasNext()) {
											byte[] value = valuesIterator.next();
											valuesTag.writeElement(value);
										}
									}
									valuesTag.close();
									attributeTag.close();
								}
							}
							attributesTag.close();
						}
						certificationRequestInfo.close();
					}
					// The listener is removed before the algorithm identifier is written, so the
					// signed bytes cover CertificationRequestInfo only.
					certificationRequest.removeListener(content);
					this.tbsCertificationRequest = content.toByteArray();
				}
				// The algorithm identifier is looked up from the Signature object's algorithm
				// name.
				this.signatureAlgorithm = new AlgorithmIdentifier(AlgorithmMapper.getAlgorithmIdentifier("Signature", signature.getAlgorithm()));
				this.signatureAlgorithm.write(certificationRequest);
				signature.initSign(privateKey);
				signature.update(this.tbsCertificationRequest);
				this.signature = signature.sign();
				certificationRequest.writeBitString(Asn1Tags.BIT_STRING_TAG, 0, this.signature);
				// A self-check: a public key that does not match the private key fails with
				// InvalidKeyException instead of producing a request that cannot be verified.
				signature.initVerify(publicKey);
				signature.update(this.tbsCertificationRequest);
				if (!signature.verify(this.signature)) {
					throw new InvalidKeyException("public and private keys do not match");
				}
				certificationRequest.close();
				asn1Writer.close();
				this.encoded = encoded.toByteArray();
			}
		}

	}

}
