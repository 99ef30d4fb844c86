/*
 * Runs four byte generators. An elliptic generator seeded from a seed array supplies the keys and
 * IVs of the mask, synchro and session generators, and the session IV comes from the synchro
 * generator. The constructors take their seed from SecureRandom, a seed file, a BioRandomResult or
 * a DsdrRandomSource, and the file-based ones write the next seed back after init. init can also
 * load the session and synchro keys from a key container file, or create and save a new one. An
 * IllegalStateException from a generator sets a static broken flag, after which init and every
 * sampling method throw.
 */
package ru.meldator.crypto.random;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.common.io.Streams;
import ru.meldator.crypto.gost28147.Gost28147SecretKey;
import ru.meldator.crypto.keys.ViPNetContainer;
import ru.meldator.crypto.keys.ViPNetContainerEntry;
import ru.meldator.crypto.keys.ViPNetInfoRecord;
import ru.meldator.crypto.keys.ViPNetKeyInfoRecord;
import ru.meldator.crypto.util.ModularContext;

@ExcludeObfuscation
public final class ViPNetRandom {

    /**
     * Each generator object is also the lock its output methods synchronize on, so draws from
     * different generators are not serialized against each other.
     */
    private EllipticRandomGenerator ellipticRandom;
    private MaskRandomGenerator maskRandom;
    private SessionRandomGenerator sessionRandom;
    private SynchroRandomGenerator synchroRandom;

    /**
     * Stays true for the singleton and the seed-file constructor; the constructors taking a
     * BioRandomResult or DsdrRandomSource set it false.
     */
    private boolean temporary = true;

    /**
     * The flag is static, so one failure disables every instance, the singleton included, and
     * nothing in this class clears it.
     */
    private static boolean broken;

    /**
     * Draws keys and IVs in the same order as init does when no container is loaded, but seeds
     * from SecureRandom alone and reads no files. It passes this because SingletonHolder.instance
     * is still null while this constructor builds it.
     */
    private ViPNetRandom() {
        final byte[] seed = new byte[32];
        new SecureRandom().nextBytes(seed);
        ellipticRandom = new EllipticRandomGenerator(seed);

        final byte[] synchroRandomKey = new byte[32];
        ellipticRandom.engineNextBytes(synchroRandomKey);

        final byte[] sessionRandomKeyData = new byte[64];
        ellipticRandom.engineNextBytes(sessionRandomKeyData);
        final Gost28147SecretKey sessionRandomKey = new Gost28147SecretKey(sessionRandomKeyData, this);

        final byte[] maskRandomKeyData = new byte[64];
        ellipticRandom.engineNextBytes(maskRandomKeyData);
        final Gost28147SecretKey maskRandomKey = new Gost28147SecretKey(maskRandomKeyData, this);

        final byte[] maskRandomIv = new byte[8];
        ellipticRandom.engineNextBytes(maskRandomIv);
        maskRandom = new MaskRandomGenerator(maskRandomKey, maskRandomIv);

        final byte[] synchroRandomIv = new byte[8];
        ellipticRandom.engineNextBytes(synchroRandomIv);
        synchroRandom = new SynchroRandomGenerator(synchroRandomKey, synchroRandomIv);

        final byte[] sessionRandomIv = new byte[8];
        synchroRandom.engineNextBytes(sessionRandomIv);
        sessionRandom = new SessionRandomGenerator(sessionRandomKey, sessionRandomIv);
    }

    public ViPNetRandom(File seedFile, File keyFile) {
        byte[] seed = new byte[32];
        try {
            // A seed file that cannot be opened or read is rejected, and the loaded bytes are
            // XORed with fresh SecureRandom bytes before use.
            seed = loadSeed(seedFile);
            if (seed == null) throw new IllegalArgumentException("Seed file " + seedFile + " is broken");

            final byte[] xor = new byte[32];
            new SecureRandom().nextBytes(xor);

            for (int i = 0; i < 32; ++i) {
                seed[i] = (byte) (seed[i] ^ xor[i]);
            }

            // init overwrites the same array with the next seed and returns it, so the file is
            // updated before the finally block wipes it.
            seed = init(seed, keyFile);

            saveSeed(seed, seedFile);
        } finally {
            // seed is null here only when loadSeed returned null.
            if (seed != null) Arrays.fill(seed, (byte) 0);
        }
    }

