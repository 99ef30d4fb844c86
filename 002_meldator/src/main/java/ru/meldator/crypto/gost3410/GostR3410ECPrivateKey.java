package ru.meldator.crypto.gost3410;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.ShortBufferException;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.x509.Validity;
import ru.meldator.common.util.ByteOrder;
import ru.meldator.crypto.ViPNetKey;
import ru.meldator.crypto.gost28147.Gost28147CipherParameterSpec;
import ru.meldator.crypto.gost28147.Gost28147CipherSpi;
import ru.meldator.crypto.gost28147.Gost28147ParamSet;
import ru.meldator.crypto.gost28147.Gost28147SecretKey;
import ru.meldator.crypto.gost3411.BlockDigestSpi;
import ru.meldator.crypto.keys.ViPNetKeyInfoRecord;
import ru.meldator.crypto.keys.ViPNetStoreKeyEntry;
import ru.meldator.crypto.random.ViPNetRandom;
import ru.meldator.crypto.util.DirectIntArrays;
import ru.meldator.crypto.util.ModularContext;
import ru.meldator.crypto.util.ProjectivePoint;
import ru.meldator.oid.ObjectIdentifier;

/**
 * Закрытый ключ для ГОСТ Р 34.10—2001 или ГОСТ Р 34.10—2012.
 * <p>
 * Ключ хранится в маскированном виде: секретное значение равно произведению (mod q) всех его частей.
 * Число масок можно изменить при помощи метода {@link #remask(int)}.
 *
 * @param <PS> Тип параметров эллиптической кривой.
 */
@ExcludeObfuscation
public abstract class GostR3410ECPrivateKey<PS extends GostR3410ECParamSet> extends ViPNetKey implements PrivateKey {

    private Validity validity;
    protected final PS paramSet;
    /**
     * Holds the key as several parts in qc's internal form. Their product mod q is the secret d,
     * and it is never stored as one value.
     */
    private DirectIntArrays maskedD;
    protected final ViPNetRandom random;

    GostR3410ECPrivateKey(String algorithm, ObjectIdentifier algorithmIdentifier, boolean ephemeral, PS paramSet, BigInteger[] d,
                          ViPNetRandom random) {
        super(algorithm, algorithmIdentifier, ephemeral);

        // check {paramSet}
        if (paramSet == null) {
            throw new IllegalArgumentException("{paramSet} is null");
        }

        // check {d}
        if (d == null) {
            throw new IllegalArgumentException("{d} is null");
        }
        if (d.length == 0) {
            throw new IllegalArgumentException("{d} is empty");
        }

        // check elements of {d}
        final BigInteger paramSetQ = paramSet.getQ();
        // Zero is rejected so that every part, and hence the product, stays non-zero mod q.
        for (BigInteger element : d) {
            if (element == null ||
                element.compareTo(BigInteger.ZERO) <= 0 ||
                element.compareTo(paramSetQ) >= 0) {
                throw new IllegalArgumentException("{d} contains element with the value not in (0, q)");
            }
        }

        // check {random}
        if (random == null) {
            throw new IllegalArgumentException("{random} is null");
        }

        this.paramSet = paramSet;
        // mask yields count + 1 parts. One input part becomes 2 parts, and n >= 2 parts stay n
        // parts. For example, 3 parts give count 2 and 3 parts again.
        this.maskedD = mask(new DirectIntArrays(paramSet.qc.wrap(d)), paramSet.qc, Math.max(d.length - 1, 1), random);
        this.random = random;
    }

