package ru.meldator.asn1.x509;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.oid.ObjectIdentifier;
import ru.meldator.oid.PKCSObjectIdentifiers;

/**
 * The AlgorithmMapper utility class used to map algorithm names and algorithm identifiers.
 */
@ExcludeObfuscation
public class AlgorithmMapper {
    /**
     * Keys use the provider alias format, Alg.Alias.<type>.<oid> and Alg.Alias.<type>.OID.<oid>,
     * mapping to a preferred name. These entries are consulted before any installed provider.
     */
    private static final Map<String, String> override = new ConcurrentHashMap<String, String>();

    static {
        // Registered at class load, so these names and identifiers win over whatever aliases the
        // providers declare.
        mapAlgorithm("MessageDigest", "MD2", PKCSObjectIdentifiers.id_md2);
        mapAlgorithm("MessageDigest", "MD5", PKCSObjectIdentifiers.id_md5);
        mapAlgorithm("MessageDigest", "SHA-1", PKCSObjectIdentifiers.id_sha1);
        mapAlgorithm("MessageDigest", "SHA-224", PKCSObjectIdentifiers.id_sha224);
        mapAlgorithm("MessageDigest", "SHA-256", PKCSObjectIdentifiers.id_sha256);
        mapAlgorithm("MessageDigest", "SHA-384", PKCSObjectIdentifiers.id_sha384);
        mapAlgorithm("MessageDigest", "SHA-512", PKCSObjectIdentifiers.id_sha512);
        mapAlgorithm("KeyFactory", "RSA", PKCSObjectIdentifiers.rsaEncryption);
        mapAlgorithm("KeyFactory", "DSA", PKCSObjectIdentifiers.id_dsa);
        mapAlgorithm("KeyFactory", "EC", PKCSObjectIdentifiers.id_ecPublicKey);
        mapAlgorithm("Signature", "MD2withRSA", PKCSObjectIdentifiers.md2WithRSAEncryption);
        mapAlgorithm("Signature", "MD5withRSA", PKCSObjectIdentifiers.md5WithRSAEncryption);
        mapAlgorithm("Signature", "SHA1withRSA", PKCSObjectIdentifiers.sha1WithRSAEncryption);
        mapAlgorithm("Signature", "SHA224withRSA", PKCSObjectIdentifiers.sha224WithRSAEncryption);
        mapAlgorithm("Signature", "SHA256withRSA", PKCSObjectIdentifiers.sha256WithRSAEncryption);
        mapAlgorithm("Signature", "SHA384withRSA", PKCSObjectIdentifiers.sha384WithRSAEncryption);
        mapAlgorithm("Signature", "SHA512withRSA", PKCSObjectIdentifiers.sha512WithRSAEncryption);
        mapAlgorithm("Signature", "SHA1withDSA", PKCSObjectIdentifiers.id_dsa_with_sha1);
        mapAlgorithm("Signature", "SHA224withDSA", PKCSObjectIdentifiers.id_dsa_with_sha224);
        mapAlgorithm("Signature", "SHA256withDSA", PKCSObjectIdentifiers.id_dsa_with_sha256);
        mapAlgorithm("Signature", "SHA1withECDSA", PKCSObjectIdentifiers.ecdsa_with_SHA1);
        mapAlgorithm("Signature", "SHA224withECDSA", PKCSObjectIdentifiers.ecdsa_with_SHA224);
        mapAlgorithm("Signature", "SHA256withECDSA", PKCSObjectIdentifiers.ecdsa_with_SHA256);
        mapAlgorithm("Signature", "SHA384withECDSA", PKCSObjectIdentifiers.ecdsa_with_SHA384);
        mapAlgorithm("Signature", "SHA512withECDSA", PKCSObjectIdentifiers.ecdsa_with_SHA512);
    }

    /**
     * Only static methods are offered, so instances cannot be created.
     */
    private AlgorithmMapper() {
        super();
    }

    /**
     * Returns the algorithm identifier for algorithm with the given name and service type.
     *
     * @param serviceType the service type, one of: <code>KeyPairGenerator, KeyFactory, AlgorithmParameters</code> etc.,
     * must not be <code>null</code>
     * @param name the algorithm name, must not be <code>null</code>
     *
     * @return the algorithm identifier
     *
     * @throws IllegalArgumentException if {@code serviceType} or {@code name} is <code>null</code>
     * @throws java.security.NoSuchAlgorithmException if no mapping is found and the name is not an object
     * identifier itself
     */
    public static ObjectIdentifier getAlgorithmIdentifier(String serviceType, String name)
            throws NoSuchAlgorithmException {
        if (serviceType == null) {
            throw new IllegalArgumentException("{serviceType} is null");
        }
        if (name == null) {
            throw new IllegalArgumentException("{name} is null");
        }
        // Lookup order is the override map, then providers in Security.getProviders() order, then
        // the name parsed as an identifier itself.
        ObjectIdentifier identifier = getNameToIdentifierMapping(override, serviceType, name);
        if (identifier == null) {
            for (Provider provider : Security.getProviders()) {
                identifier = getNameToIdentifierMapping(provider, serviceType, name);
                if (identifier != null) {
                    return identifier;
                }
            }
            // Only IllegalArgumentException from parsing is turned into NoSuchAlgorithmException.
            try {
                identifier = ObjectIdentifier.parseObjectIdentifier(name);
            } catch (IllegalArgumentException e) {
                throw new NoSuchAlgorithmException(String.format("OID for %s:%s not found", serviceType, name));
            }
        }
        return identifier;
    }

