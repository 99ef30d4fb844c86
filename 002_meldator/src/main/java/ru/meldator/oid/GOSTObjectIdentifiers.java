package ru.meldator.oid;

import ru.meldator.annotations.ExcludeObfuscation;

/**
 * Набор объектных идентификаторов, используемых при работе с криптографическими алгоритмами
 * на основе <b>ГОСТ</b>.
 */
@ExcludeObfuscation
public final class GOSTObjectIdentifiers {

    /**
     * Объектный идентификатор для компании Cryptopro (ООО "Крипто-Про") - "1.2.643.2.2".
     */
    public static final ObjectIdentifier id_CryptoPro = new ObjectIdentifier(1, 2, 643, 2, 2);

    /**
     * Объектный идентификатор для алгоритмов, предоставляемых компанией Cryptopro (ООО "Крипто-Про"):<p>
     * "1.2.643.2.2.*".
     */
    public static final ObjectIdentifier id_CryptoPro_algorithms = id_CryptoPro;

    /**
     * Объектный идентификатор для хэш-алгоритмов ГОСТ Р34.11, предоставляемых компанией Cryptopro (ООО "Крипто-Про"):<p>
     * "1.2.643.2.2.30.*".
     */
    public static final ObjectIdentifier id_CryptoPro_hashes = id_CryptoPro_algorithms.arc(30);

    /**
     * Объектный идентификатор для алгоритмов шифрования, предоставляемых компанией Cryptopro (ООО "Крипто-Про"):<p>
     * "1.2.643.2.2.31.*".
     */
    public static final ObjectIdentifier id_CryptoPro_encrypts = id_CryptoPro_algorithms.arc(31);

    /**
     * Объектный идентификатор для алгоритмов электронной подписи, предоставляемых компанией Cryptopro (ООО "Крипто-Про"):<p>
     * "1.2.643.2.2.32.*".
     */
    public static final ObjectIdentifier id_CryptoPro_signs = id_CryptoPro_algorithms.arc(32);

    /**
     * Объектный идентификатор для алгоритмов согласования ключей, предоставляемых компанией Cryptopro (ООО "Крипто-Про"):<p>
     * "1.2.643.2.2.33.*".
     */
    public static final ObjectIdentifier id_CryptoPro_exchanges = id_CryptoPro_algorithms.arc(33);

    /**
     * Объектный идентификатор для алгоритмов электронной подписи ГОСТ Р34.10, предоставляемых компанией Cryptopro (ООО "Крипто-Про"):<p>
     * "1.2.643.2.2.35.*".
     */
    public static final ObjectIdentifier id_CryptoPro_ecc_signs = id_CryptoPro_algorithms.arc(35);

    /**
     * Объектный идентификатор для алгоритмов согласования ключей ГОСТ Р34.10, предоставляемых компанией Cryptopro (ООО "Крипто-Про"):<p>
     * "1.2.643.2.2.36.*".
     */
    public static final ObjectIdentifier id_CryptoPro_ecc_exchanges = id_CryptoPro_algorithms.arc(36);

    /**
     * Объектный идентификатор для алгоритма шифрования ГОСТ 28147-89 - "1.2.643.2.2.21".
     */
    public static final ObjectIdentifier id_Gost28147_89 = id_CryptoPro_algorithms.arc(21);

    /**
     * Объектный идентификатор для алгоритма выработки имитовставки ГОСТ 28147-89 -  "1.2.643.2.2.22".
     */
    public static final ObjectIdentifier id_Gost28147_89_MAC = id_CryptoPro_algorithms.arc(22);

    /**
     * Объектный идентификатор для алгоритма преобразования ключей CryptoPro - "1.2.643.2.2.14.1".
     */
    public static final ObjectIdentifier id_Gost28147_89_CryptoPro_KeyMeshing = id_CryptoPro_algorithms.arcs(14, 1);

    /**
     * Объектный идентификатор для алгоритма преобразования ключей NoneKeyMeshing - "1.2.643.2.2.14.0".
     */
    public static final ObjectIdentifier id_Gost28147_89_None_KeyMeshing = id_CryptoPro_algorithms.arcs(14, 0);

    /**
     * Объектный идентификатор для тестовых параметров алгоритма ГОСТ 28147-89 -  "1.2.643.2.2.31.0".
     */
    public static final ObjectIdentifier id_Gost28147_89_TestParamSet = id_CryptoPro_encrypts.arc(0);

    /**
     * Объектный идентификатор для параметров A алгоритма ГОСТ 28147-89 -  "1.2.643.2.2.31.1".
     */
    public static final ObjectIdentifier id_Gost28147_89_CryptoPro_A_ParamSet = id_CryptoPro_encrypts.arc(1);

    /**
     * Объектный идентификатор для параметров B алгоритма ГОСТ 28147-89 -  "1.2.643.2.2.31.2".
     */
    public static final ObjectIdentifier id_Gost28147_89_CryptoPro_B_ParamSet = id_CryptoPro_encrypts.arc(2);