    /**
     * encryptedKey holds two parts of keyPartSize bytes each; keyPartSize 32 needs 64 bytes. Both
     * parts go through one cipher instance in order, so they must be decrypted in the order they
     * were encrypted.
     */
    protected static BigInteger[] getDecrypted(Gost28147SecretKey decryptionKey, Gost28147ParamSet decryptionParamSet, byte[] iv, byte[] encryptedKey, int keyPartSize) {

        if (decryptionParamSet == null) {
            throw new IllegalArgumentException("{decryptionParamSet} is null");
        }
        if (decryptionKey == null) {
            throw new IllegalArgumentException("{decryptionKey} is null");
        }
        if (iv == null || iv.length != 8) {
            throw new IllegalArgumentException("{iv} is null or its length is not 8");
        }
        if (encryptedKey == null || encryptedKey.length != keyPartSize << 1) { // две части ключа
            throw new IllegalArgumentException("{encryptedKey} is null or its length is not " + (keyPartSize << 1));
        }

        final BigInteger[] decrypted = new BigInteger[2];

        // буфер для расшифрованной части секретного ключа
        final byte[] bytes = new byte[keyPartSize];

        try {

            // создание шифратора
            final Gost28147CipherSpi cipher = new Gost28147CipherSpi();
            try {

                // инициализация шифратора {cipher} и установка вектора инициализации
                cipher.engineInit(Cipher.DECRYPT_MODE, decryptionKey, new Gost28147CipherParameterSpec(decryptionParamSet, iv), null);

                // расшифровка частей секретного ключа
                for (int i = 0; i < 2; i++) {

                    // расшифровка очередной части
                    cipher.engineUpdate(encryptedKey, i * keyPartSize, keyPartSize, bytes, 0);

                    // Each decrypted part is read as a little-endian integer of keyPartSize bytes.
                    decrypted[i] = ByteOrder.LittleEndian.bytesToBigInteger(bytes, 0, keyPartSize);
                }

            } catch (ShortBufferException e) {
                throw new IllegalArgumentException("Encrypted data size should be divisible by 8", e);
            } catch (InvalidAlgorithmParameterException e) {
                throw new IllegalArgumentException("Unsupported ParamSet", e);
            } catch (InvalidKeyException e) {
                throw new IllegalArgumentException("Unable to decrypt private key using specified secret key", e);
            }

        } finally {
            // The plaintext buffer is zeroed even when decryption throws.
            Arrays.fill(bytes, (byte) 0);
        }

        return decrypted;
    }

    /**
     * Returns count + 1 parts whose product mod q equals the product of d's parts. p1 accumulates
     * into part 0. Parts 1.. that exist in d are re-randomized, missing parts are created, and
     * surplus parts are folded into part 0. For example, 2 parts with count 3 give 4 parts, and 4
     * parts with count 1 give 2 parts.
     */
    private static DirectIntArrays mask(final DirectIntArrays d, final ModularContext modularQ, final int count, final ViPNetRandom random) {
        final DirectIntArrays masked = new DirectIntArrays(count + 1);

        int[] p1 = d.getArray(0);

        int[] r;

        for (int i = 1, c = Math.min(d.size(), masked.size()); i < c; i++) {
            final int[] mask = d.getArray(i);
            int[] pi;
            // Part 0 grows by r while part i shrinks by r^-1, which keeps the product unchanged.
            // Rejecting pi = 0 also rules out r = 0, so inverse(r) below is defined.
            do {
                r = random.nextSessionModularInteger(modularQ);
                pi = modularQ.multiply(p1, r);
            } while (modularQ.z(pi) || modularQ.e(pi, modularQ.msOne)); // pi != 0 и pi != 1
            int[] di = modularQ.multiply(mask, modularQ.inverse(r));
            // If the new part is 0 or 1, both r and pi are redrawn together. Changing only one of
            // them would break the product.
            while (modularQ.z(di) || modularQ.e(di, modularQ.msOne)) { // di != 0 и di != 1
                r = random.nextSessionModularInteger(modularQ);
                pi = modularQ.multiply(p1, r);
                if (modularQ.z(pi) || modularQ.e(pi, modularQ.msOne)) { // pi != 0 и pi != 1
                    continue;
                }
                di = modularQ.multiply(mask, modularQ.inverse(r));
            }
            masked.setArray(i, di);
            p1 = pi;
        }

        // New parts are r^-1 with r moved into part 0. These exist only when more parts are
        // requested than d has.
        for (int i = d.size(); i < masked.size(); i++) {
            int[] pi;
            do {
                r = random.nextSessionModularInteger(modularQ);
                pi = modularQ.multiply(p1, r);
            } while (modularQ.z(pi) || modularQ.e(pi, modularQ.msOne)); // pi != 0 и pi != 1
            int[] di = modularQ.inverse(r);
            while (modularQ.z(di) || modularQ.e(di, modularQ.msOne)) { // di != 0 и di != 1
                r = random.nextSessionModularInteger(modularQ);
                pi = modularQ.multiply(p1, r);
                if (modularQ.z(pi) || modularQ.e(pi, modularQ.msOne)) { // pi != 0 и pi != 1
                    continue;
                }
                di = modularQ.inverse(r);
            }
            masked.setArray(i, di);
            p1 = pi;
        }

        // Runs only when fewer parts are requested. The leftover parts of d are multiplied into
        // part 0 so the product is preserved.
        for (int i = masked.size(); i < d.size(); i++) {
            p1 = modularQ.multiply(p1, d.getArray(i));
        }

        // Part 0 is written last because it absorbs every r chosen above.
        masked.setArray(0, p1);

        return masked;
    }

