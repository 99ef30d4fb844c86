/*
 * Implements the JCE cipher engine for the 64-bit block cipher with a 256-bit key. The block work
 * is handed to a mode object chosen by engineSetMode, CFB unless changed; when a padding is set,
 * that mode is wrapped in a PaddedCipher. engineInit checks the parameter spec and IV against the
 * mode, initializes the mode with the param set, key and IV, and stores them. Each doFinal that
 * reaches the mode then re-initializes it through restoreState. The expected call order is setMode
 * and setPadding, then init, then any number of update calls and a doFinal. wrap and unwrap go
 * straight to the mode and are refused in the encrypt and decrypt opmodes.
 */
package ru.meldator.crypto.gost28147;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.common.util.Disposable;
import ru.meldator.crypto.inspector.ClassInspector;
import ru.meldator.crypto.inspector.Inspectable;

/**
 * Блочный симметричный алгоритм шифрования и расшифрования данных. Алгоритм принимает на вход блоки по 64 бита и возвращает результат
 * шифрования в блоках такой же длины. Ключи шифрования и расшифрования имеют длину 256 бит. Криптографический алгоритм поддерживает четыре режима
 * шифрования.
 */
@ExcludeObfuscation
public final class Gost28147CipherSpi extends CipherSpi implements Disposable, Inspectable {

    /**
     * Fixed 32-byte key, matching the 256-bit key size, used only by doSelfTest.
     */
    private static final byte[] TEST_KEY_BYTES = {118, 105, 11, -65, 48, 125, -51, -17, 4, -106, -20, -91, 56, -84, -12, 56, -87, 111, 119, -88, 99, -45, 118, -74, 115, -46, -119, 70, 85, -108, -115, -86};
    /**
     * Fixed 32-byte plaintext, a whole number of 8-byte blocks, so doSelfTest can run it with
     * NoPadding in every listed mode.
     */
    private static final byte[] TEST_MESSAGE = {0x51, 62, 57, -70, 90, -65, 118, 39, 106, 64, -79, 70, -114, 66, 39, 0, -15, 40, -68, 0, -54, 108, -45, -109, -40, -44, -89, -128, 28, -61, 41, 20};
    /**
     * Each row holds a mode name for engineSetMode, the IV for that mode (null for ECB) and the
     * expected 32-byte ciphertext of TEST_MESSAGE under TEST_KEY_BYTES with the CryptoPro_A param
     * set.
     */
    private static final Object[][] MODE_IV_ENCRYPTED = {
            {"ECB", null, new byte[]{111, -11, 32, 0, -53, 110, 55, -49, -63, 47, -80, -26, 87, -71, -94, 110, 68, -13, 98, 13, -91, -34, 0, 88, -80, -80, 23, 54, 5, 116, 82, -52}},
            {"CBC", new byte[]{87, -71, -94, 110, -15, 40, -68, 0}, new byte[]{11, 97, 29, 79, -37, -119, -104, -58, -65, -106, 110, 115, -124, -25, 18, 109, 89, 86, 47, 95, -3, 99, -15, 64, -27, 57, -108, 25, -30, -74, 19, -15}},
            {"OFB", new byte[]{-124, -25, 18, 109, 89, 86, 47, 95}, new byte[]{125, 70, 78, 69, 10, -42, 116, 17, -61, 58, -92, -6, -8, -108, -81, -54, 11, 81, -52, 107, -127, -63, -13, -81, 80, 7, -89, -77, 51, -125, 6, 19}},
            {"CFB", new byte[]{-124, -25, 18, 109, 89, 86, 47, 95}, new byte[]{-107, -97, -104, 23, 15, -91, -58, 92, -47, -31, 20, 120, -90, -53, 118, 117, 63, 15, -4, 0, 41, -58, -127, -6, -38, -89, -90, -42, 121, -98, 0, 117}}
    };
    /**
     * Object that update and doFinal call: the mode itself, or a PaddedCipher around it when a
     * padding is set. It stays null until engineInit or engineGetOutputSize assigns it.
     */
    private CipherOperations cipher;
    /**
     * Opmode from the last engineInit that got past the IV checks. It picks encryption or
     * decryption in update and doFinal, and it gates wrap and unwrap.
     */
    private int opmode;
    /**
     * Key from engineInit. restoreState uses it to re-initialize the mode, and it is checked for
     * disposal before each update and doFinal.
     */
    private Gost28147SecretKey originalKey;
    /**
     * Padding from engineSetPadding; it is read only at init time, when it is reset and wrapped
     * around the mode.
     */
    private Padding padding;
    private Gost28147CipherMode cipherMode;
    /**
     * Param set and IV from the last init; restoreState, engineGetIV and engineGetParameters read
     * them from here.
     */
    private Gost28147CipherParameterSpec parameterSpec;

