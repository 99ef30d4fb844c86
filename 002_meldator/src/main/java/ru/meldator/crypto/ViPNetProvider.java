/*
 * Builds a JCA security provider that maps GOST digest, cipher, MAC, key generation, key factory,
 * signature, key agreement and key store names and object identifiers to implementation class
 * names, after first running a reflective checksum check on the packaged module. The constructor
 * calls verifySignature before registering anything. Then, inside a privileged block, it puts
 * every service entry and records selected implementation class names in classesToInspect.
 * testClasses walks that list, loading each class once into nameToClassMap and passing it to
 * ClassInspector.inspect. doSelfTest appends the cipher and MAC implementations to the same list
 * on its first call and reruns the inspection.
 */
package ru.meldator.crypto;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.Provider;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.crypto.inspector.ClassInspector;
import ru.meldator.crypto.inspector.Inspectable;
import ru.meldator.crypto.inspector.JCryptoSignatureException;
import ru.meldator.oid.GOSTObjectIdentifiers;
import ru.meldator.oid.TK26ObjectIdentifiers;

@ExcludeObfuscation
public final class ViPNetProvider extends Provider {

    /**
     * Provider name that getInstance(alg, providerName) lookups match; the constructor passes the
     * same literal to the superclass rather than this constant, so the two must be changed
     * together.
     */
    public static final String                NAME            = "ViPNet";

    /**
     * Matches the literal 2.6D given to the superclass; keep them in step, since hashCode folds
     * the superclass version into its result.
     */
    public static final double                VERSION         = 2.6;

    /**
     * Identical to the info literal the constructor passes to the superclass; equals and hashCode
     * both read the info string, not this field.
     */
    private static final String               INFO            = "ViPNet Crypto Provider (implements GOST 28147-89, GOST R 34.10-2001, GOST R 34.10-2012, GOST R 34.11-94, GOST R 34.11-2012)";

    /**
     * Ordered class names for testClasses: the constructor adds ten (four digests and six
     * signature classes) and doSelfTest appends five more once, so the list holds either 10 or 15
     * entries.
     */
    private final List<String> classesToInspect = new ArrayList();

    /**
     * Cache from class name to loaded Class, filled by testClasses so later passes, such as each
     * doSelfTest call, skip Class.forName for names already loaded.
     */
    private final Map<String, Class<? extends Inspectable>> nameToClassMap = new HashMap();

    /**
     * Inspects the listed classes in list order and stops at the first failure. A name that cannot
     * be loaded raises IllegalStateException carrying only the name, without the
     * ClassNotFoundException as cause, and any exception from ClassInspector.inspect propagates
     * unchanged. It reads and writes both fields with no locking of its own, so calls after
     * construction go through the synchronized doSelfTest.
     */
    private void testClasses() {
        for (String c : classesToInspect) {

            // Null means not yet loaded; failed names are never stored, so they are retried and
            // fail again on the next pass.
            Object clazz = nameToClassMap.get(c);
            if (clazz == null) {

                // Load and cache the class on first use
                try {
                    Class cl = Class.forName(c);
                    clazz = cl;
                    nameToClassMap.put(c, cl);
                } catch (ClassNotFoundException ex) {
                    throw new IllegalStateException("Unable to load class: " + c);
                }
            }
            // Runs for cached and freshly loaded classes alike, so every pass reinspects the whole
            // list, not just new names.
            ClassInspector.inspect((Class<? extends Inspectable>) clazz);
        }
    }