    /**
     * r = x mod q, from the x coordinate (mod p) of the point k·P as normalize gives it.
     */
    private int[] rModQ(final int[] rx) {
        return paramSet.qc.fromBigInteger(paramSet.pc.toBigInteger(paramSet.pc.toNormalForm(rx)).mod(paramSet.qc.p));
    }

    /**
     * The same computation as the public sign, but k is supplied by the caller. There is no retry:
     * a zero r or s throws instead of drawing a new k.
     */
    private void sign(final byte[] tbs, final byte[] signature, final int offset, final int[] k) {
        checkDisposed();

        final ModularContext modularP = paramSet.pc;
        final ModularContext modularQ = paramSet.qc;

        final int keyBytes = paramSet.getLength() / Byte.SIZE;

        final int[] e = modularP.fromLittleEndianBytes(tbs, 0);
        if (modularP.z(e)) {
            e[0] = 1;
        }

        final int[] eBar = modularQ.toSpecialForm(e);

        final ProjectivePoint fastPointP = paramSet.getFastPointP();
        final int[] rx = fastPointP.normalize(fastPointP.multiplyWnaf(k))[0];
        if (modularP.z(rx)) {
            throw new IllegalStateException("mqSignR == 0");
        }

        final int[] signR = rModQ(rx);
        if (modularQ.z(signR)) {
            throw new IllegalStateException("mqSignR == 0");
        }
        final int[] rBar = modularQ.toSpecialForm(signR);

        // Multiplies r by one key part at a time, so alphaBar = r * d mod q without d being
        // formed.
        int[] alphaBar = rBar;
        for (int i = 0; i < maskedD.size(); i++) {
            alphaBar = modularQ.multiply(alphaBar, maskedD.getArray(i));
        }

        final int[] betaBar = modularQ.multiply(modularQ.toSpecialForm(k), eBar);
        // s = r*d + k*e mod q.
        final int[] signSBar = modularQ.addUpdate(alphaBar, betaBar);
        if (modularQ.z(signSBar)) {
            throw new IllegalStateException("mqSignS == 0");
        }

        final int[] signS = modularQ.toNormalForm(signSBar);

        // Layout is s then r, each keyBytes long and big-endian. For a 256-bit key that is 64
        // bytes: s at offset, and r at offset + 32.
        modularP.toBigEndianBytes(signS, signature, offset);
        modularP.toBigEndianBytes(signR, signature, offset + keyBytes);
    }

    abstract GostR3410ECPublicKey<PS> createPublicInternal(ProjectivePoint fastPointQ);