    /**
     * CFB is the mode used when engineSetMode is never called.
     */
    public Gost28147CipherSpi() {
        this.cipherMode = new CfbMode();
    }

    /**
     * Gives the Cipher constant name for error messages; any value other than the four Cipher
     * opmodes throws IllegalArgumentException.
     */
    private String getOpmodeAsString(int opmode) {
        String opmodeName;
        if (opmode == Cipher.ENCRYPT_MODE) opmodeName = "ENCRYPT_MODE";
        else if (opmode == Cipher.DECRYPT_MODE) opmodeName = "DECRYPT_MODE";
        else if (opmode == Cipher.UNWRAP_MODE) opmodeName = "UNWRAP_MODE";
        else if (opmode == Cipher.WRAP_MODE) opmodeName = "WRAP_MODE";
        else throw new IllegalArgumentException("Unknown cipher operation mode:" + opmode);

        return opmodeName;
    }

    /**
     * Re-initializes the mode with the stored opmode, param set, key and IV. This brings its
     * chaining state back to what engineInit set, so the same instance can process the next
     * message with the same IV.
     */
    private void restoreState() {
        byte[] usedIv = this.parameterSpec.getIV();
        this.cipherMode.init(this.opmode, this.parameterSpec.getParamSet(), this.originalKey, usedIv);
    }

    /**
     * Releases the operation object and drops the key and parameter references. A later update or
     * doFinal then fails until engineInit is called again.
     */
    public final void dispose() {
        this.cipher.dispose();
        this.originalKey = null;
        this.parameterSpec = null;
    }

    /**
     * Runs each of the four modes with NoPadding on a fresh instance. It encrypts TEST_MESSAGE and
     * compares the result with the expected row, then re-initializes for decryption and checks
     * that the ciphertext gives TEST_MESSAGE back. The first mismatch returns false; exceptions
     * from init or doFinal go to the caller.
     */
    public final boolean doSelfTest() throws Exception {
        Gost28147SecretKey key = new Gost28147SecretKeyFactorySpi().engineGenerateSecret(new Gost28147SecretKeySpec(TEST_KEY_BYTES));
        for (Object[] iv_encrypted : MODE_IV_ENCRYPTED) {
            final Gost28147CipherSpi cipher = new Gost28147CipherSpi();
            cipher.engineSetMode((String) iv_encrypted[0]);
            cipher.engineSetPadding("NoPadding");

            final byte[] iv = (byte[]) iv_encrypted[1];
            final byte[] encrypted = (byte[]) iv_encrypted[2];
            cipher.engineInit(Cipher.ENCRYPT_MODE, key, new Gost28147CipherParameterSpec(Gost28147ParamSet.CryptoPro_A, iv), null);
            if (!Arrays.equals(cipher.engineDoFinal(TEST_MESSAGE, 0, TEST_MESSAGE.length), encrypted))
                return false;
            cipher.engineInit(Cipher.DECRYPT_MODE, key, new Gost28147CipherParameterSpec(Gost28147ParamSet.CryptoPro_A, iv), null);
            if (!Arrays.equals(cipher.engineDoFinal(encrypted, 0, encrypted.length), TEST_MESSAGE)) return false;
        }
        return true;
    }

