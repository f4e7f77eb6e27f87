package r5;

import l5.a0_2;
import l5.c0_2;

import y5.y_2;

/**
 * Per-exchange operations. f receives whether a 100-continue reply is expected.
 */
public interface d_2 {
    y_2 g(a0_2 request, long contentLength);

    void a(a0_2 request);

    void b();

    void c();

    c0_2.a_2 f(boolean expectContinue);

    long e(c0_2 response);

    y5.a0_2 d(c0_2 response);

    void cancel();

    q5.f_2 h();
}
