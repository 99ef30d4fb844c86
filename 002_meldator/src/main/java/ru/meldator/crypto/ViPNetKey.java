package ru.meldator.crypto;

import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.security.Key;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.common.util.Disposable;
import ru.meldator.oid.ObjectIdentifier;

/**
 * Base class for disposable, non-serializable keys.
 */
@ExcludeObfuscation
public abstract class ViPNetKey implements Key, Disposable {

    /**
     * Key extends Serializable, so the field is declared, but the private hooks below make every
     * attempt to serialize or deserialize this class or a subclass fail.
     */
    private static final long serialVersionUID = -1L;

    /**
     * Volatile so a dispose on one thread, including the finalizer thread, is seen by
     * checkDisposed and isDisposed on any other thread.
     */
    private volatile boolean disposed;

    /** Algorithm name. */
    protected final String algorithmName;

    /** Algorithm identifier. */
    protected final ObjectIdentifier algorithmIdentifier;

    /** Ephemeral state. */
    protected final boolean ephemeral;

    /**
     * Initializes a new instance of the {@link ViPNetKey} class with
     * specified algorithm name and identifier.
     *
     * @param algorithmName
     *            algorithm name
     * @param algorithmIdentifier
     *            algorithm identifier
     * @param ephemeral
     *            value indicating whether the key is ephemeral
     */
    protected ViPNetKey(String algorithmName, ObjectIdentifier algorithmIdentifier, boolean ephemeral) {
        if (algorithmName == null) {
            throw new IllegalArgumentException("{algorithmName} is null");
        } else if (algorithmIdentifier == null) {
            throw new IllegalArgumentException("{algorithmIdentifier} is null");
        }

        this.algorithmName = algorithmName;
        this.algorithmIdentifier = algorithmIdentifier;
        this.ephemeral = ephemeral;
    }

    /**
     * Java serialization calls these hooks for each serializable class in the hierarchy, so no
     * subclass can be written or read either.
     */
    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
        throw new NotSerializableException();
    }

    /**
     * Covers streams whose class description lacks this class; those are rejected too.
     */
    private void readObjectNoData() throws ObjectStreamException {
        throw new NotSerializableException();
    }

    private void writeObject(ObjectOutputStream outputStream) throws IOException {
        throw new NotSerializableException();
    }

    /** Throws if the key is disposed. */
    public final void checkDisposed() {
        if (disposed) {
            throw new IllegalStateException("key is disposed");
        }
    }

    @Override
    public final void dispose() {
        // The flag is set before disposeInternal, so checkDisposed rejects the key even if
        // disposeInternal throws. dispose may run twice (explicitly, then from finalize), so
        // disposeInternal must tolerate a repeated call.
        disposed = true;

        disposeInternal();
    }

    /** Disposes the key. */
    protected abstract void disposeInternal();

    @Override
    protected void finalize() throws Throwable {
        // Keys that were never disposed explicitly are disposed here, on the finalizer thread.
        dispose();

        super.finalize();
    }

    @Override
    public final String getAlgorithm() {
        return algorithmName;
    }

    /** Returns the key algorithm identifier. */
    public final ObjectIdentifier getAlgorithmIdentifier() {
        return algorithmIdentifier;
    }

    @Override
    public byte[] getEncoded() {
        // The Key contract allows null when the key has no encoding; key material is never
        // exported this way.
        return null;
    }

    @Override
    public String getFormat() {
        return null;
    }

    /** Value indicating that the key is disposed. */
    public final boolean isDisposed() {
        return disposed;
    }

    /** Value indicating that the key is ephemeral. */
    public final boolean isEphemeral() {
        return ephemeral;
    }
}