    /**
     * {@inheritDoc}
     */
    @Override
    protected void disposeInternal() {
        // Parts are overwritten with random values, not zeros.
        maskedD.fillRandom();
    }

    /**
     * Вычисляет открытый ключ для текущего закрытого.
     *
     * @return Открытый ключ.
     */
    public GostR3410ECPublicKey<PS> generatePublic() {
        checkDisposed();

        final ModularContext modularP = paramSet.pc;
        final ModularContext modularQ = paramSet.qc;

        // Q = D * P, где D - произведение частей маскированного ключа
        ProjectivePoint fastPointQ = paramSet.getFastPointP();
        // Applies each part in turn as a scalar. Since qP = O, the result is (product of parts mod
        // q) * P = d * P.
        for (int i = 0; i < maskedD.size(); i++) {
            final int[] mask = maskedD.getArray(i);
            fastPointQ = new ProjectivePoint(modularP, fastPointQ.multiplyWnaf(modularQ.toNormalForm(mask)), paramSet.miA, paramSet.miB, paramSet.aIs3);
        }
        return createPublicInternal(fastPointQ);
    }

    Gost28147SecretKey generateSecret(GostR3410ECPublicKey<PS> peer, BigInteger ukm, BlockDigestSpi gost3411) throws InvalidKeyException {
        final byte[] vko = vko(peer, ukm, gost3411);
        try {
            // The shared secret bytes are wiped once the key object is built, even if construction
            // throws.
            return new Gost28147SecretKey(vko, getRandom());
        } finally {
            Arrays.fill(vko, (byte) 0);
        }
    }

    /**
     * Возвращает зашифрованную версию закрытого ключа.
     *
     * @param encryptionParamSet Параметры алгоритма ГОСТ 28147-89.
     * @param encryptionKey      Ключ шифрования закрытого ключа.
     * @param iv                 Вектор синхропосылки длиной 8 байт.
     * @return Зашифрованную версию закрытого ключа.
     */
    public final byte[] getEncrypted(final Gost28147ParamSet encryptionParamSet, final Gost28147SecretKey encryptionKey, final byte[] iv) {
        // encryptionParamSet != null
        if (encryptionParamSet == null) {
            throw new IllegalArgumentException("{encryptionParamSet} is null");
        }

        // encryptionKey != null
        if (encryptionKey == null) {
            throw new IllegalArgumentException("{encryptionKey} is null");
        }

        // iv != null && iv.length == 8
        if (iv == null || (iv.length != 8)) {
            throw new IllegalArgumentException("{iv} is null or its length is not 8");
        }

        // длина ключа
        final int keyBytes = this.paramSet.getLength() / Byte.SIZE;

        // временная маскировка ключа двумя частями, затирается по окончании
        final DirectIntArrays masked = mask(maskedD, this.paramSet.qc, 1, random);

        try {

            // зашифрованные данные
            final byte[] encrypted = new byte[keyBytes + keyBytes];

            final Gost28147CipherSpi cipher = new Gost28147CipherSpi();
            try {

                // устанавливаем режим зашифрования
                cipher.engineSetMode("CFB");

                // инициализация шифратора {cipher} и установка вектора инициализации
                cipher.engineInit(Cipher.ENCRYPT_MODE, encryptionKey, new Gost28147CipherParameterSpec(encryptionParamSet, iv), null);

                // обрабатываем первую часть ключа
                final int[] wrapped1 = this.paramSet.qc.toNormalForm(masked.getArray(0));

                // буфер для одного 32-битного слова
                final byte[] bytes2 = new byte[4];

                int offset = 0;

                for (int i1 = 0; i1 < wrapped1.length; i1++) {
                    ByteOrder.LittleEndian.intToBytes(wrapped1[i1], bytes2, 0);
                    cipher.engineUpdate(bytes2, 0, bytes2.length, encrypted, offset);
                    offset += bytes2.length;
                }

                // обрабатываем вторую часть ключа
                final int[] wrapped2 = this.paramSet.qc.toNormalForm(masked.getArray(1));

                for (int i2 = 0; i2 < wrapped2.length; i2++) {
                    ByteOrder.LittleEndian.intToBytes(wrapped2[i2], bytes2, 0);
                    cipher.engineUpdate(bytes2, 0, bytes2.length, encrypted, offset);
                    offset += bytes2.length;
                }
            } catch (Exception e) {
                throw new IllegalStateException("Private key encryption error", e);
            }

            return encrypted;

        } finally {
            // The temporary parts are overwritten even if encryption throws.
            masked.fillRandom();
        }
    }

