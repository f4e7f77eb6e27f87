package r5;

import java.net.ProtocolException;

import l5.a0_2;
import l5.b0_2;
import l5.c0_2;
import l5.d0_2;
import l5.w_2;

import y5.o_2;

public final class b_2 implements w_2 {
   private final boolean forWebSocket;

   public b_2(boolean forWebSocket) {
      this.forWebSocket = forWebSocket;
   }

   @Override
   public c0_2 a(w_2.a_2 chain) {
      try {
         g_2 realChain = (g_2) chain;
         q5.c_2 exchange = realChain.g();

         a0_2 request = realChain.i();
         b0_2 requestBody = request.a();
         long sentRequestMillis = System.currentTimeMillis();
         exchange.t(request);
         c0_2.a_2 responseBuilder;
         boolean invokeStartEvent;
         if(f_2.a(request.g()) && requestBody != null) {
            // For "Expect: 100-continue" (matched case-insensitively), a response is read before
            // any body is sent. The body is written only if that read returns null.
            if(k5.g_2.j("100-continue", request.d("Expect"), true)) {
               exchange.f();
               responseBuilder = exchange.p(true);
               exchange.r();
               invokeStartEvent = false;
            } else {
               responseBuilder = null;
               invokeStartEvent = true;
            }

            if(responseBuilder == null) {
               // In this case the sink is left open and the request is not finished below.
               // Otherwise the sink is closed right after writing.
               if(requestBody.d()) {
                  exchange.f();
                  requestBody.f(o_2.a(exchange.c(request, true)));
               } else {
                  y5.f_2 bufferedRequestBody = o_2.a(exchange.c(request, false));
                  requestBody.f(bufferedRequestBody);
                  bufferedRequestBody.close();
               }
            } else {
               exchange.n();
               if(!exchange.h().v()) {
                  exchange.m();
               }
            }
         } else {
            exchange.n();
            responseBuilder = null;
            invokeStartEvent = true;
         }

         if(requestBody == null || !requestBody.d()) {
            exchange.e();
         }

         if(responseBuilder == null) {
            responseBuilder = exchange.p(false);

            if(invokeStartEvent) {
               exchange.r();
               invokeStartEvent = false;
            }
         }

         c0_2 response = responseBuilder.r(request).i(exchange.h().s()).s(sentRequestMillis).q(System.currentTimeMillis()).c();
         int code = response.x();
         // An interim 100 reply is discarded and a second response is read in its place. Only one
         // such reply is skipped.
         if(code == 100) {
            c0_2.a_2 continueBuilder = exchange.p(false);

            if(invokeStartEvent) {
               exchange.r();
            }

            response = continueBuilder.r(request).i(exchange.h().s()).s(sentRequestMillis).q(System.currentTimeMillis()).c();
            code = response.x();
         }

         exchange.q(response);
         c0_2.a_2 finalBuilder = response.L();
         d0_2 responseBody;
         // With forWebSocket, a 101 response gets m5.b_2.c instead of a body opened from the
         // exchange.
         if(this.forWebSocket && code == 101) {
            responseBody = m5.b_2.c;
         } else {
            responseBody = exchange.o(response);
         }

         c0_2 finalResponse = finalBuilder.b(responseBody).c();
         // "close" in the Connection header of either the request or the response, matched
         // case-insensitively, calls exchange.m().
         if(k5.g_2.j("close", finalResponse.P().d("Connection"), true)
               || k5.g_2.j("close", c0_2.H(finalResponse, "Connection", null, 2, null), true)) {
            exchange.m();
         }

         // 204 and 205 must carry no body, so a positive length throws ProtocolException. A null
         // body counts as -1 and passes.
         if(code == 204 || code == 205) {
            d0_2 body = finalResponse.a();
            if((body != null ? body.j() : -1L) > 0L) {
               d0_2 reportedBody = finalResponse.a();
               throw new ProtocolException((new StringBuilder()).append("HTTP ").append(code)
                     .append(" had non-zero Content-Length: ")
                     .append(reportedBody != null ? Long.valueOf(reportedBody.j()) : null).toString());
            }
         }

         return finalResponse;
      } catch (Throwable thrown) {
         // Lets checked exceptions propagate unchanged, even though a declares none.
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable, checked ones included, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
