package ru.meldator.crypto.keys;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.common.io.Streams;
import ru.meldator.common.util.ByteOrder;
import ru.meldator.common.util.Hex;

/**
 * Контейнер ViPNet.
 */
@ExcludeObfuscation
public class ViPNetContainer {
    /**
     * Тип файла контейнера.
     */
    private int fileType;
    
    /**
     * Версия файла контейнера.
     */
    private int fileVersion;
    
    /**
     * Записи (блоки) контейнера.
     */
    private List<ViPNetContainerEntry> entries;
    
    /**
     * Не обрабатываемый ViPNet.Crypto заголовок.
     */
    private byte[] applicationHeader;
    
    /**
     * Создаёт новый экземпляр контейнера без ключевых записей.
     */
    public ViPNetContainer() {
        // Defaults for a new container. Under the split the reading constructor applies, version
        // 16 is major 0, minor 16.
        this(
                1230259027,
                16);
    }
    
    /**
     * Создаёт новый экземпляр контейнера без ключевых записей.
     * 
     * @param fileType тип файла
     * @param fileVersion версия файла
     */
    public ViPNetContainer(int fileType, int fileVersion) {
        this.fileType = fileType;
        this.fileVersion = fileVersion;
        // The list starts empty, and write refuses an empty container, so callers must add entries
        // through getEntries() before writing.
        this.entries = new ArrayList<ViPNetContainerEntry>();
    }
    
    /**
     * Читает контейнер из указанного потока.
     * 
     * @param inputStream входной поток
     * @throws IOException возникла ошибка чтения или формат контейнера не поддерживается
     * @throws CertificateException не удалось прочитать один из сертификатов
     */
    public ViPNetContainer(InputStream inputStream)
            throws IOException, CertificateException {
        if (inputStream == null) throw new IllegalArgumentException("{inputStream} is null");
        byte[] tmp = Streams.readFully(inputStream, 4);
        // The type is big-endian while the version and header length are little-endian. write
        // mirrors this, so changing one side alone breaks round-tripping.
        fileType = ByteOrder.BigEndian.bytesToInt(tmp, 0);
        // Only these four type values are accepted. The error message shows the four raw bytes in
        // hex.
        if (fileType != 1230259027
                && fileType != 1347110233
                && fileType != 1598243659
                && fileType != 1598833483)
            throw new IOException(
                    String.format(
                            "unsupported ViPNet container type: 0x%s",
                            Hex.encode(tmp)));
        tmp = Streams.readFully(inputStream, 4);
        fileVersion = ByteOrder.LittleEndian.bytesToInt(tmp, 0);
        // Major is in the high 16 bits and minor in the low 16. For example, 0x00010002 reads as
        // 1.2. Only major 0 or 1 with minor up to 255 is accepted.
        int major = fileVersion >>> 16;
        int minor = fileVersion & 0xFFFF;
        if ((major != 0
                && major != 1)
                || minor > 0xFF)
            throw new IOException(
                    String.format(
                            "unsupported ViPNet container version: %d.%d",
                            major,
                            minor));
        tmp = Streams.readFully(inputStream, 4);
        int headerLen = ByteOrder.LittleEndian.bytesToInt(tmp, 0);
        // A non-positive length leaves the header null. write then emits length 0 for null, so a
        // zero-length header reads back as null.
        if (headerLen > 0) applicationHeader = readBytes(inputStream, headerLen);
        else applicationHeader = null;
        entries = new ArrayList<ViPNetContainerEntry>();
        // Detecting the end of the entries needs mark/reset to peek one byte, so a stream without
        // mark support is wrapped.
        if (!inputStream.markSupported())
            inputStream = new BufferedInputStream(inputStream);
        // Entries are read until end of stream. Each pass peeks one byte and rewinds, so the entry
        // parser still sees that byte.
        while (true) {
            inputStream.mark(1);
            if (inputStream.read() < 0) break;
            inputStream.reset();
            entries.add(new ViPNetContainerEntry(inputStream));
        }
    }
    
    /**
     * Reads exactly length bytes in chunks of at most 8192, so a large declared length is not
     * allocated up front. A stream that ends early throws EOFException, and a negative length
     * throws IOException.
     */
    private static byte[] readBytes(InputStream in, int length) throws IOException {
        if (length < 0) throw new IOException("invalid length: " + length);
        int chunk = Math.min(length, 8192);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
        byte[] buffer = new byte[chunk];
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(buffer, 0, Math.min(remaining, buffer.length));
            if (n < 0) throw new EOFException("unexpected end of stream");
            out.write(buffer, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * Возвращает не обрабатываемый ViPNet.Crypto заголовок.
     * 
     * @return заголовок ViPNet.Crypto
     */
    public byte[] getApplicationHeader() {
        // Returns a copy so callers cannot change the stored header. Null stays null.
        return applicationHeader == null ? null : applicationHeader.clone();
    }

    /**
     * Возвращает записи контейнера.
     * 
     * @return записи контейнера
     */
    public List<ViPNetContainerEntry> getEntries() {
        // This is the live list, not a copy. Adding to it is how entries get into a container.
        return entries;
    }

    /**
     * Возвращает тип файла.
     * 
     * @return тип файла
     */
    public int getFileType() {
        return fileType;
    }
    
    /**
     * Возвращает версию файла.
     * 
     * @return версия файла
     */
    public int getFileVersion() {
        return fileVersion;
    }

    /**
     * Устанавливает не обрабатываемый ViPNet.Crypto заголовок.
     * 
     * @param applicationHeader заголовок ViPNet.Crypto
     */
    public void setApplicationHeader(byte[] applicationHeader) {
        // Stores a copy, so later changes to the caller's array do not reach the container.
        this.applicationHeader =
                applicationHeader == null
                        ? null
                        : applicationHeader.clone();
    }

    /**
     * Устанавливает тип файла.
     * 
     * @param fileType тип файла
     */
    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
    
    /**
     * Устанавливает версию файла.
     * 
     * @param fileVersion версия файла
     */
    public void setFileVersion(int fileVersion) {
        this.fileVersion = fileVersion;
    }

    /**
     * Записывает контейнер в указанный поток.
     * 
     * @param outputStream выходной поток
     * @throws IOException возникла ошибка ввода-вывода
     */
    public void write(OutputStream outputStream) throws IOException {
        // Checked before anything is written, so an empty container leaves the stream untouched.
        if (entries.isEmpty()) throw new IllegalStateException("container has no entries");
        if (outputStream == null) throw new IllegalArgumentException("{outputStream} is null");
        outputStream.write(ByteOrder.BigEndian.intToBytes(fileType));
        outputStream.write(ByteOrder.LittleEndian.intToBytes(fileVersion));
        if (applicationHeader == null)
            outputStream.write(ByteOrder.LittleEndian.intToBytes(0));
        else {
            outputStream.write(ByteOrder.LittleEndian.intToBytes(applicationHeader.length));
            outputStream.write(applicationHeader);
        }
        for (ViPNetContainerEntry entry : entries)
            entry.write(outputStream);
    }
}