    /**
     * Возвращает параметры эллиптической кривой для текущего ключа.
     *
     * @return Параметры эллиптической кривой.
     */
    public final PS getParamSet() {
        return paramSet;
    }

    /**
     * Возвращает используемый генератор случайных чисел.
     *
     * @return генератор случайных чисел
     */
    public final ViPNetRandom getRandom() {
        return random;
    }

    public Validity getValidity() {
        return validity;
    }

    /**
     * Перемаскирует ключ заданным числом масок.
     *
     * @param masks Новое число масок.
     */
    public final void remask(int masks) {
        if (masks <= 0) {
            throw new IllegalArgumentException("{masks} is less than 1");
        }

        // The product is preserved, and the result has masks + 1 parts. For example, remask(1)
        // leaves 2 parts.
        maskedD = mask(maskedD, paramSet.qc, masks, random);
    }

    /**
     * Устанавливает срок действия ключа.
     *
     * @param validity Срок действия ключа.
     * @param accessor Разрешение на изменение срока действия.
     */
    public void setValidity(Validity validity, ViPNetKeyInfoRecord.Accessor accessor) {
        // A null accessor throws and leaves validity as it was. validity itself may be set to
        // null, which turns off the check in sign.
        if (accessor != null) {
            this.validity = validity;
        } else {
            throw new IllegalStateException("Unable to change validity without accessor");
        }
    }

    /**
     * Устанавливает срок действия ключа.
     *
     * @param validity Срок действия ключа.
     * @param accessor Разрешение на изменение срока действия.
     */
    public void setValidity(Validity validity, ViPNetStoreKeyEntry.Accessor accessor) {
        if (accessor != null) {
            this.validity = validity;
        } else {
            throw new IllegalStateException("Unable to change validity without accessor");
        }
    }

