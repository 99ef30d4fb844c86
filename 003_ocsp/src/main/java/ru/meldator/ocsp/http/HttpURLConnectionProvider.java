package ru.meldator.ocsp.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;

import ru.meldator.annotations.ExcludeObfuscation;

/**
 * HTTP-клиент, основанный на HttpURLConnection. Поддержка HTTP-аутентификации, HTTPS, прокси-серверов и пр. зависит от
 * реализации HttpURLConnection.
 */
@ExcludeObfuscation
public class HttpURLConnectionProvider implements HttpProvider {
    private static final String ACCEPT_HEADER_VALUE = "application/ocsp-response";
    private static final String CONTENT_TYPE_HEADER_VALUE = "application/ocsp-request";

    private int connectTimeout;
    private int readTimeout;

    private Proxy proxy;
    private String userAgent;

    /**
     * Получить таймаут соединения с сервером.
     * @return таймаут соединения с сервером
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * Получить внешний прокси-сервер.
     * @return внешний прокси-сервер или {@code null}, если соединение идет без прокси-сервера
     */
    public Proxy getProxy() {
        return proxy;
    }

    /**
     * Получить таймаут чтения ответа.
     * @return таймаут чтения ответа
     */
    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * Получить заголовок "User-Agent".
     * @return заголовок "User-Agent" или {@code null}, если заголовок не предопределен
     */
    public String getUserAgent() {
        return this.userAgent;
    }

    @Override
    public byte[] send(URI uri, byte[] request) throws IOException {
        if (uri == null) {
            throw new IllegalArgumentException("{uri} is null");
        }
        if (request == null) {
            throw new IllegalArgumentException("{request} is null");
        }
        URL url = uri.toURL();
        // With no proxy set, the connection follows the JVM's default proxy selection.
        HttpURLConnection connection = (HttpURLConnection)
                (proxy == null ? url.openConnection() : url.openConnection(proxy));
        // Both timeouts default to 0, which HttpURLConnection treats as waiting indefinitely.
        if (connectTimeout >= 0) {
            connection.setConnectTimeout(connectTimeout);
        }
        if (readTimeout >= 0) {
            connection.setReadTimeout(readTimeout);
        }
        // Output must be enabled before getOutputStream can send the POST body.
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        connection.setRequestProperty("Accept", ACCEPT_HEADER_VALUE);
        connection.setRequestProperty("Content-Type", CONTENT_TYPE_HEADER_VALUE);
        connection.setRequestProperty("Content-Length", String.valueOf(request.length));
        OutputStream outputStream = connection.getOutputStream();
        try {
            outputStream.write(request);
            outputStream.flush();
        } finally {
            // A failure on close is ignored so it cannot hide an exception thrown by the write.
            try {
                outputStream.close();
            } catch (IOException e) {
                // Do nothing.
            }
        }
        // Only 200 is accepted; any other status, including other 2xx codes, fails.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException(String.format("unexpected response: %s %s",
                    connection.getResponseCode(), connection.getResponseMessage()));
        }
        // This is an exact string match, so a null Content-Type or one with parameters appended is
        // rejected.
        if (!ACCEPT_HEADER_VALUE.equals(connection.getContentType())) {
            throw new IOException(String.format(
                    "unexpected response Content-Type: %s", connection.getContentType()));
        }
        InputStream inputStream = connection.getInputStream();
        try {
            int responseLength = connection.getContentLength();
            // A length of -1 means the server sent no Content-Length, so the loop then reads until
            // end of stream.
            if (responseLength == -1) {
                responseLength = Integer.MAX_VALUE;
            }
            // The first buffer holds at most 2048 bytes and grows only as data arrives. For
            // example, Content-Length 5000 starts at 2048 and grows to 4096, then 6144, and stops
            // after 5000 bytes. Content-Length 0 allocates an empty buffer and skips the loop.
            int bufferLength = responseLength > 2048 ? 2048 : responseLength;
            byte[] buffer = new byte[bufferLength];
            int totalReadLength = 0;
            while (totalReadLength < responseLength) {
                if (totalReadLength >= buffer.length) {
                    buffer = Arrays.copyOf(buffer, buffer.length + 2048);
                }
                int readLength = inputStream.read(buffer, totalReadLength, buffer.length - totalReadLength);
                if (readLength < 0) {
                    break;
                }
                totalReadLength += readLength;
            }
            // Trims to the bytes actually read. A stream that ends before the declared length
            // yields a shorter array, not an error.
            return Arrays.copyOf(buffer, totalReadLength);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                // do nothing.
            }
        }
    }

    /**
     * Установить таймаут соединения с сервером.
     * @param connectTimeout таймаут соединения с сервером
     */
    public void setConnectTimeout(int connectTimeout) {
        if (connectTimeout < 0) {
            throw new IllegalArgumentException("{connectTimeout} is negative");
        }
        this.connectTimeout = connectTimeout;
    }

    /**
     * Установить внешний прокси-сервер.
     * @param proxy прокси-сервер или {@code null}, если соединение будет идти без прокси-сервера
     */
    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    /**
     * Установить таймаут чтения ответа.
     * @param readTimeout таймаут чтения ответа
     */
    public void setReadTimeout(int readTimeout) {
        if (readTimeout < 0) {
            throw new IllegalArgumentException("{readTimeout} is negative");
        }
        this.readTimeout = readTimeout;
    }

    /**
     * Установить заголовок "User-Agent".
     * @param userAgent заголовок "User-Agent" или {@code null}, если заголовок не будет предопределен
     */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