    public ViPNetRandom(BioRandomResult bioRandomResult) {
        temporary = false;
        // A result yields its value once, so a second constructor given the same result throws in
        // getValue. The next seed that init produces is discarded here.
        final byte[] seed = bioRandomResult.getValue();
        try {
            init(seed, null);
        } finally {
            Arrays.fill(seed, (byte) 0);
        }
    }

    public ViPNetRandom(BioRandomResult bioRandomResult, File seedFile, File keyFile) {
        if (bioRandomResult == null) throw new IllegalArgumentException("{bioRandomResult} is null");
        temporary = false;
        byte[] seed = new byte[32];
        try {
            seed = loadSeed(seedFile);
            // With no readable seed file, the bio value XORed into zeros becomes the whole seed.
            if (seed == null) seed = new byte[32];

            final byte[] bio = bioRandomResult.getValue();
            for (int i = 0; i < 32; ++i) {
                seed[i] = (byte) (seed[i] ^ bio[i]);
            }

            seed = init(seed, keyFile);

            saveSeed(seed, seedFile);
        } finally {
            Arrays.fill(seed, (byte) 0);
        }
    }

    public ViPNetRandom(DsdrRandomSource dsdrRandom) {
        // The seed comes only from the DsdrRandomSource, and no files are touched.
        temporary = false;
        final byte[] seed = new byte[32];
        try {
            dsdrRandom.fill(seed);
            init(seed, null);
        } finally {
            Arrays.fill(seed, (byte) 0);
        }
    }

    public static ViPNetRandom getViPNetRandom() {
        return SingletonHolder.instance;
    }

