/*
 * Defines a fixed tree of object identifier constants under the root 1.2.643.7.1, built by calling
 * arc on an earlier constant so that each child extends its parent by one component. Static fields
 * initialize in textual order, so a parent must stay declared above every constant derived from
 * it. The tree has two branches, algorithms at arc 1 and constants at arc 2.
 */
package ru.meldator.oid;

import ru.meldator.annotations.ExcludeObfuscation;

@ExcludeObfuscation
public final class TK26ObjectIdentifiers {
	
	/**
	 * Root of every other constant here; changing it moves the whole tree.
	 */
	public static final ObjectIdentifier id_tc26 = new ObjectIdentifier(1, 2, 643, 7, 1);
	
	/**
	 * Algorithm branch, 1.2.643.7.1.1; sign, digest, signwithdigest, mac, cipher and agreement
	 * hang under it as arcs 1 to 6.
	 */
	public static final ObjectIdentifier id_tc26_algorithms = id_tc26.arc(1);
	
	public static final ObjectIdentifier id_tc26_sign = id_tc26_algorithms.arc(1);
	
	public static final ObjectIdentifier id_tc26_gost3410_12_256 = id_tc26_sign.arc(1);
	
	public static final ObjectIdentifier id_tc26_gost3410_12_512 = id_tc26_sign.arc(2);
	
	public static final ObjectIdentifier id_tc26_digest = id_tc26_algorithms.arc(2);
	
	public static final ObjectIdentifier id_tc26_gost3411_94 = id_tc26_digest.arc(1);
	
	public static final ObjectIdentifier id_tc26_gost3411_12_256 = id_tc26_digest.arc(2);
	
	public static final ObjectIdentifier id_tc26_gost3411_12_512 = id_tc26_digest.arc(3);
	
	public static final ObjectIdentifier id_tc26_signwithdigest = id_tc26_algorithms.arc(3);
	
	public static final ObjectIdentifier id_tc26_signwithdigest_gost3410_12_256 = id_tc26_signwithdigest.arc(2);
	
	public static final ObjectIdentifier id_tc26_signwithdigest_gost3410_12_512 = id_tc26_signwithdigest.arc(3);
	
	public static final ObjectIdentifier id_tc26_mac = id_tc26_algorithms.arc(4);
	
	public static final ObjectIdentifier id_tc26_hmac_gost_3411_12_256 = id_tc26_mac.arc(1);
	
	public static final ObjectIdentifier id_tc26_hmac_gost_3411_12_512 = id_tc26_mac.arc(2);
	
	public static final ObjectIdentifier id_tc26_cipher = id_tc26_algorithms.arc(5);
	
	public static final ObjectIdentifier id_tc26_agreement = id_tc26_algorithms.arc(6);
	
	public static final ObjectIdentifier id_tc26_agreement_gost_3410_12_256 = id_tc26_agreement.arc(1);
	
	public static final ObjectIdentifier id_tc26_agreement_gost_3410_12_512 = id_tc26_agreement.arc(2);
	
	/**
	 * Constants branch, 1.2.643.7.1.2; its sub-arcs reuse the algorithm numbering, with sign at 1,
	 * digest at 2 and cipher at 5.
	 */
	public static final ObjectIdentifier id_tc26_constants = id_tc26.arc(2);
	
	public static final ObjectIdentifier id_tc26_sign_constants = id_tc26_constants.arc(1);
	
	public static final ObjectIdentifier id_tc26_gost_3410_12_512_constants = id_tc26_sign_constants.arc(2);
	
	public static final ObjectIdentifier id_tc26_gost_3410_12_512_paramSetTest = id_tc26_gost_3410_12_512_constants.arc(0);
	
	/**
	 * Traced value: constants 1.2.643.7.1.2, then sign_constants .1, then 512_constants .2, then
	 * .1, giving 1.2.643.7.1.2.1.2.1.
	 */
	public static final ObjectIdentifier id_tc26_gost_3410_12_512_paramSetA = id_tc26_gost_3410_12_512_constants.arc(1);
	
	public static final ObjectIdentifier id_tc26_gost_3410_12_512_paramSetB = id_tc26_gost_3410_12_512_constants.arc(2);
	
	public static final ObjectIdentifier id_tc26_digest_constants = id_tc26_constants.arc(2);
	
	public static final ObjectIdentifier id_tc26_gost_3411_94_constants = id_tc26_digest_constants.arc(1);
	
	public static final ObjectIdentifier id_tc26_gost_3411_94_paramSetA = id_tc26_gost_3411_94_constants.arc(1);
	
	public static final ObjectIdentifier id_tc26_cipher_constants = id_tc26_constants.arc(5);
	
	public static final ObjectIdentifier id_tc26_gost_28147_constants = id_tc26_cipher_constants.arc(1);
	
	public static final ObjectIdentifier id_tc26_gost_28147_param_Z = id_tc26_gost_28147_constants.arc(1);
	
	/**
	 * Private so the class stays a holder of constants and is never instantiated.
	 */
	private TK26ObjectIdentifiers() {
	}
	
}