    /**
     * Order matters: the checksum check runs before any service is put. If it throws
     * JCryptoSignatureException, which must be unchecked because this constructor declares no
     * throws clause, construction fails and no algorithm becomes reachable through this object.
     */
    public ViPNetProvider() {
        super("ViPNet", 2.6D, "ViPNet Crypto Provider (implements GOST 28147-89, GOST R 34.10-2001, GOST R 34.10-2012, GOST R 34.11-94, GOST R 34.11-2012)");

        verifySignature();

        // The anonymous action refers to the provider through this local; as a nested class of
        // this type it can still call the private testClasses and reach the private list.
        final ViPNetProvider provider = this;
        // Provider.put can require a security permission when a SecurityManager is installed;
        // doPrivileged lets the registration succeed on this class's own permissions even when the
        // code constructing the provider lacks them.
        AccessController.doPrivileged(new PrivilegedAction() {

            public Object run() {
                // Every service follows one pattern: a "Type.Name" key mapping to the
                // implementation class name, "Type.Name Attribute" keys such as ImplementedIn, and
                // "Alg.Alias.Type.X" keys that redirect X to the standard name. Class names are
                // resolved only when getInstance creates an instance.
                provider.put("MessageDigest.GOST3411-94", "ru.meldator.crypto.gost3411.GostR341194CryptoProDigestSpi");
                provider.put("MessageDigest.GOST3411-94 ImplementedIn", "Software");
                provider.put("Alg.Alias.MessageDigest.GOST3411-94-CryptoPro", "GOST3411-94");
                // Two alias forms per object identifier, the bare dotted string and the
                // "OID."-prefixed one, so getInstance succeeds with either spelling.
                provider.put("Alg.Alias.MessageDigest." + GOSTObjectIdentifiers.id_GostR3411_94, "GOST3411-94");
                provider.put("Alg.Alias.MessageDigest.OID." + GOSTObjectIdentifiers.id_GostR3411_94, "GOST3411-94");
                // An extra alias written as a literal dotted string, with no "OID." twin, pointing
                // at the same GOST3411-94 implementation.
                provider.put("Alg.Alias.MessageDigest.1.2.643.2.2.30.1", "GOST3411-94");

                // Only some implementations are queued here; the cipher, MAC and HMAC classes join
                // the inspection list only through doSelfTest.
                provider.classesToInspect.add("ru.meldator.crypto.gost3411.GostR341194CryptoProDigestSpi");

                // A second GOST R 34.11-94 digest class, reachable by its own name and by the
                // single numeric alias below, with no "OID." form.
                provider.put("MessageDigest.GOST3411-94-Test", "ru.meldator.crypto.gost3411.GostR341194TestDigestSpi");
                provider.put("MessageDigest.GOST3411-94-Test ImplementedIn", "Software");
                provider.put("Alg.Alias.MessageDigest.1.2.643.2.2.30.0", "GOST3411-94-Test");

                provider.classesToInspect.add("ru.meldator.crypto.gost3411.GostR341194TestDigestSpi");

                provider.put("MessageDigest.GOST3411-2012-256", "ru.meldator.crypto.gost3411.GostR341112v256Spi");
                provider.put("MessageDigest.GOST3411-2012-256 ImplementedIn", "Software");
                provider.put("Alg.Alias.MessageDigest." + TK26ObjectIdentifiers.id_tc26_gost3411_12_256, "GOST3411-2012-256");
                provider.put("Alg.Alias.MessageDigest.OID." + TK26ObjectIdentifiers.id_tc26_gost3411_12_256, "GOST3411-2012-256");

                provider.classesToInspect.add("ru.meldator.crypto.gost3411.GostR341112v256Spi");

                provider.put("MessageDigest.GOST3411-2012-512", "ru.meldator.crypto.gost3411.GostR341112v512Spi");
                provider.put("MessageDigest.GOST3411-2012-512 ImplementedIn", "Software");
                provider.put("Alg.Alias.MessageDigest." + TK26ObjectIdentifiers.id_tc26_gost3411_12_512, "GOST3411-2012-512");
                provider.put("Alg.Alias.MessageDigest.OID." + TK26ObjectIdentifiers.id_tc26_gost3411_12_512, "GOST3411-2012-512");

                provider.classesToInspect.add("ru.meldator.crypto.gost3411.GostR341112v512Spi");

                provider.put("KeyGenerator.GOST28147-89", "ru.meldator.crypto.gost28147.Gost28147KeyGeneratorSpi");
                provider.put("KeyGenerator.GOST28147-89 ImplementedIn", "Software");
                provider.put("Alg.Alias.KeyGenerator." + GOSTObjectIdentifiers.id_Gost28147_89, "GOST28147-89");
                provider.put("Alg.Alias.KeyGenerator.OID." + GOSTObjectIdentifiers.id_Gost28147_89, "GOST28147-89");

                provider.put("SecretKeyFactory.GOST28147-89", "ru.meldator.crypto.gost28147.Gost28147SecretKeyFactorySpi");
                provider.put("SecretKeyFactory.GOST28147-89 ImplementedIn", "Software");

                provider.put("Alg.Alias.SecretKeyFactory." + GOSTObjectIdentifiers.id_Gost28147_89, "GOST28147-89");
                provider.put("Alg.Alias.SecretKeyFactory.OID." + GOSTObjectIdentifiers.id_Gost28147_89, "GOST28147-89");

                provider.put("Cipher.GOST28147-89", "ru.meldator.crypto.gost28147.Gost28147CipherSpi");
                provider.put("Cipher.GOST28147-89 ImplementedIn", "Software");
                // SupportedModes and SupportedPaddings are "|"-separated lists the JCA checks when
                // a transformation such as "GOST28147-89/CBC/PKCS5PADDING" names a mode or
                // padding, so a mode or padding missing from these lists makes getInstance pass
                // this provider over.
                provider.put("Cipher.GOST28147-89 SupportedModes", "ECB|OFB|CFB|CBC");
                provider.put("Cipher.GOST28147-89 SupportedPaddings", "NOPADDING|ISO10126PADDING|PKCS5PADDING");
                // SupportedKeyClasses lets the JCA's delayed provider selection choose this
                // provider only for keys whose class appears in the "|"-separated list.
                provider.put("Cipher.GOST28147-89 SupportedKeyClasses", "ru.meldator.crypto.gost28147.Gost28147SecretKey");

                provider.put("Alg.Alias.Cipher." + GOSTObjectIdentifiers.id_Gost28147_89, "GOST28147-89");
                provider.put("Alg.Alias.Cipher.OID." + GOSTObjectIdentifiers.id_Gost28147_89, "GOST28147-89");

                provider.put("AlgorithmParameters.GOST28147-89", "ru.meldator.crypto.gost28147.Gost28147AlgorithmParametersSpi");

                provider.put("Alg.Alias.AlgorithmParameters." + GOSTObjectIdentifiers.id_Gost28147_89, "GOST28147-89");
                provider.put("Alg.Alias.AlgorithmParameters.OID." + GOSTObjectIdentifiers.id_Gost28147_89, "GOST28147-89");

                // The MAC shares the standard name GOST28147-89 with the cipher but lives in the
                // separate Mac namespace, and its aliases use the distinct MAC object identifier
                // rather than the cipher's.
                provider.put("Mac.GOST28147-89", "ru.meldator.crypto.gost28147.Gost28147MacSpi");
                provider.put("Mac.GOST28147-89 ImplementedIn", "Software");
                provider.put("Mac.GOST28147-89 SupportedKeyClasses", "ru.meldator.crypto.gost28147.Gost28147SecretKey");

                provider.put("Alg.Alias.Mac." + GOSTObjectIdentifiers.id_Gost28147_89_MAC, "GOST28147-89");
                provider.put("Alg.Alias.Mac.OID." + GOSTObjectIdentifiers.id_Gost28147_89_MAC, "GOST28147-89");

                // The "$" selects a nested class of GostR3411HMacSpi, the binary-name form
                // Class.forName expects. Each HMAC accepts either of the two listed secret key
                // classes.
                provider.put("Mac.HmacGOST3411-94", "ru.meldator.crypto.gost3411.GostR3411HMacSpi$HMAC_94");
                provider.put("Mac.HmacGOST3411-94 ImplementedIn", "Software");
                provider.put("Mac.HmacGOST3411-94 SupportedKeyClasses", "ru.meldator.crypto.gost28147.Gost28147SecretKey|ru.meldator.crypto.gost3411.GostMasterSecretKey");

                provider.put("Alg.Alias.Mac." + GOSTObjectIdentifiers.id_HMACGostR3411_94, "HmacGOST3411-94");
                provider.put("Alg.Alias.Mac.OID." + GOSTObjectIdentifiers.id_HMACGostR3411_94, "HmacGOST3411-94");

                provider.put("Mac.HmacGOST3411-2012-256", "ru.meldator.crypto.gost3411.GostR3411HMacSpi$HMAC_12_256");
                provider.put("Mac.HmacGOST3411-2012-256 ImplementedIn", "Software");
                provider.put("Mac.HmacGOST3411-2012-256 SupportedKeyClasses", "ru.meldator.crypto.gost28147.Gost28147SecretKey|ru.meldator.crypto.gost3411.GostMasterSecretKey");

                provider.put("Alg.Alias.Mac." + TK26ObjectIdentifiers.id_tc26_hmac_gost_3411_12_256, "HmacGOST3411-2012-256");
                provider.put("Alg.Alias.Mac.OID." + TK26ObjectIdentifiers.id_tc26_hmac_gost_3411_12_256, "HmacGOST3411-2012-256");

                provider.put("Mac.HmacGOST3411-2012-512", "ru.meldator.crypto.gost3411.GostR3411HMacSpi$HMAC_12_512");
                provider.put("Mac.HmacGOST3411-2012-512 ImplementedIn", "Software");
                provider.put("Mac.HmacGOST3411-2012-512 SupportedKeyClasses", "ru.meldator.crypto.gost28147.Gost28147SecretKey|ru.meldator.crypto.gost3411.GostMasterSecretKey");

                provider.put("Alg.Alias.Mac." + TK26ObjectIdentifiers.id_tc26_hmac_gost_3411_12_512, "HmacGOST3411-2012-512");
                provider.put("Alg.Alias.Mac.OID." + TK26ObjectIdentifiers.id_tc26_hmac_gost_3411_12_512, "HmacGOST3411-2012-512");

                // GOST3410-2001 and GOST3410-2001DH are two nested classes of the same generator,
                // and later of the same key factory, registered under separate names and object
                // identifiers.
                provider.put("KeyPairGenerator.GOST3410-2001", "ru.meldator.crypto.gost3410.GostR341001KeyPairGeneratorSpi$Signature");
                provider.put("KeyPairGenerator.GOST3410-2001 ImplementedIn", "Software");
                provider.put("Alg.Alias.KeyPairGenerator." + GOSTObjectIdentifiers.id_GostR3410_2001, "GOST3410-2001");
                provider.put("Alg.Alias.KeyPairGenerator.OID." + GOSTObjectIdentifiers.id_GostR3410_2001, "GOST3410-2001");

                provider.put("KeyPairGenerator.GOST3410-2001DH", "ru.meldator.crypto.gost3410.GostR341001KeyPairGeneratorSpi$DH");
                provider.put("KeyPairGenerator.GOST3410-2001DH ImplementedIn", "Software");
                provider.put("Alg.Alias.KeyPairGenerator." + GOSTObjectIdentifiers.id_GostR3410_2001DH, "GOST3410-2001DH");
                provider.put("Alg.Alias.KeyPairGenerator.OID." + GOSTObjectIdentifiers.id_GostR3410_2001DH, "GOST3410-2001DH");

                provider.put("KeyPairGenerator.GOST3410-2012-256", "ru.meldator.crypto.gost3410.GostR341012v256KeyPairGeneratorSpi");
                provider.put("KeyPairGenerator.GOST3410-2012-256 ImplementedIn", "Software");
                provider.put("Alg.Alias.KeyPairGenerator." + TK26ObjectIdentifiers.id_tc26_gost3410_12_256, "GOST3410-2012-256");
                provider.put("Alg.Alias.KeyPairGenerator.OID." + TK26ObjectIdentifiers.id_tc26_gost3410_12_256, "GOST3410-2012-256");

                provider.put("KeyPairGenerator.GOST3410-2012-512", "ru.meldator.crypto.gost3410.GostR341012v512KeyPairGeneratorSpi");
                provider.put("KeyPairGenerator.GOST3410-2012-512 ImplementedIn", "Software");
                provider.put("Alg.Alias.KeyPairGenerator." + TK26ObjectIdentifiers.id_tc26_gost3410_12_512, "GOST3410-2012-512");
                provider.put("Alg.Alias.KeyPairGenerator.OID." + TK26ObjectIdentifiers.id_tc26_gost3410_12_512, "GOST3410-2012-512");

                provider.put("KeyFactory.GOST3410-2001", "ru.meldator.crypto.gost3410.GostR341001KeyFactorySpi$Signature");
                provider.put("KeyFactory.GOST3410-2001 ImplementedIn", "Software");
                provider.put("Alg.Alias.KeyFactory." + GOSTObjectIdentifiers.id_GostR3410_2001, "GOST3410-2001");
                provider.put("Alg.Alias.KeyFactory.OID." + GOSTObjectIdentifiers.id_GostR3410_2001, "GOST3410-2001");

                provider.put("KeyFactory.GOST3410-2001DH", "ru.meldator.crypto.gost3410.GostR341001KeyFactorySpi$DH");
                provider.put("KeyFactory.GOST3410-2001DH ImplementedIn", "Software");
                provider.put("Alg.Alias.KeyFactory." + GOSTObjectIdentifiers.id_GostR3410_2001DH, "GOST3410-2001DH");
                provider.put("Alg.Alias.KeyFactory.OID." + GOSTObjectIdentifiers.id_GostR3410_2001DH, "GOST3410-2001DH");

                provider.put("KeyFactory.GOST3410-2012-256", "ru.meldator.crypto.gost3410.GostR341012v256KeyFactorySpi");
                provider.put("KeyFactory.GOST3410-2012-256 ImplementedIn", "Software");
                provider.put("Alg.Alias.KeyFactory." + TK26ObjectIdentifiers.id_tc26_gost3410_12_256, "GOST3410-2012-256");
                provider.put("Alg.Alias.KeyFactory.OID." + TK26ObjectIdentifiers.id_tc26_gost3410_12_256, "GOST3410-2012-256");

                provider.put("KeyFactory.GOST3410-2012-512", "ru.meldator.crypto.gost3410.GostR341012v512KeyFactorySpi");
                provider.put("KeyFactory.GOST3410-2012-512 ImplementedIn", "Software");
                provider.put("Alg.Alias.KeyFactory." + TK26ObjectIdentifiers.id_tc26_gost3410_12_512, "GOST3410-2012-512");
                provider.put("Alg.Alias.KeyFactory.OID." + TK26ObjectIdentifiers.id_tc26_gost3410_12_512, "GOST3410-2012-512");

                // NONEwith signatures are aliased to the bare key algorithm identifier, while the
                // digest-combined signatures below get their own sign-with-digest identifiers. The
                // 2012 key identifiers also appear as KeyPairGenerator and KeyFactory aliases,
                // which is allowed because aliases are kept per service type.
                provider.put("Signature.NONEwithGOST3410-2001", "ru.meldator.crypto.gost3410.GostR341001SignatureSpi$WithoutDigest");
                provider.put("Signature.NONEwithGOST3410-2001 ImplementedIn", "Software");
                provider.put("Signature.NONEwithGOST3410-2001 SupportedKeyClasses",
                        "ru.meldator.crypto.gost3410.GostR341001PrivateKey|" + "ru.meldator.crypto.gost3410.GostR341001PublicKey");

                provider.put("Alg.Alias.Signature." + GOSTObjectIdentifiers.id_GostR3410_2001, "NONEwithGOST3410-2001");
                provider.put("Alg.Alias.Signature.OID." + GOSTObjectIdentifiers.id_GostR3410_2001, "NONEwithGOST3410-2001");

                // Each of the six signature classes is queued right after its own registration.
                provider.classesToInspect.add("ru.meldator.crypto.gost3410.GostR341001SignatureSpi$WithoutDigest");

                provider.put("Signature.GOST3411-94withGOST3410-2001", "ru.meldator.crypto.gost3410.GostR341001SignatureSpi$WithGostR341194Digest");
                provider.put("Signature.GOST3411-94withGOST3410-2001 ImplementedIn", "Software");
                provider.put("Signature.GOST3411-94withGOST3410-2001 SupportedKeyClasses",
                        "ru.meldator.crypto.gost3410.GostR341001PrivateKey|" + "ru.meldator.crypto.gost3410.GostR341001PublicKey");

                provider.put("Alg.Alias.Signature." + GOSTObjectIdentifiers.id_GostR3411_94_with_GostR3410_2001, "GOST3411-94withGOST3410-2001");
                provider.put("Alg.Alias.Signature.OID." + GOSTObjectIdentifiers.id_GostR3411_94_with_GostR3410_2001, "GOST3411-94withGOST3410-2001");

                provider.classesToInspect.add("ru.meldator.crypto.gost3410.GostR341001SignatureSpi$WithGostR341194Digest");

                provider.put("Signature.NONEwithGOST3410-2012-256", "ru.meldator.crypto.gost3410.GostR341012v256SignatureSpi$WithoutDigest");
                provider.put("Signature.NONEwithGOST3410-2012-256 ImplementedIn", "Software");
                provider.put("Signature.NONEwithGOST3410-2012-256 SupportedKeyClasses",
                        "ru.meldator.crypto.gost3410.GostR341012v256PrivateKey|" + "ru.meldator.crypto.gost3410.GostR341012v256PublicKey");

                provider.put("Alg.Alias.Signature." + TK26ObjectIdentifiers.id_tc26_gost3410_12_256, "NONEwithGOST3410-2012-256");
                provider.put("Alg.Alias.Signature.OID." + TK26ObjectIdentifiers.id_tc26_gost3410_12_256, "NONEwithGOST3410-2012-256");

                provider.classesToInspect.add("ru.meldator.crypto.gost3410.GostR341012v256SignatureSpi$WithoutDigest");

                provider.put("Signature.GOST3411-2012-256withGOST3410-2012-256", "ru.meldator.crypto.gost3410.GostR341012v256SignatureSpi$WithGostR341112Digest");
                provider.put("Signature.GOST3411-2012-256withGOST3410-2012-256 ImplementedIn", "Software");
                provider.put("Signature.GOST3411-2012-256withGOST3410-2012-256 SupportedKeyClasses",
                        "ru.meldator.crypto.gost3410.GostR341012v256PrivateKey|" + "ru.meldator.crypto.gost3410.GostR341012v256PublicKey");

                provider.put("Alg.Alias.Signature." + TK26ObjectIdentifiers.id_tc26_signwithdigest_gost3410_12_256,
                        "GOST3411-2012-256withGOST3410-2012-256");
                provider.put("Alg.Alias.Signature.OID." + TK26ObjectIdentifiers.id_tc26_signwithdigest_gost3410_12_256,
                        "GOST3411-2012-256withGOST3410-2012-256");

                provider.classesToInspect.add("ru.meldator.crypto.gost3410.GostR341012v256SignatureSpi$WithGostR341112Digest");

                provider.put("Signature.NONEwithGOST3410-2012-512", "ru.meldator.crypto.gost3410.GostR341012v512SignatureSpi$WithoutDigest");
                provider.put("Signature.NONEwithGOST3410-2012-512 ImplementedIn", "Software");
                provider.put("Signature.NONEwithGOST3410-2012-512 SupportedKeyClasses",
                        "ru.meldator.crypto.gost3410.GostR341012v512PrivateKey|" + "ru.meldator.crypto.gost3410.GostR341012v512PublicKey");

                provider.put("Alg.Alias.Signature." + TK26ObjectIdentifiers.id_tc26_gost3410_12_512, "NONEwithGOST3410-2012-512");
                provider.put("Alg.Alias.Signature.OID." + TK26ObjectIdentifiers.id_tc26_gost3410_12_512, "NONEwithGOST3410-2012-512");

                provider.classesToInspect.add("ru.meldator.crypto.gost3410.GostR341012v512SignatureSpi$WithoutDigest");

                provider.put("Signature.GOST3411-2012-512withGOST3410-2012-512", "ru.meldator.crypto.gost3410.GostR341012v512SignatureSpi$WithGostR341112Digest");
                provider.put("Signature.GOST3411-2012-512withGOST3410-2012-512 ImplementedIn", "Software");
                provider.put("Signature.GOST3411-2012-512withGOST3410-2012-512 SupportedKeyClasses",
                        "ru.meldator.crypto.gost3410.GostR341012v512PrivateKey|" + "ru.meldator.crypto.gost3410.GostR341012v512PublicKey");

                provider.put("Alg.Alias.Signature." + TK26ObjectIdentifiers.id_tc26_signwithdigest_gost3410_12_512,
                        "GOST3411-2012-512withGOST3410-2012-512");
                provider.put("Alg.Alias.Signature.OID." + TK26ObjectIdentifiers.id_tc26_signwithdigest_gost3410_12_512,
                        "GOST3411-2012-512withGOST3410-2012-512");

                provider.classesToInspect.add("ru.meldator.crypto.gost3410.GostR341012v512SignatureSpi$WithGostR341112Digest");

                provider.put("KeyAgreement.GOST3410-2001DH", "ru.meldator.crypto.gost3410.GostR341001KeyAgreementSpi");
                provider.put("KeyAgreement.GOST3410-2001DH ImplementedIn", "Software");
                provider.put("KeyAgreement.GOST3410-2001DH SupportedKeyClasses", "ru.meldator.crypto.gost3410.GostR341001PrivateKey|ru.meldator.crypto.gost3410.GostR341001PublicKey");

                provider.put("Alg.Alias.KeyAgreement." + GOSTObjectIdentifiers.id_GostR3410_2001DH, "GOST3410-2001DH");
                provider.put("Alg.Alias.KeyAgreement.OID." + GOSTObjectIdentifiers.id_GostR3410_2001DH, "GOST3410-2001DH");

                provider.put("KeyAgreement.GOST3410-2012-256DH", "ru.meldator.crypto.gost3410.GostR341012v256KeyAgreementSpi");
                provider.put("KeyAgreement.GOST3410-2012-256DH ImplementedIn", "Software");
                // Both 2012 key agreements list the 256- and 512-bit key classes, so a key of
                // either size passes the SupportedKeyClasses check under either agreement name.
                provider.put("KeyAgreement.GOST3410-2012-256DH SupportedKeyClasses", "ru.meldator.crypto.gost3410.GostR341012v256PrivateKey|ru.meldator.crypto.gost3410.GostR341012v256PublicKey|ru.meldator.crypto.gost3410.GostR341012v512PrivateKey|ru.meldator.crypto.gost3410.GostR341012v512PublicKey");

                provider.put("Alg.Alias.KeyAgreement." + TK26ObjectIdentifiers.id_tc26_agreement_gost_3410_12_256, "GOST3410-2012-256DH");
                provider.put("Alg.Alias.KeyAgreement.OID." + TK26ObjectIdentifiers.id_tc26_agreement_gost_3410_12_256, "GOST3410-2012-256DH");

                provider.put("KeyAgreement.GOST3410-2012-512DH", "ru.meldator.crypto.gost3410.GostR341012v512KeyAgreementSpi");
                provider.put("KeyAgreement.GOST3410-2012-512DH ImplementedIn", "Software");
                provider.put("KeyAgreement.GOST3410-2012-512DH SupportedKeyClasses", "ru.meldator.crypto.gost3410.GostR341012v256PrivateKey|ru.meldator.crypto.gost3410.GostR341012v256PublicKey|ru.meldator.crypto.gost3410.GostR341012v512PrivateKey|ru.meldator.crypto.gost3410.GostR341012v512PublicKey");

                provider.put("Alg.Alias.KeyAgreement." + TK26ObjectIdentifiers.id_tc26_agreement_gost_3410_12_512, "GOST3410-2012-512DH");
                provider.put("Alg.Alias.KeyAgreement.OID." + TK26ObjectIdentifiers.id_tc26_agreement_gost_3410_12_512, "GOST3410-2012-512DH");

                // Key store types carry no attributes or aliases, so they are found only by these
                // exact type names.
                provider.put("KeyStore.ViPNetDirectory", "ru.meldator.crypto.keys.ViPNetDirectoryKeyStoreSpi");

                provider.put("KeyStore.ViPNetContainer", "ru.meldator.crypto.keys.ViPNetContainerKeyStoreSpi");

                // The key transport classes are registered under the KeyStore type, so they are
                // obtained through KeyStore.getInstance with the "KeyTransport-" names, one nested
                // class per GOST R 34.10 key variant.
                provider.put("KeyStore.KeyTransport-GOST3410-2001", "ru.meldator.crypto.keys.Gost28147KeyTransportSpi$Gost341001");

                provider.put("KeyStore.KeyTransport-GOST3410-2012-256", "ru.meldator.crypto.keys.Gost28147KeyTransportSpi$Gost341012v256");

                provider.put("KeyStore.KeyTransport-GOST3410-2012-512", "ru.meldator.crypto.keys.Gost28147KeyTransportSpi$Gost341012v512");

                // Runs last, after all ten names are queued. A load or inspection failure
                // propagates out of doPrivileged and the constructor, so the partly filled
                // provider is never handed to a caller.
                provider.testClasses();

                // The action has no result; the constructor ignores doPrivileged's return value.
                return null;
            }
        });
    }

