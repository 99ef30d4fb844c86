package ru.meldator.crypto.keys;

import java.io.File;
import java.security.KeyStore;

/**
 * Load/store parameter of the directory key store: the directory holding one container file per
 * entry; it never supplies a protection parameter.
 */
public class ViPNetDirectoryLoadStoreParameter implements KeyStore.LoadStoreParameter {
    private final File directory;

    public ViPNetDirectoryLoadStoreParameter(File directory) {
        if (directory == null) {
            throw new IllegalArgumentException("{directory} is null");
        }
        this.directory = directory;
    }

    public final File getDirectory() {
        return directory;
    }

    /**
     * @return null
     */
    @Override
    public KeyStore.ProtectionParameter getProtectionParameter() {
        return null;
    }
}