    /**
     * The order of elliptic draws fixes every derived key and IV for a given seed. A loaded
     * container skips the two key draws, which shifts every later draw.
     */
    private byte[] init(byte[] seed, File keyFile) {
        if (broken) throw new IllegalStateException("random generator does not work properly");
        ellipticRandom = new EllipticRandomGenerator(seed);
        try {
            ViPNetContainer keyContainer = null;
            Gost28147SecretKey sessionRandomKey = null;
            byte[] synchroRandomKey = null;
            // Falls back to a fresh container when the file is missing, reading or parsing fails,
            // the container is empty, or the key UID is not 32 bytes; only the first entry is
            // read.
            if (keyFile != null) {
                try {
                    final FileInputStream inputStream = new FileInputStream(keyFile);
                    try {
                        keyContainer = new ViPNetContainer(inputStream);
                        if (!keyContainer.getEntries().isEmpty()) {
                            final ViPNetContainerEntry entry = keyContainer.getEntries().get(0);
                            // The session key is unwrapped with SingletonHolder.defaultKey, and
                            // the entry's key UID becomes the synchro generator key. First use of
                            // SingletonHolder from a public constructor builds the singleton.
                            sessionRandomKey = (Gost28147SecretKey) entry.getKey(SingletonHolder.defaultKey);
                            synchroRandomKey = entry.getInfo().getKeyInfo().getKeyUID();
                            if (synchroRandomKey == null || synchroRandomKey.length != 32) keyContainer = null;
                        } else {
                            keyContainer = null;
                        }
                    } catch (IOException | CertificateException | UnrecoverableKeyException ex) {
                        keyContainer = null;
                    } finally {
                        try {
                            inputStream.close();
                        } catch (IOException ex) {
                        }
                    }
                } catch (FileNotFoundException ex) {
                    keyContainer = null;
                }
            }
            if (keyContainer == null) {
                // The new container stores the generated synchro key as key UID and the session
                // key wrapped with defaultKey. Failures to open or write keyFile are ignored, so a
                // later run may not find these keys.
                keyContainer = new ViPNetContainer();
                synchroRandomKey = new byte[32];
                ellipticRandom.engineNextBytes(synchroRandomKey);
                final byte[] sessionRandomKeyData = new byte[64];
                ellipticRandom.engineNextBytes(sessionRandomKeyData);
                sessionRandomKey = new Gost28147SecretKey(sessionRandomKeyData, SingletonHolder.instance);
                keyContainer.getEntries().add(new ViPNetContainerEntry(new ViPNetInfoRecord(new ViPNetKeyInfoRecord(
                        0, 24622, null, null, null, null, null, null, null, synchroRandomKey),
                        new ViPNetKeyInfoRecord(256, 24622, null, null, null, null, null, null,
                                null, null)), sessionRandomKey, SingletonHolder.defaultKey));
                if (keyFile != null) {
                    try {
                        final FileOutputStream outputStream = new FileOutputStream(keyFile);
                        try {
                            keyContainer.write(outputStream);
                        } catch (IOException ex) {
                        } finally {
                            try {
                                outputStream.close();
                            } catch (IOException ex) {
                            }
                        }
                    } catch (FileNotFoundException ex) {
                    }
                }
            }
            final byte[] maskRandomKeyData = new byte[64];
            ellipticRandom.engineNextBytes(maskRandomKeyData);
            final Gost28147SecretKey maskRandomKey = new Gost28147SecretKey(maskRandomKeyData, SingletonHolder.instance);

            final byte[] maskRandomIv = new byte[8];
            ellipticRandom.engineNextBytes(maskRandomIv);
            maskRandom = new MaskRandomGenerator(maskRandomKey, maskRandomIv);

            final byte[] synchroRandomIv = new byte[8];
            ellipticRandom.engineNextBytes(synchroRandomIv);
            synchroRandom = new SynchroRandomGenerator(synchroRandomKey, synchroRandomIv);

            // The seed array is overwritten in place with further elliptic bytes of its own
            // length, which the file-based constructors save as the next seed.
            ellipticRandom.engineNextBytes(seed);

            final byte[] sessionRandomIv = new byte[8];
            // The session IV is drawn from the synchro generator, after the synchro generator is
            // built.
            synchroRandom.engineNextBytes(sessionRandomIv);
            sessionRandom = new SessionRandomGenerator(sessionRandomKey, sessionRandomIv);

            Arrays.fill(sessionRandomIv, (byte) 0);
            Arrays.fill(maskRandomKeyData, (byte) 0);
            Arrays.fill(maskRandomIv, (byte) 0);
            Arrays.fill(synchroRandomKey, (byte) 0);
            Arrays.fill(synchroRandomIv, (byte) 0);
        } catch (IllegalStateException ex) {
            broken = true;
            throw ex;
        }
        return seed;
    }