    /**
     * Returns the algorithm name for algorithm with the given identifier and service type.
     *
     * @param serviceType the service type, one of: <code>KeyPairGenerator, KeyFactory, AlgorithmParameters</code> etc.,
     * must not be <code>null</code>
     * @param identifier the algorithm identifier, must not be <code>null</code>
     *
     * @return the algorithm name
     *
     * @throws IllegalArgumentException if {@code serviceType} or {@code identifier} is <code>null</code>
     */
    public static String getAlgorithmName(String serviceType, ObjectIdentifier identifier) {
        if (serviceType == null) {
            throw new IllegalArgumentException("{serviceType} is null");
        }
        if (identifier == null) {
            throw new IllegalArgumentException("{identifier} is null");
        }
        String name = getIdentifierToNameMapping(override, serviceType, identifier);
        if (name == null) {
            for (Provider provider : Security.getProviders()) {
                name = getIdentifierToNameMapping(provider, serviceType, identifier);
                if (name != null) {
                    return name;
                }
            }
            // With no mapping, the identifier's string form is returned instead of failing.
            name = identifier.toString();
        }
        return name;
    }

    private static String getIdentifierToNameMapping(Map<?, ?> mapping, String serviceType, ObjectIdentifier identifier) {
        // For type Signature and an identifier printing as 1.2.3, the key is
        // Alg.Alias.Signature.1.2.3.
        String mappingKey = String.format("Alg.Alias.%s.%s", serviceType, identifier);
        // An exact key lookup comes first. The case-insensitive scan below only runs when it
        // misses. Non-string keys or values, possible in a Provider, are skipped.
        String algorithmName = (String) mapping.get(mappingKey);
        if (algorithmName == null) {
            for (Map.Entry<?, ?> entry : mapping.entrySet()) {
                if (entry.getKey() instanceof String && entry.getValue() instanceof String) {
                    if (mappingKey.equalsIgnoreCase((String) entry.getKey())) {
                        algorithmName = (String) entry.getValue();
                        break;
                    }
                }
            }
        }
        return algorithmName;
    }

    private static ObjectIdentifier getNameToIdentifierMapping(Map<?, ?> mapping, String serviceType, String name) {
        // Both the key prefix and the alias value are matched ignoring case. The first entry in
        // map iteration order whose suffix parses wins, so several aliases for one name give no
        // fixed choice.
        String mappingKey = String.format("Alg.Alias.%s.OID.", serviceType);
        ObjectIdentifier identifier = null;
        for (Map.Entry<?, ?> entry : mapping.entrySet()) {
            if (entry.getKey() instanceof String && entry.getValue() instanceof String) {
                String algorithmIdentifier = (String) entry.getKey();
                // Keys shorter than the prefix fail the region match and are skipped.
                if (mappingKey.regionMatches(true, 0, algorithmIdentifier, 0, mappingKey.length())) {
                    if (name.equalsIgnoreCase((String) entry.getValue())) {
                        try {
                            identifier = ObjectIdentifier
                                    .parseObjectIdentifier(algorithmIdentifier.substring(mappingKey.length()));
                            break;
                        } catch (IllegalArgumentException e) {
                            // malformed OID suffix, try the next entry
                        }
                    }
                }
            }
        }
        return identifier;
    }

    /**
     * Maps the algorithm to the preferred name and identifier.
     *
     * @param serviceType the service type, one of: <code>KeyPairGenerator, KeyFactory, AlgorithmParameters</code> etc.,
     * must not be <code>null</code>
     * @param preferredName the preferred name, must not be <code>null</code>
     * @param preferredIdentifier the preferred identifier, must not be <code>null</code>
     *
     * @throws IllegalArgumentException if {@code serviceType}, {@code preferredName} or {@code preferredIdentifier}
     * is <code>null</code>
     */
    public static void mapAlgorithm(String serviceType, String preferredName, ObjectIdentifier preferredIdentifier) {
        if (serviceType == null) {
            throw new IllegalArgumentException("{serviceType} is null");
        }
        if (preferredName == null) {
            throw new IllegalArgumentException("{preferredName} is null");
        }
        if (preferredIdentifier == null) {
            throw new IllegalArgumentException("{preferredIdentifier} is null");
        }
        // The first key serves identifier-to-name lookups. The OID-prefixed key serves
        // name-to-identifier lookups, so both directions see the mapping.
        override.put(String.format("Alg.Alias.%s.%s", serviceType, preferredIdentifier), preferredName);
        override.put(String.format("Alg.Alias.%s.OID.%s", serviceType, preferredIdentifier), preferredName);
    }
}