    // Verifies the module checksum through the reflectively loaded inspector
    private static void verifySignature() throws JCryptoSignatureException {
        // The method returns normally only when the reflective call completes without throwing;
        // every failure path ends in an exception.
        try {

            // Printed to standard output on every construction, before the check begins.
            System.out.println("Verifying classes.dex...");
            // The inspector is loaded by name. If the class or its check(String, String) method is
            // missing, the reflective exception falls to the last catch and is reported as an
            // inability to verify the checksum.
            Class cls = Class.forName("ru.meldator.crypto.inspector.DexCheckSumInspector");
            Method m = cls.getDeclaredMethod("check", new Class[]{String.class, String.class});
            // A String[] is an Object[], so the array is spread into the two arguments of check:
            // the module file name, then the embedded signature text. The null receiver requires
            // check to be static.
            m.invoke(null, new String[]{"jcrypto-jca.jar",
                                        "<JCRYPTO-SIGNATURE>58cc72b6bb77801199dc75a60593786bd0cb03377e53ef59c4cf71f79e582d94db7833555c95dfc6c9aa73bb6780ca47fcfd10ca60aeabd5551e59c8ee5feb90</JCRYPTO-SIGNATURE>"});

            return;
        } catch (JCryptoSignatureException ex) {
            // Rethrown as is so the broader Exception branch below cannot wrap it a second time.
            throw ex;
        } catch (InvocationTargetException ex) {
            // Failures inside check arrive wrapped. Unwrapping keeps the real cause visible:
            // runtime exceptions pass through unchanged, other causes are wrapped in
            // JCryptoSignatureException, and with no cause the wrapper itself is wrapped.
            Throwable cause = ex.getCause();
            if ((cause instanceof RuntimeException)) {
                throw ((RuntimeException) cause);
            }
            if (cause != null) {
                throw new JCryptoSignatureException(cause);
            }
            throw new JCryptoSignatureException(ex);
        } catch (Exception e) {

            // Covers reflection failures such as ClassNotFoundException, NoSuchMethodException and
            // IllegalAccessException, plus any other exception raised in the try block.
            throw new JCryptoSignatureException("Unable to verify checksum for module", e);
        }
    }

