package ru.meldator.asn1.x509;

import ru.meldator.annotations.ExcludeObfuscation;

/**
 * The CRLReason enumeration (RFC 5280, 5.3.1); code 7 is not used.
 */
@ExcludeObfuscation
public enum CRLReason {
    UNSPECIFIED(0),
    KEY_COMPROMISE(1),
    CA_COMPROMISE(2),
    AFFILIATION_CHANGED(3),
    SUPERSEDED(4),
    CESSATION_OF_OPERATION(5),
    CERTIFICATE_HOLD(6),
    REMOVE_FROM_CRL(8),
    PRIVILEGE_WITHDRAWN(9),
    AA_COMPROMISE(10);

    private final int code;

    CRLReason(int code) {
        this.code = code;
    }

    /**
     * Returns the reason for the ENUMERATED value.
     *
     * @param code the value
     * @return the reason
     * @throws IllegalArgumentException if no reason has this code
     */
    public static CRLReason decode(int code) {
        for (CRLReason reason : values()) {
            if (reason.code == code) {
                return reason;
            }
        }
        throw new IllegalArgumentException(String.format("unknown CRLReason code: %s", code));
    }
}
