/*
 * Exposes a ViPNet container as a key store that holds at most one key entry, under the alias
 * "key". Loading parses a container and keeps only its first record; storing wraps the current
 * entry's record in a new container with the default type and version and writes it out. The
 * password arguments are not used by load or store.
 */
package ru.meldator.crypto.keys;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Collections;
import java.util.Iterator;

import ru.meldator.annotations.ExcludeObfuscation;

/**
 * Провайдер хранилища, использующего контейнеры ViPNet.
 */
@ExcludeObfuscation
public final class ViPNetContainerKeyStoreSpi extends ViPNetKeyStoreSpi {
    /**
     * Единственная запись.
     */
    private KeyStoreEntry entry;

    /**
     * Создаёт новый экземпляр хранилища, использующего контейнеры ViPNet.
     */
    public ViPNetContainerKeyStoreSpi() {
        // EMPTY marks the single slot as unused; entries() still returns that slot even when it is
        // empty.
        entry = KeyStoreEntry.EMPTY;
    }

    @Override
    final void deleteEntry(String alias) {
        // Any alias other than "key" is ignored without error.
        if ("key".equals(alias)) entry = KeyStoreEntry.EMPTY;
    }

    /**
     * Возвращает цепочку сертификатов с указанным именем.
     * 
     * @param alias имя
     * @return цепочка сертификатов с указанным именем
     */
    @Override
    public final Certificate[] engineGetCertificateChain(String alias) {
        return super.engineGetCertificateChain(alias);
    }

    @Override
    public final void engineLoad(InputStream stream, char[] password)
            throws IOException,
            NoSuchAlgorithmException,
            CertificateException {
        // The entry is cleared first, so a null stream, a parse failure or a container with no
        // records all leave the store empty.
        entry = KeyStoreEntry.EMPTY;
        if (stream != null) {
            ViPNetContainer container = new ViPNetContainer(stream);
            if (!container.getEntries().isEmpty())
                entry =
                        new ViPNetStoreKeyEntry(
                                "key",
                                container.getEntries().get(0));
        }
    }

    @Override
    public final void engineStore(OutputStream stream, char[] password)
            throws IOException,
            NoSuchAlgorithmException,
            CertificateException {
        if (stream == null) throw new IllegalArgumentException("{stream} is null");
        // An empty store is refused here, before container.write would reject a container with no
        // records.
        if (!entry.exists()) throw new IllegalStateException("store is empty");
        ViPNetContainer container = new ViPNetContainer();
        // Only the one record is written; the file type and version come from the no-argument
        // ViPNetContainer constructor, not from any container that was loaded.
        container.getEntries().add(((ViPNetStoreKeyEntry) entry).getContainerEntry());
        container.write(stream);
    }

    @Override
    final Iterator<? extends KeyStoreEntry> entries() {
        return Collections.singletonList(entry).iterator();
    }

    @Override
    final KeyStoreEntry getEntry(String alias) {
        return "key".equals(alias) ? entry : KeyStoreEntry.EMPTY;
    }

    @Override
    final void setEntry(String alias, KeyStoreEntry entry) throws KeyStoreException {
        // Only entries that contain a key are accepted, and only under alias "key"; because of the
        // check order, a non-key entry is reported before a wrong alias.
        if (!entry.containsKey())
            throw new KeyStoreException("non-key entries are not supported");
        if (!"key".equals(alias))
            throw new KeyStoreException("alias must be \"key\"");
        this.entry = entry;
    }
}
