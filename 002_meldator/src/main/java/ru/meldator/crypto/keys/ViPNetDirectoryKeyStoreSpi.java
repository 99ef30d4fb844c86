/*
 * Keeps key entries in an in-memory concurrent map keyed by alias, where each alias is also the
 * name of a file in a store directory. Loading with a directory parameter clears the map, then
 * reads each readable regular file in that directory as a ViPNet container and keeps the first
 * entry of any non-empty one. Storing writes an entry's file only if it is missing or its
 * modification time differs from the entry's creation date, and deletes the files of entries
 * marked empty by deleteEntry. setEntry accepts only aliases that are valid Windows file names, so
 * each alias names one plain file in the directory. Stream-based load and store are not supported.
 */
package ru.meldator.crypto.keys;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.Pattern;

import ru.meldator.annotations.ExcludeObfuscation;

/** Реализация {@link java.security.KeyStoreSpi}, хранящая каждую запись ViPNet в отдельном файле
 * в указанной директории.
 */
@ExcludeObfuscation
public final class ViPNetDirectoryKeyStoreSpi extends ViPNetKeyStoreSpi {

    /**
     * Compiled with COMMENTS, so whitespace and the # text are ignored. The lookahead rejects
     * reserved device names such as CON or COM1, with or without an extension and in any letter
     * case. The rest allows any characters except <>%:"/\|?* and control characters, and the last
     * character must not be a space or a dot. For example, "key1.bin" matches, while "Nul.txt",
     * "key." and the empty string do not.
     */
    private static final Pattern FILE_VALIDATOR = Pattern.compile("" +
            "   # Match a valid Windows filename (unspecified file system).          \n" +
            "^                                   # Anchor to start of string.        \n" +
            "(?!                                 # Assert filename is not: CON, PRN, \n" +
            "  (?:                               # AUX, NUL, COM1, COM2, COM3, COM4, \n" +
            "    CON|PRN|AUX|NUL|CLOCK\\$|       # COM5, COM6, COM7, COM8, COM9,     \n" +
            "    COM[1-9]|LPT[1-9]               # LPT1, LPT2, LPT3, LPT4, LPT5,     \n" +
            "  )                                 # LPT6, LPT7, LPT8, and LPT9...     \n" +
            "  (?:\\.[^.]*)?                     # followed by optional extension    \n" +
            "  $                                 # and end of string                 \n" +
            ")                                   # End negative lookahead assertion. \n" +
            "[^<>%:\"/\\\\|?*\\x00-\\x1F]*       # Zero or more valid filename chars.\n" +
            "[^<>%:\"/\\\\|?*\\x00-\\x1F\\ .]    # Last char is not a space or dot.  \n" +
            "$                                   # Anchor to end of string.            "
    , Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.COMMENTS);

    /**
     * Values may be KeyStoreEntry.EMPTY deletion markers that stay until the next store. A
     * concurrent map lets engineStore iterate while other threads modify it without
     * ConcurrentModificationException.
     */
    private final ConcurrentMap<String, KeyStoreEntry> entries = new ConcurrentHashMap<String, KeyStoreEntry>();

    @Override
    final void deleteEntry(String alias) {
        // Запись заменяется пустой, чтобы при сохранении был удалён её файл.
        if (alias == null) {
            return;
        }

        // Only known aliases become markers. An unknown alias is a no-op, so no file is deleted
        // for an alias that was never loaded or set.
        if (entries.containsKey(alias)) {
            entries.put(alias, KeyStoreEntry.EMPTY);
        }
    }

