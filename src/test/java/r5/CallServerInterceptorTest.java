/*
 * Tests CallServerInterceptor on its own against a fresh MockWebServer for each test. The proceed
 * helper hand-builds a RealCall and an interceptor chain holding only that interceptor. Because
 * the bridge and connect interceptors are skipped, a test must set any headers they would add.
 * Each proceed call stores its exchange so a test can inspect the connection's state after the
 * response is closed.
 */
package r5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ProtocolException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.connection.Exchange;
import okhttp3.internal.connection.RealCall;
import okhttp3.internal.http.RealInterceptorChain;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CallServerInterceptorTest {
  private final OkHttpClient client = new OkHttpClient();
  private MockWebServer server;
  /**
   * Overwritten by each proceed call, so after the second request it refers to that request's
   * exchange.
   */
  private Exchange exchange;

  @Before
  public void startServer() throws Exception {
    server = new MockWebServer();
    server.start();
  }

  @After
  public void stopServer() throws Exception {
    server.shutdown();
  }

  /** Runs the request through a real chain whose only interceptor is CallServerInterceptor. */
  Response proceed(Request request) throws Exception {
    // The false argument marks this as a plain call, not a WebSocket.
    RealCall call = new RealCall(client, request, false);
    // Sets up the exchange finder that initExchange$okhttp needs to get a connection, so it must
    // run first.
    call.enterNetworkInterceptorExchange(request, true);
    RealInterceptorChain chain =
        new RealInterceptorChain(call, List.of(new CallServerInterceptor(false)), 0, null, request, 10000, 10000, 10000);
    exchange = call.initExchange$okhttp(chain);
    // The copy carries the new exchange, so the interceptor writes the request and reads the
    // response through it.
    return chain.copy$okhttp(0, exchange, request, 10000, 10000, 10000).proceed(request);
  }

  @Test
  public void getReadsTheResponseAndPostSendsItsBody() throws Exception {
    server.enqueue(new MockResponse().setResponseCode(201).setHeader("X-Tip", "7").setBody("hello"));
    try (Response response = proceed(new Request.Builder().url(server.url("/tips")).build())) {
      assertEquals(201, response.code());
      assertEquals("7", response.header("X-Tip"));
      assertEquals("hello", response.body().string());
    }
    // A keep-alive response leaves the connection open to further exchanges.
    assertFalse(exchange.getConnection$okhttp().getNoNewExchanges());

    server.enqueue(new MockResponse().setHeader("Connection", "close").setBody("ok"));
    // The length header is the bridge interceptor's work in a full chain.
    Request post = new Request.Builder().url(server.url("/tips")).header("Content-Length", "8")
        .post(RequestBody.create("remedy=1", MediaType.get("text/plain"))).build();
    try (Response response = proceed(post)) {
      assertEquals("ok", response.body().string());
    }
    // The first recorded request is the earlier GET, so the next one taken is the POST.
    server.takeRequest();
    RecordedRequest received = server.takeRequest();
    assertEquals("POST", received.getMethod());
    assertEquals("remedy=1", received.getBody().readUtf8());
    // "Connection: close" on the response stops new exchanges on the connection.
    assertTrue(exchange.getConnection$okhttp().getNoNewExchanges());
  }

  @Test
  public void noContentWithABodyIsAProtocolError() throws Exception {
    // A body of "abc" makes the server send Content-Length: 3, and a 204 response with a non-zero
    // length is rejected.
    server.enqueue(new MockResponse().setResponseCode(204).setBody("abc"));
    try {
      proceed(new Request.Builder().url(server.url("/")).build());
      fail("a 204 with a body was accepted");
    } catch (ProtocolException e) {
      assertEquals("HTTP 204 had non-zero Content-Length: 3", e.getMessage());
    }
  }
}