    /**
     * Объектный идентификатор для параметров C алгоритма ГОСТ 28147-89 -  "1.2.643.2.2.31.3".
     */
    public static final ObjectIdentifier id_Gost28147_89_CryptoPro_C_ParamSet = id_CryptoPro_encrypts.arc(3);

    /**
     * Объектный идентификатор для параметров D алгоритма ГОСТ 28147-89 -  "1.2.643.2.2.31.4".
     */
    public static final ObjectIdentifier id_Gost28147_89_CryptoPro_D_ParamSet = id_CryptoPro_encrypts.arc(4);

    /**
     * Объектный идентификатор для параметров Oscar 1.1 алгоритма ГОСТ 28147-89 -  "1.2.643.2.2.31.5".
     */
    public static final ObjectIdentifier id_Gost28147_89_CryptoPro_Oscar_1_1_ParamSet = id_CryptoPro_encrypts.arc(5);

    /**
     * Объектный идентификатор для параметров Oscar 1.0 алгоритма ГОСТ 28147-89 -  "1.2.643.2.2.31.6".
     */
    public static final ObjectIdentifier id_Gost28147_89_CryptoPro_Oscar_1_0_ParamSet = id_CryptoPro_encrypts.arc(6);

    /**
     * Объектный идентификатор для параметров RIC 1 алгоритма ГОСТ 28147-89 -  "1.2.643.2.2.31.7".
     */
    public static final ObjectIdentifier id_Gost28147_89_CryptoPro_RIC_1_ParamSet = id_CryptoPro_encrypts.arc(7);

    /**
     * Объектный идентификатор для алгоритма хэширования ГОСТ Р34.11-94 -  "1.2.643.2.2.9".
     */
    public static final ObjectIdentifier id_GostR3411_94 = id_CryptoPro_algorithms.arc(9);

    /**
     * Объектный идентификатор для тестовых параметров алгоритма хэширования ГОСТ Р34.11-94 -  "1.2.643.2.2.30.0".
     */
    public static final ObjectIdentifier id_GostR3411_94_TestParamSet = id_CryptoPro_hashes.arc(0);

    /**
     * Объектный идентификатор для стандартных параметров CryptoProParamSet
     * алгоритма хэширования ГОСТ Р34.11-94 -  "1.2.643.2.2.30.1".
     */
    public static final ObjectIdentifier id_GostR3411_94_CryptoProParamSet = id_CryptoPro_hashes.arc(1);

    /**
     * Объектный идентификатор для стандартных параметров Var1ParamSet
     * алгоритма хэширования ГОСТ Р34.11-94 -  "1.2.643.2.2.30.2".
     */
    public static final ObjectIdentifier id_GostR3411_94_Var1ParamSet = id_CryptoPro_hashes.arc(2);

    /**
     * Объектный идентификатор для стандартных параметров Var2ParamSet
     * алгоритма хэширования ГОСТ Р34.11-94 -  "1.2.643.2.2.30.3".
     */
    public static final ObjectIdentifier id_GostR3411_94_Var2ParamSet = id_CryptoPro_hashes.arc(3);

    /**
     * Объектный идентификатор для стандартных параметров Var3ParamSet
     * алгоритма хэширования ГОСТ Р34.11-94 -  "1.2.643.2.2.30.4".
     */
    public static final ObjectIdentifier id_GostR3411_94_Var3ParamSet = id_CryptoPro_hashes.arc(4);

    /**
     * Объектный идентификатор для алгоритма вычисления хэш-кода сообщения аутентификации (имитовставки) ГОСТ Р34.11-94 -  "1.2.643.2.2.10".
     */
    public static final ObjectIdentifier id_HMACGostR3411_94 = id_CryptoPro_algorithms.arc(10);

    /**
     * Объектный идентификатор для алгоритма электронной подписи ГОСТ Р34.10-94 -  "1.2.643.2.2.20".
     */
    public static final ObjectIdentifier id_GostR3410_94 = id_CryptoPro_algorithms.arc(20);

    /**
     * Объектный идентификатор для алгоритма согласования ключей ГОСТ Р34.10-94 -  "1.2.643.2.2.99".
     */
    public static final ObjectIdentifier id_GostR3410_94DH = id_CryptoPro_algorithms.arc(99);

    /**
     * Объектный идентификатор для алгоритма ЭЦП на основе алгоритма ГОСТ Р34.10-94 и хэш-алгоритма ГОСТ Р34.11-94 -  "1.2.643.2.2.4".
     */
    public static final ObjectIdentifier id_GostR3411_94_with_GostR3410_94 = id_CryptoPro_algorithms.arc(4);

    /**
     * Объектный идентификатор для тестовых параметров алгоритма электронной подписи ГОСТ Р34.10-94 -  "1.2.643.2.2.32.0".
     */
    public static final ObjectIdentifier id_GostR3410_94_TestParamSet = id_CryptoPro_signs.arc(0);

