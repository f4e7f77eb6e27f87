package r5;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;

import okio.Sink;
import okio.Source;

/**
 * Per-exchange operations. f receives whether a 100-continue reply is expected.
 */
public interface d_2 {
    Sink g(Request request, long contentLength);

    void a(Request request);

    void b();

    void c();

    Response.Builder f(boolean expectContinue);

    long e(Response response);

    Source d(Response response);

    void cancel();

    RealConnection h();
}