    /**
     * Returns null when the file cannot be opened or reading throws IOException.
     */
    private static byte[] loadSeed(File file) {
        try {
            final FileInputStream inputStream = new FileInputStream(file);
            try {
                return Streams.readFully(inputStream, 32);
            } catch (IOException ex) {
            } finally {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                }
            }
        } catch (FileNotFoundException ex) {
        }
        return null;
    }

    /**
     * Shared body of the byte methods: it checks broken, and sets it if the generator throws
     * IllegalStateException. Callers hold the generator's lock.
     */
    private void nextRandomBytes(RandomSpi randomSpi, byte[] bytes) {
        if (broken) throw new IllegalStateException("random generator does not work properly");
        try {
            randomSpi.engineNextBytes(bytes);
        } catch (IllegalStateException ex) {
            broken = true;
            throw ex;
        }
    }

    /**
     * Failures to open, write or close the file are all ignored.
     */
    private static void saveSeed(byte[] seed, File file) {
        try {
            final FileOutputStream outputStream = new FileOutputStream(file);
            try {
                outputStream.write(seed);
            } catch (IOException ex) {
            } finally {
                try {
                    outputStream.close();
                } catch (IOException ex) {
                }
            }
        } catch (FileNotFoundException ex) {
        }
    }

    public final boolean isTemporary() {
        return temporary;
    }

    /**
     * Uses rejection sampling. It draws ceil(bitLength/8) bytes, masks the big-endian first byte
     * down to bitLength bits and retries until 0 < value < modulus. For a 255-bit modulus it draws
     * 32 bytes with mask 0xFF >>> 1 = 0x7F, so each candidate is below 2^255.
     */
    public final BigInteger nextEllipticBigInteger(BigInteger modulus) {
        final int bitLength = modulus.bitLength();
        final int length = (bitLength + 7) / 8;
        final byte[] bytes = new byte[length];
        BigInteger bi;
        synchronized (ellipticRandom) {
            if (broken) throw new IllegalStateException("random generator does not work properly");
            try {
                do {
                    ellipticRandom.engineNextBytes(bytes);
                    bytes[0] &= 0xFF >>> length * 8 - bitLength;
                    bi = new BigInteger(1, bytes);
                } while (bi.compareTo(modulus) >= 0 || BigInteger.ZERO.equals(bi));
            } catch (IllegalStateException ex) {
                broken = true;
                throw ex;
            }
        }
        Arrays.fill(bytes, (byte) 0);
        return bi;
    }

    public final void nextEllipticBytes(byte[] bytes) {
        synchronized (ellipticRandom) {
            nextRandomBytes(ellipticRandom, bytes);
        }
    }

    public final void nextMaskBytes(byte[] bytes) {
        synchronized (maskRandom) {
            nextRandomBytes(maskRandom, bytes);
        }
    }

    /**
     * Same rejection sampling as nextEllipticBigInteger, but drawing from the session generator.
     */
    public final BigInteger nextSessionBigInteger(BigInteger modulus) {
        final int bitLength = modulus.bitLength();
        final int length = (bitLength + 7) / 8;
        final byte[] bytes = new byte[length];
        BigInteger bi;
        synchronized (sessionRandom) {
            if (broken) throw new IllegalStateException("random generator does not work properly");
            try {
                do {
                    sessionRandom.engineNextBytes(bytes);
                    bytes[0] &= 0xFF >>> length * 8 - bitLength;
                    bi = new BigInteger(1, bytes);
                } while (bi.compareTo(modulus) >= 0 || BigInteger.ZERO.equals(bi));
            } catch (IllegalStateException ex) {
                broken = true;
                throw ex;
            }
        }
        Arrays.fill(bytes, (byte) 0);
        return bi;
    }

    public final void nextSessionBytes(byte[] bytes) {
        synchronized (sessionRandom) {
            nextRandomBytes(sessionRandom, bytes);
        }
    }

    /**
     * Draws four bytes per int of modularContext.miP and reads them as little-endian, so the mask
     * from modularContext.p.bitLength() applies to the last byte. It retries while
     * modularContext.ge(v, miP) or modularContext.z(v) returns true. With 8 ints and a 255-bit p,
     * it draws 32 bytes and the mask is 0x7F.
     */
    public final int[] nextSessionModularInteger(ModularContext modularContext) {
        final int bitLength = modularContext.p.bitLength();
        final int length = modularContext.miP.length << 2;
        final byte[] bytes = new byte[length];
        int[] v;
        synchronized (sessionRandom) {
            if (broken) throw new IllegalStateException("random generator does not work properly");
            try {
                do {
                    sessionRandom.engineNextBytes(bytes);
                    bytes[length - 1] &= 0xFF >>> length * 8 - bitLength;
                    v = modularContext.fromLittleEndianBytes(bytes, 0);
                } while (modularContext.ge(v, modularContext.miP) || modularContext.z(v));
            } catch (IllegalStateException ex) {
                broken = true;
                throw ex;
            }
        }
        Arrays.fill(bytes, (byte) 0);
        return v;
    }

    public final void nextSynchroBytes(byte[] bytes) {
        synchronized (synchroRandom) {
            nextRandomBytes(synchroRandom, bytes);
        }
    }
    
    /**
     * Initialized on first use, either through getViPNetRandom or through init reading defaultKey
     * or instance.
     */
    static final class SingletonHolder {

        /**
         * Declared before defaultKey, so the static block below receives an already built
         * instance.
         */
        private static final ViPNetRandom instance = new ViPNetRandom();
        private static final Gost28147SecretKey defaultKey;

        static {
            // placeholder for the built-in key protecting the random key container
            defaultKey = new Gost28147SecretKey(new byte[32], instance);
        }

    }

}
