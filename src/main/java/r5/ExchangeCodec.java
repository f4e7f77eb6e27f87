/*
 * Declares the operations one HTTP exchange needs in okhttp types: writing request headers and a
 * body Sink, flushing and finishing the request, reading response headers, reporting the body
 * length, opening the body Source, cancelling, and returning its RealConnection.
 */
package r5;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;

import okio.Sink;
import okio.Source;

/**
 * Per-exchange operations. readResponseHeaders receives whether a 100-continue reply is expected.
 */
public interface ExchangeCodec {
    Sink createRequestBody(Request request, long contentLength);

    void writeRequestHeaders(Request request);

    void flushRequest();

    void finishRequest();

    Response.Builder readResponseHeaders(boolean expectContinue);

    long reportedContentLength(Response response);

    Source openResponseBodySource(Response response);

    void cancel();

    RealConnection getConnection();
}
