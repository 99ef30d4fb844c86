/*
 * Runs one OCSP exchange. The request is encoded into an in-memory byte array, those bytes are
 * passed to a pluggable HttpProvider, and the reply bytes are decoded by the OCSPResponse
 * constructor.
 */
package ru.meldator.ocsp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;

import ru.meldator.asn1.Asn1Reader;
import ru.meldator.asn1.Asn1Writer;
import ru.meldator.ocsp.http.HttpProvider;
import ru.meldator.ocsp.http.HttpURLConnectionProvider;

public final class OCSPClient {

  private final HttpProvider provider;

  /**
   * @see #OCSPClient(ru.meldator.ocsp.http.HttpProvider)
   */
  public OCSPClient()
    { this(new HttpURLConnectionProvider()); }

  public OCSPClient(HttpProvider provider) {
    if (provider == null)
      throw new IllegalArgumentException("{provider} is null");
    this.provider = provider;
  }

  /**
   * The writer is closed before sending, so the provider receives the complete encoding. Decoding
   * errors in the reply propagate from the OCSPResponse constructor.
   */
  public final OCSPResponse sendRequest(URI uri, OCSPRequest request)
      throws IOException {

    if (uri == null)
      throw new IllegalArgumentException("{uri} is null");

    ByteArrayOutputStream requestOutput = new ByteArrayOutputStream();

    Asn1Writer requestWriter = new Asn1Writer(requestOutput);
    request.write(requestWriter);
    requestWriter.close();

    byte[] response = this.provider.send(uri, requestOutput.toByteArray());

    Asn1Reader responseReader = new Asn1Reader(new ByteArrayInputStream(response));
    OCSPResponse responseObject = new OCSPResponse(responseReader);
    responseReader.close();
    return responseObject;
  }
}
