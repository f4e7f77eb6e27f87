/*
 * Performs the network step of an OkHttp call through the chain's Exchange. It writes the request
 * headers, sends the body when allowed, reads the response headers and attaches the response body.
 * It handles Expect: 100-continue, interim 100 responses, duplex bodies and WebSocket upgrades. It
 * marks the connection as taking no further exchanges when either side asks to close.
 */
package r5;

import java.net.ProtocolException;

import kotlin.text.StringsKt;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okhttp3.internal.connection.Exchange;
import okhttp3.internal.http.HttpMethod;
import okhttp3.internal.http.RealInterceptorChain;

import okio.BufferedSink;
import okio.Okio;

public final class CallServerInterceptor implements Interceptor {
   private final boolean forWebSocket;

   public CallServerInterceptor(boolean forWebSocket) {
      this.forWebSocket = forWebSocket;
   }

   @Override
   public Response intercept(Interceptor.Chain chain) {
      try {
         RealInterceptorChain realChain = (RealInterceptorChain) chain;
         Exchange exchange = realChain.getExchange$okhttp();

         Request request = realChain.request();
         RequestBody requestBody = request.body();
         // Taken before the headers are written, so sentRequestAtMillis covers the whole send.
         long sentRequestMillis = System.currentTimeMillis();
         exchange.writeRequestHeaders(request);
         Response.Builder responseBuilder;
         boolean invokeStartEvent;
         if(HttpMethod.permitsRequestBody(request.method()) && requestBody != null) {
            // With Expect: 100-continue, the headers are flushed and the body is held back. A
            // non-null builder means the server answered with a final status instead of 100, so
            // the body is never sent.
            if(StringsKt.equals("100-continue", request.header("Expect"), true)) {
               exchange.flushRequest();
               responseBuilder = exchange.readResponseHeaders(true);
               exchange.responseHeadersStart();
               invokeStartEvent = false;
            } else {
               responseBuilder = null;
               invokeStartEvent = true;
            }

            if(responseBuilder == null) {
               // A duplex body is written without closing the sink, so it can keep streaming while
               // the response is read.
               if(requestBody.isDuplex()) {
                  exchange.flushRequest();
                  requestBody.writeTo(Okio.buffer(exchange.createRequestBody(request, true)));
               } else {
                  BufferedSink bufferedRequestBody = Okio.buffer(exchange.createRequestBody(request, false));
                  requestBody.writeTo(bufferedRequestBody);
                  bufferedRequestBody.close();
               }
            } else {
               exchange.noRequestBody();
               // Without multiplexing, skipping the announced body means this connection takes no
               // further exchanges.
               if(!exchange.getConnection$okhttp().isMultiplexed$okhttp()) {
                  exchange.noNewExchangesOnConnection();
               }
            }
         } else {
            exchange.noRequestBody();
            responseBuilder = null;
            invokeStartEvent = true;
         }

         // A duplex request is still being written at this point, so it is not finished here.
         if(requestBody == null || !requestBody.isDuplex()) {
            exchange.finishRequest();
         }

         if(responseBuilder == null) {
            responseBuilder = exchange.readResponseHeaders(false);

            // invokeStartEvent makes responseHeadersStart fire once per call, whether the headers
            // were read early for 100-continue or here.
            if(invokeStartEvent) {
               exchange.responseHeadersStart();
               invokeStartEvent = false;
            }
         }

         Response response = responseBuilder.request(request).handshake(exchange.getConnection$okhttp().handshake()).sentRequestAtMillis(sentRequestMillis).receivedResponseAtMillis(System.currentTimeMillis()).build();
         int code = response.code();
         // A 100 that arrives without being asked for is only interim, so the real response
         // headers are read again and replace it.
         if(code == 100) {
            Response.Builder continueBuilder = exchange.readResponseHeaders(false);

            if(invokeStartEvent) {
               exchange.responseHeadersStart();
            }

            response = continueBuilder.request(request).handshake(exchange.getConnection$okhttp().handshake()).sentRequestAtMillis(sentRequestMillis).receivedResponseAtMillis(System.currentTimeMillis()).build();
            code = response.code();
         }

         exchange.responseHeadersEnd(response);
         Response.Builder finalBuilder = response.newBuilder();
         ResponseBody responseBody;
         // With forWebSocket, a 101 response gets Util.EMPTY_RESPONSE instead of a body opened from the
         // exchange.
         if(this.forWebSocket && code == 101) {
            responseBody = Util.EMPTY_RESPONSE;
         } else {
            responseBody = exchange.openResponseBody(response);
         }

         Response finalResponse = finalBuilder.body(responseBody).build();
         // "close" in the Connection header of either the request or the response, matched
         // case-insensitively, calls exchange.noNewExchangesOnConnection().
         if(StringsKt.equals("close", finalResponse.request().header("Connection"), true)
               || StringsKt.equals("close", finalResponse.header("Connection"), true)) {
            exchange.noNewExchangesOnConnection();
         }

         // 204 and 205 responses may carry no body. An unknown length of -1 passes, but a 204 with
         // Content-Length 12, for example, throws "HTTP 204 had non-zero Content-Length: 12".
         if(code == 204 || code == 205) {
            ResponseBody body = finalResponse.body();
            if((body != null ? body.contentLength() : -1L) > 0L) {
               throw new ProtocolException("HTTP " + code + " had non-zero Content-Length: " + body.contentLength());
            }
         }

         return finalResponse;
      } catch (Throwable thrown) {
         // Lets checked exceptions propagate unchanged, even though intercept declares none.
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable, checked ones included, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // T is inferred as RuntimeException at the call site and the cast is erased, so the original
      // throwable is thrown as it is.
      throw (T) thrown;
   }
}
