package ru.meldator.ocsp.http;

import java.io.IOException;
import java.net.URI;

/**
 * Транспорт OCSP: отправляет закодированный запрос по адресу и возвращает тело ответа.
 */
public interface HttpProvider {
    byte[] send(URI uri, byte[] request) throws IOException;
}
