package ru.meldator.crypto;

import java.security.spec.KeySpec;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.common.util.Disposable;

/**
 * Disposable key specification.
 */
@ExcludeObfuscation
public abstract class ViPNetKeySpec implements KeySpec, Disposable {

    /**
     * Volatile so a dispose from another thread or the finalizer is seen at once.
     */
    private volatile boolean disposed;

    protected ViPNetKeySpec() {
    }

    /** Throws if the key specification is disposed. */
    public final void checkDisposed() {
        if (disposed) {
            throw new IllegalStateException("key specification is disposed");
        }
    }

    @Override
    public final void dispose() {
        // The flag is set first, so the spec counts as disposed even if disposeInternal throws.
        // disposeInternal may be called twice, once explicitly and once from finalize.
        disposed = true;
        disposeInternal();
    }

    /** Disposes the key specification. */
    protected abstract void disposeInternal();

    @Override
    protected void finalize() throws Throwable {
        dispose();

        super.finalize();
    }

    /** Value indicating that the key specification is disposed. */
    public final boolean isDisposed() {
        return disposed;
    }
}