    /**
     * Finishes the message into output at outputOffset and returns the byte count from the
     * operation object; any opmode other than ENCRYPT_MODE is run as decryption.
     */
    public final int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
            throws IllegalBlockSizeException, ShortBufferException, BadPaddingException {
        ClassInspector.inspect(this.getClass());

        if (this.opmode == Cipher.WRAP_MODE)
            throw new IllegalStateException("Cannot call doFinal() method in Cipher.WRAP_MODE");
        else if (this.opmode == Cipher.UNWRAP_MODE)
            throw new IllegalStateException("Cannot call doFinal() method in Cipher.UNWRAP_MODE");

        this.originalKey.checkDisposed();
        // A null input is treated as an empty one, so a final call with no new data still finishes
        // what earlier update calls left.
        if (input == null) {
            input = new byte[0];
            inputLen = inputOffset = 0;
        }

        try {
            return this.opmode == Cipher.ENCRYPT_MODE ? this.cipher.encryptFinal(input, inputOffset, inputLen, output, outputOffset) : this.cipher.decryptFinal(input, inputOffset, inputLen, output, outputOffset);
        } finally {
            this.restoreState();
        }
    }

    /**
     * Allocates engineGetOutputSize(len) bytes, lets the five-argument doFinal fill them and cuts
     * the array to the written length.
     */
    public final byte[] engineDoFinal(byte[] input, int offset, int len) throws IllegalBlockSizeException, BadPaddingException {
        if (this.opmode == Cipher.WRAP_MODE)
            throw new IllegalStateException("Cannot call doFinal() method in Cipher.WRAP_MODE");
        else if (this.opmode == Cipher.UNWRAP_MODE)
            throw new IllegalStateException("Cannot call doFinal() method in Cipher.UNWRAP_MODE");

        this.originalKey.checkDisposed();
        if (input == null) {
            input = new byte[0];
            len = offset = 0;
        }
        final byte[] output = new byte[engineGetOutputSize(len)];
        int bytesCopied;

        try {
            bytesCopied = engineDoFinal(input, offset, len, output, 0);
        } catch (ShortBufferException e) {
            e.printStackTrace();
            throw new AssertionError("Stream cipher doesn't work properly");
        }

        // The written count can be less than the size estimate; the array is then cut to it,
        // otherwise it is returned as is.
        if (output.length != bytesCopied) {
            return Arrays.copyOf(output, bytesCopied);
        } else {
            return output;
        }
    }

    /**
     * Block size of the current mode object, which engineSetMode can replace.
     */
    protected final int engineGetBlockSize() {
        return this.cipherMode.getBlockSize();
    }

    protected final byte[] engineGetIV() {
        return this.parameterSpec.getIV();
    }

    /**
     * Every Gost28147SecretKey reports 256 bits; any other key type is rejected.
     */
    protected final int engineGetKeySize(Key key) throws InvalidKeyException {
        if (!(key instanceof Gost28147SecretKey))
            throw new InvalidKeyException("Unsupported key!" + key.getClass().getName());

        return 256;
    }

    /**
     * Before any init, this falls back to the unpadded mode and keeps it as the operation object,
     * so a size query on a fresh instance works. engineInit later replaces it.
     */
    public final int engineGetOutputSize(int inputLen) {
        if (this.cipher == null) {
            this.cipher = this.cipherMode;
        }

        return this.cipher.getOutputSize(inputLen);
    }