    /**
     * Выполняет подпись данных {@code tbs} и записывает ее в {@code signature}, начиная с
     * {@code offset}. Длина подписи равна удвоенной длине ключа в байтах.
     *
     * @param tbs       Подписываемые данные.
     * @param signature Буфер для сохранения полученной подписи.
     * @param offset    Позиция в буфере, с которой будет записана подпись.
     * @throws SignatureException если срок действия ключа не наступил или истек
     * @see #generatePublic()
     */
    public final void sign(final byte[] tbs, final byte[] signature, final int offset) throws SignatureException {
        checkDisposed();

        // проверка срока действия ключа

        final long now = System.currentTimeMillis();
        // The check is skipped only when no validity is set or the property is exactly "false".
        // Both ends are inclusive: now equal to notBefore or notAfter still signs.
        final String check = System.getProperty("jcrypto.key.validity.check");
        if (validity != null && (check == null || !check.equals("false"))) {
            if (now < validity.getNotBefore()) {
                throw new SignatureException("Key validity has not yet come");
            } else if (now > validity.getNotAfter()) {
                throw new SignatureException("Key is expired");
            }
        }

        final ModularContext modularP = paramSet.pc;
        final ModularContext modularQ = paramSet.qc;

        final int keyBytes = paramSet.getLength() / Byte.SIZE;

        // e is read little-endian from tbs. A zero digest is replaced by 1, as GOST R 34.10
        // requires.
        final int[] e = modularP.fromLittleEndianBytes(tbs, 0);
        if (modularP.z(e)) {
            e[0] = 1;
        }
        final int[] eBar = modularQ.toSpecialForm(e);

        final ProjectivePoint fastPointP = paramSet.getFastPointP();

        // A fresh k is drawn whenever r or s comes out zero, so the method returns only after
        // writing a valid signature.
        do {
            // выбираем случайное {k}
            final int[] k = random.nextSessionModularInteger(modularQ);

            final int[] rx = fastPointP.normalize(fastPointP.multiplyWnaf(k))[0];
            if (modularP.z(rx)) {
                continue;
            }

            final int[] signR = rModQ(rx);
            if (modularQ.z(signR)) {
                continue;
            }
            final int[] rBar = modularQ.toSpecialForm(signR);

            // Multiplies r by each key part in turn, giving r * d mod q.
            int[] alphaBar = rBar;
            for (int i = 0; i < maskedD.size(); i++) {
                alphaBar = modularQ.multiply(alphaBar, maskedD.getArray(i));
            }

            int[] betaBar = modularQ.multiply(modularQ.toSpecialForm(k), eBar);

            final int[] signSBar = modularQ.addUpdate(alphaBar, betaBar);
            if (modularQ.z(signSBar)) {
                continue;
            }

            final int[] signS = modularQ.toNormalForm(signSBar);

            modularP.toBigEndianBytes(signS, signature, offset);
            modularP.toBigEndianBytes(signR, signature, offset + keyBytes);

            break;
        } while (true);
    }

    /**
     * Returns the digest of x then y of u * d * Q, each written little-endian in keyBytes bytes.
     * gost3411 must start empty, because these bytes are appended to whatever it already holds.
     */
    byte[] vko(GostR3410ECPublicKey<PS> publicKey, BigInteger u, BlockDigestSpi gost3411) throws InvalidKeyException {
        checkDisposed();
        publicKey.checkDisposed();

        // проверка равенства параметров эллиптической кривой
        if (!paramSet.equals(publicKey.getParamSet())) {
            throw new InvalidKeyException("private and public keys are not from the same curve");
        }

        // получаем общую точку {xy} по формуле xy = UKM * D * Q, где Q - открытый ключ
        ProjectivePoint xyProjective = publicKey.getFastPointQ().multiply(u);

        // Scaling by each part in turn gives u * (product of parts) * Q = u * d * Q.
        for (int i = 0; i < maskedD.size(); i++) {
            final int[] mask = maskedD.getArray(i);
            xyProjective = new ProjectivePoint(paramSet.pc, xyProjective.multiplyWnaf(paramSet.qc.toNormalForm(mask)), paramSet.miA, paramSet.miB, paramSet.aIs3);
        }

        // создаем временный массив для хеширования секретного ключа
        final byte[] bytes2 = new byte[paramSet.getLength() / Byte.SIZE];

        // х-координата общей точки {xy} в аффинных координатах
        final BigInteger x = xyProjective.getAffineX2();

        // преобразовываем {x} и помещаем в {bytes2}
        ByteOrder.LittleEndian.bigIntegerToBytes(x, bytes2, 0, bytes2.length);

        // хеширование {bytes2}
        gost3411.engineUpdate(bytes2, 0, bytes2.length);

        // у-координата общей точки {xy} в аффинных координатах
        final BigInteger y = xyProjective.getAffineY2();

        // преобразовываем {y} и помещаем в {bytes2}
        ByteOrder.LittleEndian.bigIntegerToBytes(y, bytes2, 0, bytes2.length);

        // хеширование {bytes2}
        gost3411.engineUpdate(bytes2, 0, bytes2.length);

        try {
            return gost3411.engineDigest();
        } finally {
            Arrays.fill(bytes2, (byte) 0);
        }
    }
}