    /**
     * Synchronized so that concurrent calls do not change classesToInspect or nameToClassMap while
     * another pass iterates them. The presence of the cipher class name shows the five extra names
     * were already appended, so repeated calls leave the list at 15 entries. Each call then
     * reinspects all of them, reusing cached classes.
     */
    public final synchronized void doSelfTest() {
        if (!classesToInspect.contains("ru.meldator.crypto.gost28147.Gost28147CipherSpi")) {
            classesToInspect.add("ru.meldator.crypto.gost28147.Gost28147CipherSpi");
            classesToInspect.add("ru.meldator.crypto.gost28147.Gost28147MacSpi");
            classesToInspect.add("ru.meldator.crypto.gost3411.GostR3411HMacSpi$HMAC_94");
            classesToInspect.add("ru.meldator.crypto.gost3411.GostR3411HMacSpi$HMAC_12_256");
            classesToInspect.add("ru.meldator.crypto.gost3411.GostR3411HMacSpi$HMAC_12_512");
        }
        testClasses();
    }

    /**
     * Final and based on the exact runtime class, so only two instances of this type can compare
     * equal. super.equals applies the inherited Properties comparison before the name, version,
     * info and service-set checks.
     */
    public final boolean equals(Object o) {
        if (this == o) return true;
        if ((o != null) && (getClass() == o.getClass()) && (super.equals(o))) {
            Set<Service> services = getServices();
            ViPNetProvider that = (ViPNetProvider) o;
            Set<Service> thatServices = that.getServices();
            return (getName().equals(that.getName())) && (Double.compare(getVersion(), that.getVersion()) < 0.01D) && (getInfo().equals(that.getInfo())) && (services.equals(thatServices));
        }
        return false;
    }

    /**
     * Sums the hashes of name, version and info only. Services and properties are left out, so two
     * instances with the same name, version and info hash alike whatever they register. For
     * version 2.6 the middle term is the hash of that double's bit pattern, as Double.hashCode
     * defines it.
     */
    public final synchronized int hashCode() {
        return getName().hashCode() + new Double(getVersion()).hashCode() + getInfo().hashCode();
    }
}