    protected final AlgorithmParameters engineGetParameters() {
        try {
            // Exports the stored param set and IV. Both checked exceptions are treated as
            // impossible and turned into AssertionError.
            AlgorithmParameters params = AlgorithmParameters.getInstance("GOST28147-89");
            params.init(this.parameterSpec);
            return params;
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (InvalidParameterSpecException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Pulls a Gost28147CipherParameterSpec out of params and passes it to the spec-based
     * engineInit with no random source.
     */
    public final void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
        Gost28147CipherParameterSpec gost28147CipherParameterSpec;
        try {
            gost28147CipherParameterSpec = params.getParameterSpec(Gost28147CipherParameterSpec.class);

            // Parameters exported for an IV mode may carry an IV. For a mode that needs none in
            // this opmode, the spec is rebuilt with only the param set, so the strict IV check in
            // the spec-based init does not reject it.
            if (!cipherMode.isIVRequired(opmode)) { //remove IV from param spec
                gost28147CipherParameterSpec = new Gost28147CipherParameterSpec(gost28147CipherParameterSpec.getParamSet());
            }
        } catch (InvalidParameterSpecException e) {
            // The previous key is dropped on failure, so update and doFinal no longer run with it.
            this.originalKey = null;
            throw new InvalidAlgorithmParameterException("GOST28147 cipher must be initialized using a " + Gost28147CipherParameterSpec.class.getName());
        }
        engineInit(opmode, key, gost28147CipherParameterSpec, null);
    }

    /**
     * Always throws, because this cipher needs a param set and cannot be initialized from a key
     * alone.
     */
    public final void engineInit(int opmode, Key key, SecureRandom random) {
        throw new UnsupportedOperationException("Call \"init(int, Key, AlgorithmParameterSpec, SecureRandom)\" instead");
    }

    /**
     * Validates the spec and IV, stores the opmode, key and parameters, then initializes the mode
     * and builds the operation object from it and the padding.
     */
    public final void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
        ClassInspector.inspect(this.getClass());

        // Passing null for both key and params clears the instance through dispose instead of
        // initializing it.
        if (key == null && params == null) {
            dispose();
            return;
        }

        if (!(params instanceof Gost28147CipherParameterSpec)) {
            this.originalKey = null;
            throw new InvalidAlgorithmParameterException("GOST28147 cipher must be initialized using a " + Gost28147CipherParameterSpec.class.getName());
        }

        final Gost28147CipherParameterSpec gost28147CipherParameterSpec = (Gost28147CipherParameterSpec) params;
        // The param set and IV are kept for restoreState, engineGetIV and engineGetParameters.
        // They are stored before the checks below run.
        this.parameterSpec = new Gost28147CipherParameterSpec(gost28147CipherParameterSpec.getParamSet(), gost28147CipherParameterSpec.getIV());
        byte[] iv = gost28147CipherParameterSpec.getIV();

        // Wrap and unwrap opmodes continue only when the mode supports wrapping; otherwise the
        // else branch throws IllegalStateException.
        if (!((opmode == Cipher.WRAP_MODE || opmode == Cipher.UNWRAP_MODE) && !this.cipherMode.isWrappingSupported())) {

            // The IV must be present exactly when the mode needs one for this opmode. For example,
            // the self-test gives ECB a null IV and CBC, OFB and CFB an 8-byte IV.
            if (iv == null && cipherMode.isIVRequired(opmode)) {
                throw new InvalidAlgorithmParameterException(String.format("Should specify IV in %s for cipher mode %s and %s operation mode", Gost28147CipherParameterSpec.class.getName(), cipherMode.getName(), getOpmodeAsString(opmode)));
            }

            if (iv != null && !cipherMode.isIVRequired(opmode)) {
                throw new InvalidAlgorithmParameterException(String.format("Shouldn't specify IV in %s for cipher mode %s and %s operation mode", Gost28147CipherParameterSpec.class.getName(), cipherMode.getName(), getOpmodeAsString(opmode)));
            }

            // The opmode is stored before the key type check, so a rejected key still leaves the
            // new opmode in place.
            this.opmode = opmode;
            if (!(key instanceof Gost28147SecretKey)) {
                throw new InvalidKeyException("Unsupported key!");
            } else {
                this.originalKey = (Gost28147SecretKey) key;
                this.cipherMode.init(opmode, gost28147CipherParameterSpec.getParamSet(), this.originalKey, iv);
                // With a padding, it is reset so no state from an earlier message carries over,
                // then wrapped around the mode; without one, the mode itself does the work.
                if (this.padding != null) {
                    this.padding.reset();
                    this.cipher = new PaddedCipher(this.cipherMode, this.padding);
                } else {
                    this.cipher = this.cipherMode;
                }

            }
        } else {
            throw new IllegalStateException("Wrap/unwrap operations are not supported for cipher mode " + this.cipherMode.getName());
        }
    }

    /**
     * Matches names case-insensitively, and OFB and CNT both give OfbMode. The new mode object is
     * not initialized here, so engineInit has to follow before update or doFinal.
     */
    public final void engineSetMode(String mode) throws NoSuchAlgorithmException {
        if ("CFB".equalsIgnoreCase(mode)) {
            this.cipherMode = new CfbMode();
        } else if (!"OFB".equalsIgnoreCase(mode) && !"CNT".equalsIgnoreCase(mode)) {
            if ("ECB".equalsIgnoreCase(mode)) {
                this.cipherMode = new Gost28147CipherECBMode();
            } else {
                if (!"CBC".equalsIgnoreCase(mode)) {
                    throw new NoSuchAlgorithmException("Unknown cipher mode:" + mode);
                }

                this.cipherMode = new CbcMode();
            }
        } else {
            this.cipherMode = new OfbMode();
        }

    }

    /**
     * 8 is the block length in bytes for the 64-bit blocks; the padding is wrapped around the mode
     * only at the next engineInit.
     */
    public final void engineSetPadding(String paddingName) throws NoSuchPaddingException {
        this.padding = Padding.getInstance(8, paddingName);
    }

    /**
     * Unwrapping goes straight to the mode, without the padding, and is refused in the encrypt and
     * decrypt opmodes.
     */
    public final Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm, int wrappedKeyType) throws InvalidKeyException {
        ClassInspector.inspect(this.getClass());

        if (this.opmode == Cipher.ENCRYPT_MODE)
            throw new IllegalStateException("Cannot call unwrap() method in Cipher.ENCRYPT_MODE");
        else if (this.opmode == Cipher.DECRYPT_MODE)
            throw new IllegalStateException("Cannot call unwrap() method in Cipher.DECRYPT_MODE");
        else return this.cipherMode.unwrap(wrappedKey, wrappedKeyAlgorithm, wrappedKeyType);
    }