    /**
     * Объектный идентификатор для параметров A
     * алгоритма электронной подписи ГОСТ Р34.10-94 -  "1.2.643.2.2.32.2".
     */
    public static final ObjectIdentifier id_GostR3410_94_CryptoPro_A_ParamSet = id_CryptoPro_signs.arc(2);

    /**
     * Объектный идентификатор для параметров B
     * алгоритма электронной подписи ГОСТ Р34.10-94 -  "1.2.643.2.2.32.3".
     */
    public static final ObjectIdentifier id_GostR3410_94_CryptoPro_B_ParamSet = id_CryptoPro_signs.arc(3);

    /**
     * Объектный идентификатор для параметров C
     * алгоритма электронной подписи ГОСТ Р34.10-94 -  "1.2.643.2.2.32.4".
     */
    public static final ObjectIdentifier id_GostR3410_94_CryptoPro_C_ParamSet = id_CryptoPro_signs.arc(4);

    /**
     * Объектный идентификатор для параметров D
     * алгоритма электронной подписи ГОСТ Р34.10-94 -  "1.2.643.2.2.32.5".
     */
    public static final ObjectIdentifier id_GostR3410_94_CryptoPro_D_ParamSet = id_CryptoPro_signs.arc(5);

    /**
     * Объектный идентификатор для параметров XchA
     * алгоритма согласования ключей ГОСТ Р34.10-94 -  "1.2.643.2.2.33.1".
     */
    public static final ObjectIdentifier id_GostR3410_94_CryptoPro_XchA_ParamSet = id_CryptoPro_exchanges.arc(1);

    /**
     * Объектный идентификатор для параметров XchB
     * алгоритма согласования ключей ГОСТ Р34.10-94 -  "1.2.643.2.2.33.2".
     */
    public static final ObjectIdentifier id_GostR3410_94_CryptoPro_XchB_ParamSet = id_CryptoPro_exchanges.arc(2);

    /**
     * Объектный идентификатор для параметров XchC
     * алгоритма согласования ключей ГОСТ Р34.10-94 -  "1.2.643.2.2.33.3".
     */
    public static final ObjectIdentifier id_GostR3410_94_CryptoPro_XchC_ParamSet = id_CryptoPro_exchanges.arc(3);

    /**
     * Объектный идентификатор для алгоритма ГОСТ Р34.10-2001 -  "1.2.643.2.2.19".
     */
    public static final ObjectIdentifier id_GostR3410_2001 = id_CryptoPro_algorithms.arc(19);

    /**
     * Объектный идентификатор для алгоритма согласования ключей ГОСТ Р34.10-2001 -  "1.2.643.2.2.98".
     */
    public static final ObjectIdentifier id_GostR3410_2001DH = id_CryptoPro_algorithms.arc(98);

    /**
     * Объектный идентификатор для алгоритма ГОСТ Р34.11/ГОСТ Р34.10-2001 -  "1.2.643.2.2.3".
     */
    public static final ObjectIdentifier id_GostR3411_94_with_GostR3410_2001 = id_CryptoPro_algorithms.arc(3);

    /**
     * Объектный идентификатор для тестовых параметров алгоритма ГОСТ Р34.10-2001 -  "1.2.643.2.2.35.0".
     */
    public static final ObjectIdentifier id_GostR3410_2001_TestParamSet = id_CryptoPro_ecc_signs.arc(0);

    /**
     * Объектный идентификатор для параметров КриптоПро A алгоритма ГОСТ Р34.10-2001 -  "1.2.643.2.2.35.1".
     */
    public static final ObjectIdentifier id_GostR3410_2001_CryptoPro_A_ParamSet = id_CryptoPro_ecc_signs.arc(1);

    /**
     * Объектный идентификатор для параметров КриптоПро B алгоритма ГОСТ Р34.10-2001 -  "1.2.643.2.2.35.2".
     */
    public static final ObjectIdentifier id_GostR3410_2001_CryptoPro_B_ParamSet = id_CryptoPro_ecc_signs.arc(2);

    /**
     * Объектный идентификатор для параметров КриптоПро C алгоритма ГОСТ Р34.10-2001 -  "1.2.643.2.2.35.3".
     */
    public static final ObjectIdentifier id_GostR3410_2001_CryptoPro_C_ParamSet = id_CryptoPro_ecc_signs.arc(3);

    /**
     * Объектный идентификатор для параметров КриптоПро XchA алгоритма ГОСТ Р34.10-2001 -  "1.2.643.2.2.36.0".
     */
    public static final ObjectIdentifier id_GostR3410_2001_CryptoPro_XchA_ParamSet = id_CryptoPro_ecc_exchanges.arc(0);

    /**
     * Объектный идентификатор для параметров КриптоПро XchB алгоритма ГОСТ Р34.10-2001 -  "1.2.643.2.2.36.1".
     */
    public static final ObjectIdentifier id_GostR3410_2001_CryptoPro_XchB_ParamSet = id_CryptoPro_ecc_exchanges.arc(1);

    private GOSTObjectIdentifiers() {
    }
}