    @Override
    public final void engineLoad(InputStream stream, char[] password) {
        // The map is cleared before the stream check, so a non-null stream still discards the
        // current entries before the exception is thrown.
        entries.clear();

        // Загрузка из потока не поддерживается.
        if (stream != null) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void engineLoad(KeyStore.LoadStoreParameter loadStoreParameter) throws IOException, CertificateException {
        // Previous state, including pending deletions, is dropped. With a null parameter, the
        // store simply stays empty.
        entries.clear();
        if (loadStoreParameter != null) {

            if (!(loadStoreParameter instanceof ViPNetDirectoryLoadStoreParameter)) {
                throw new IllegalArgumentException("unsupported load/store parameter");
            }

            ViPNetDirectoryLoadStoreParameter dirParam = (ViPNetDirectoryLoadStoreParameter) loadStoreParameter;

            File dir = dirParam.getDirectory();
            // listFiles returns null when the path is not a readable directory. Subdirectories are
            // skipped by the filter.
            File[] files = dir.listFiles(new FileFilter() {

                @Override
                public boolean accept(File pathname) {
                    // Игнорирование файлов, чтение которых невозможно.
                    return pathname.isFile() && pathname.canRead();
                }
            });

            if (files == null) {
                throw new FileNotFoundException(String.format("store directory %s not found", dir));
            }

            for (File entryFile : files) {
                // An open failure here is outside the try, so its FileNotFoundException propagates
                // and aborts the load.
                FileInputStream fis = new FileInputStream(entryFile);
                try {
                    ViPNetContainer container = new ViPNetContainer(fis);
                    // The file name becomes the alias and the file's lastModified becomes the
                    // entry's creation date, which engineStore compares against later. Files that
                    // fail to parse with an IOException are skipped.
                    if (!container.getEntries().isEmpty()) {
                        entries.put(entryFile.getName(),
                                new ViPNetStoreKeyEntry(entryFile.getName(), entryFile.lastModified(),
                                        container.getEntries().get(0)));
                    }
                } catch (IOException e) {
                    // игнорируем файлы, которые не удалось прочитать.
                } finally {
                    try {
                        fis.close();
                    } catch (IOException e) {/**/}
                }
            }
        }
    }

    @Override
    public final void engineStore(OutputStream stream, char[] password) {
        // Сохранение в поток не поддерживается.
        throw new UnsupportedOperationException();
    }

    @Override
    public final void engineStore(KeyStore.LoadStoreParameter loadStoreParameter) throws IOException, NoSuchAlgorithmException, CertificateException {
        // A null parameter is rejected here too, because instanceof is false for null. engineLoad,
        // by contrast, accepts null.
        if (!(loadStoreParameter instanceof ViPNetDirectoryLoadStoreParameter)) {
            throw new IllegalArgumentException("unsupported load/store parameter");
        }

        ViPNetDirectoryLoadStoreParameter dirParam = (ViPNetDirectoryLoadStoreParameter) loadStoreParameter;

        File dir = dirParam.getDirectory();

        // Файл записи пишется, только если его нет или время его изменения не совпадает
        // с датой создания записи; файлы пустых записей удаляются.

        for (Map.Entry<String, KeyStoreEntry> entry : entries.entrySet()) {

            File entryFile = new File(dir, entry.getKey());
            // A directory with the entry's name stops the whole store. Entries already processed
            // in this iteration stay written.
            if (entryFile.exists() && !entryFile.isFile()) {
                throw new IOException(String.format("obscured entry file %s", entryFile));
            }

            KeyStoreEntry keyEntry = entry.getValue();
            if (keyEntry.exists()) {
                // The directory is created only when there is a live entry to write.
                if (!dir.exists() && !dir.mkdirs()) {
                    throw new IOException(String.format("unable to create store directory %s", dir));
                }

                // An entry loaded from a file carries that file's mtime. For example, an mtime of
                // 1000 gives a creation date of 1000, so an unchanged entry skips the rewrite.
                if (entryFile.exists() && (entryFile.lastModified() == keyEntry.getCreationDate().getTime())) {
                    continue;
                }

                ViPNetContainer container = new ViPNetContainer();

                // Each file holds a one-entry container built from the entry's container entry.
                container.getEntries().add(((ViPNetStoreKeyEntry) keyEntry).getContainerEntry());

                // An existing file is truncated. An error from close is ignored, while errors from
                // write still propagate after the stream is closed.
                FileOutputStream fos = new FileOutputStream(entryFile);
                try {
                    container.write(fos);
                } finally {
                    try {
                        fos.close();
                    } catch (IOException e) {/**/}
                }

                // После записи файл должен существовать.
                if (!entryFile.exists()) {
                    throw new IOException(String.format("Unable to store entry with alias: %s", entryFile.getName()));
                }
            } else {
                // The marker stays in the map after its file is deleted, so getEntry still returns
                // EMPTY for that alias.
                if (entryFile.exists()) {
                    if (!entryFile.delete()) {
                        throw new IOException(String.format("unable to delete entry file %s", entryFile));
                    }
                }
            }
        }
    }

    @Override
    final Iterator<? extends KeyStoreEntry> entries() {
        // A read-only view over the live map values, so deletion markers are included and the
        // iterator's remove is blocked.
        return Collections.unmodifiableCollection(entries.values()).iterator();
    }

    @Override
    final KeyStoreEntry getEntry(String alias) {
        // Never returns null. A null alias, an unknown alias or a deleted alias all yield EMPTY.
        KeyStoreEntry entry;
        if (alias == null) {
            entry = KeyStoreEntry.EMPTY;
        } else {
            entry = entries.get(alias);
            if (entry == null) {
                entry = KeyStoreEntry.EMPTY;
            }
        }
        return entry;
    }

    @Override
    final void setEntry(String alias, KeyStoreEntry entry) throws KeyStoreException {

        if (alias == null) {
            throw new KeyStoreException("{alias} is null");
        }

        // The name check runs only here, so file names found while loading are not rechecked.
        if (!FILE_VALIDATOR.matcher(alias).matches()) {
            throw new KeyStoreException(String.format("Alias %s is not allowed", alias));
        }

        if (!entry.containsKey()) {
            throw new KeyStoreException("non-key entries are not supported");
        }

        // Replaces any existing value, including a deletion marker, so an alias deleted and then
        // set again is written on the next store.
        entries.put(alias, entry);
    }
}