    /**
     * Processes part of the message into output and returns the bytes written. Unlike doFinal, it
     * does not re-initialize the mode, so chaining state carries into the next call.
     */
    public final int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws ShortBufferException {
        if (this.opmode == Cipher.WRAP_MODE)
            throw new IllegalStateException("Cannot call update() method in Cipher.WRAP_MODE");
        else if (this.opmode == Cipher.UNWRAP_MODE)
            throw new IllegalStateException("Cannot call update() method in Cipher.UNWRAP_MODE");
        this.originalKey.checkDisposed();
        return this.opmode == Cipher.ENCRYPT_MODE ? this.cipher.encrypt(input, inputOffset, inputLen, output, outputOffset) : this.cipher.decrypt(input, inputOffset, inputLen, output, outputOffset);
    }

    /**
     * Sizes the output by engineGetOutputSize(len), runs the five-argument update and cuts the
     * array to the bytes actually written.
     */
    public final byte[] engineUpdate(byte[] input, int offset, int len) {
        if (this.opmode == Cipher.WRAP_MODE)
            throw new IllegalStateException("Cannot call update() method in Cipher.WRAP_MODE");
        else if (this.opmode == Cipher.UNWRAP_MODE)
            throw new IllegalStateException("Cannot call update() method in Cipher.UNWRAP_MODE");
        this.originalKey.checkDisposed();
        final byte[] output = new byte[engineGetOutputSize(len)];
        int bytesCopied;

        try {
            bytesCopied = engineUpdate(input, offset, len, output, 0);
        } catch (ShortBufferException e) {
            e.printStackTrace();
            throw new AssertionError("Stream cipher doesn't work properly");
        }

        if (output.length != bytesCopied) {
            return Arrays.copyOf(output, bytesCopied);
        } else {
            return output;
        }
    }

    /**
     * Wrapping also goes straight to the mode and is refused in the encrypt and decrypt opmodes.
     */
    public final byte[] engineWrap(Key keyToWrap) {
        ClassInspector.inspect(this.getClass());

        if (this.opmode == Cipher.ENCRYPT_MODE)
            throw new IllegalStateException("Cannot call wrap() method in Cipher.ENCRYPT_MODE");
        else if (this.opmode == Cipher.DECRYPT_MODE)
            throw new IllegalStateException("Cannot call wrap() method in Cipher.DECRYPT_MODE");
        else return this.cipherMode.wrap(keyToWrap);
    }
}
