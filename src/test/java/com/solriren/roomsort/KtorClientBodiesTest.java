/*
 * Tests of MultiStepCoroutine bodies, each picked by a case number or by the constructor used, run
 * inside a real Ktor CIO client. The client talks to a JDK HttpServer on a free loopback port. The
 * helpers block, get and text run suspend calls to completion with runBlocking, so each assertion
 * sees a finished result. Tests install bodies as HttpSend interceptors and as receive- and
 * response-pipeline interceptors, or invoke them directly. The flow test uses Block, and the
 * transform case uses Function5Body, to stand in for suspend blocks. Each test closes its client
 * and stops its server in finally.
 */
package com.solriren.roomsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import io.ktor.client.HttpClient;
import io.ktor.client.HttpClientKt;
import io.ktor.client.engine.cio.CIO;
import io.ktor.client.plugins.HttpClientPluginKt;
import io.ktor.client.plugins.HttpSend;
import io.ktor.client.call.HttpClientCall;
import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.client.request.HttpSendPipeline;
import io.ktor.client.statement.HttpReceivePipeline;
import io.ktor.client.statement.HttpResponse;
import io.ktor.client.statement.HttpResponsePipeline;
import io.ktor.client.statement.HttpStatement;
import io.ktor.client.request.HttpRequestKt;
import io.ktor.util.reflect.TypeInfo;
import io.ktor.utils.io.ByteReadChannel;
import io.ktor.utils.io.jvm.javaio.BlockingKt;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.internal.CombineKt;
import org.junit.Test;
import session.coroutines.MultiStepCoroutine;

/** MultiStepCoroutine's Ktor client bodies (cases 1, 4-9) installed in a real client against a local server. */
public class KtorClientBodiesTest {
  /**
   * runBlocking runs the body on the current thread until it completes, returning its result or
   * throwing its exception.
   */
  private static Object block(Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super Object>, Object> body)
      throws InterruptedException {
    return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, body);
  }

  /**
   * Builds a request for url and executes it as a statement, so it passes through every installed
   * interceptor.
   */
  private static HttpResponse get(HttpClient client, String url) throws InterruptedException {
    HttpRequestBuilder builder = new HttpRequestBuilder();
    HttpRequestKt.url(builder, url);
    return (HttpResponse) block((s, c) -> new HttpStatement(builder, client).execute(c));
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static String text(HttpResponse response) throws InterruptedException {
    // Asking for String makes the response pipeline, including the case 9 transform, produce text.
    TypeInfo string = new TypeInfo(Reflection.getOrCreateKotlinClass(String.class), String.class, null);
    return (String) block((s, c) -> response.getCall().body(string, (kotlin.coroutines.Continuation) c));
  }

  @Test
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void ktorClientPipelineBodies() throws Exception {
    // Port 0 lets the system pick a free port.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      if (path.equals("/old")) {
        exchange.getResponseHeaders().add("Location", "/new");
        // -1 sends the 302 with no body.
        exchange.sendResponseHeaders(302, -1);
      } else {
        byte[] body = (path.equals("/missing") ? "none" : "fresh").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
      }
      exchange.close();
    });
    server.start();
    HttpClient client = HttpClientKt.HttpClient(CIO.INSTANCE, config -> {
      // Turning off redirects keeps the client from following /old itself, so reaching /new shows
      // that case 7 did it.
      config.setFollowRedirects(false);
      return Unit.INSTANCE;
    });
    try {
      String base = "http://127.0.0.1:" + server.getAddress().getPort();
      HttpSend send = HttpClientPluginKt.plugin(client, HttpSend.Plugin);
      // Case 7 follows the redirect of a GET; case 6 validates each response; case 5 saves the body.
      send.intercept((Function3) new MultiStepCoroutine(new uc.b_2(client), null, 7));
      Function2<Object, Object, Object> validator = (response, c) -> {
        // Throws for a 404, and that exception must surface from get with its message.
        if (((HttpResponse) response).getStatus().getValue() == 404) throw new IllegalStateException("missing");
        return Unit.INSTANCE;
      };
      send.intercept((Function3) new MultiStepCoroutine(Collections.singletonList(validator), null, 6));
      client.getReceivePipeline().intercept(HttpReceivePipeline.Phases.getBefore(), (Function3) new MultiStepCoroutine(3, null));
      // Case 9 turns the body channel into the expected type.
      Function5Body transform = new Function5Body();
      client.getResponsePipeline().intercept(HttpResponsePipeline.Phases.getReceive(),
          (Function3) new MultiStepCoroutine(transform, null, 9));

      HttpResponse response = get(client, base + "/old");
      assertEquals(200, response.getStatus().getValue());
      // The call carries the tc.q_2.b attribute once the receive step has run.
      assertTrue(response.getCall().getAttributes().contains(tc.q_2.b));
      // 200 and "T:fresh" show the redirect reached /new and the transform prefixed the body.
      assertEquals("T:fresh", text(response));
      // A second read gives the same text, so the body can be read more than once.
      assertEquals("T:fresh", text(response));
      try {
        get(client, base + "/missing");
        throw new AssertionError("the validator rejects a 404");
      } catch (IllegalStateException expected) {
        assertEquals("missing", expected.getMessage());
      }
      // From here the transform returns the Integer 5, which case 9 must refuse.
      transform.wrongType = true;
      try {
        text(get(client, base + "/new"));
        throw new AssertionError("a transform result of another type is refused");
      } catch (IllegalStateException expected) {
        assertTrue(expected.getMessage(), expected.getMessage().startsWith("transformResponseBody returned 5"));
      }

      // Case 8 runs the request in its own job under the client's and completes it after.
      HttpRequestBuilder request = new HttpRequestBuilder();
      // The request's default job, kept to show that case 8 replaces it.
      Job before = request.getExecutionContext();
      // Stands in for the rest of the pipeline and returns at once.
      Function1<Object, Object> proceed = c -> Unit.INSTANCE;
      block((s, c) -> new MultiStepCoroutine(new uc.b_2(client), null, 8).invoke(request, proceed, c));
      assertNotSame(before, request.getExecutionContext());
      // The replacement job is already complete by the time invoke returns.
      assertTrue(request.getExecutionContext().isCompleted());
    } finally {
      client.close();
      server.stop(0);
    }
  }

  @Test
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void receiveStepReplacesResponse() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      // Echoes the request path as the body, so each response can be told apart by its text.
      byte[] body = exchange.getRequestURI().getPath().getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    HttpClient client = HttpClientKt.HttpClient(CIO.INSTANCE, config -> Unit.INSTANCE);
    try {
      String base = "http://127.0.0.1:" + server.getAddress().getPort();
      // Case 4 on the receive pipeline: the block's response replaces the current one; null keeps it.
      HttpResponse[] replacement = new HttpResponse[1];
      // Counts block runs; each request through the client adds one.
      int[] seen = new int[1];
      Function2<Object, Object, Object> block = (response, c) -> {
        seen[0]++;
        return replacement[0];
      };
      client.getReceivePipeline().intercept(HttpReceivePipeline.Phases.getAfter(), (Function3) new MultiStepCoroutine(block, null, 4));
      HttpResponse one = get(client, base + "/one");
      // With null returned, the response from /one is kept.
      assertEquals("/one", text(one));
      HttpClientCall two = get(client, base + "/two").getCall();
      assertEquals(2, seen[0]);

      // Case 1 as the client's send step: the call's response goes through the receive pipeline and is replaced.
      HttpSendPipeline send = new HttpSendPipeline(false);
      send.intercept(HttpSendPipeline.Phases.getReceive(), (Function3) new MultiStepCoroutine(client, null, 1));
      replacement[0] = one;
      // The call passed in comes back as the result.
      assertSame(two, block((s, c) -> send.execute(new HttpRequestBuilder(), two, c)));
      // The call now holds response one, the block's replacement.
      assertSame(one, two.getResponse());
      // The third run shows case 1 sent the call's response through the client's receive pipeline.
      assertEquals(3, seen[0]);
      try {
        block((s, c) -> send.execute(new HttpRequestBuilder(), 5, c));
        throw new AssertionError("a subject that is not a call is refused");
      } catch (IllegalStateException expected) {
        // The message starts with the fixed text and the refused subject.
        assertTrue(expected.getMessage(), expected.getMessage().startsWith("Error: HttpClientCall expected, but found 5("));
      }
    } finally {
      client.close();
      server.stop(0);
    }
  }

  @Test
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void flowBodiesEmitBlockResults() throws Exception {
    // Case 2 as map's transform: each value goes through the block and its result is emitted.
    Flow mapped = FlowKt.transform(FlowKt.flowOf(new Object[] {1, 2}), (Function3) new MultiStepCoroutine((Function2) new Block(2), null));
    assertEquals(Arrays.asList(10, 20), block((s, c) -> FlowKt.toList(mapped, new ArrayList<>(), c)));
    // Case 3 as combine's transform: the latest pair goes to the block and its result is emitted.
    Function3 pair = new MultiStepCoroutine((Function3) new Block(3), null);
    // combineInternal with two single-value flows and a factory for a two-slot array emits once,
    // with the latest value of each.
    Flow combined = FlowKt.flow((collector, c) -> CombineKt.combineInternal((kotlinx.coroutines.flow.FlowCollector) collector,
        new Flow[] {FlowKt.flowOf("a"), FlowKt.flowOf("b")}, () -> new Object[2], pair, c));
    assertEquals(Collections.singletonList("a+b"), block((s, c) -> FlowKt.toList(combined, new ArrayList<>(), c)));
  }

  /** A suspend block that answers without suspending: ten times its value, or the two values joined. */
  static final class Block extends kotlin.coroutines.jvm.internal.SuspendLambda
      implements Function2<Object, Object, Object>, Function3<Object, Object, Object, Object> {
    /**
     * Arity 2 matches (value, continuation) and 3 matches (first, second, continuation).
     */
    Block(int arity) {
      super(arity, null);
    }

    @Override
    protected Object invokeSuspend(Object result) {
      // Both invoke overrides answer directly, so reaching here means something tried to resume
      // the block.
      throw new IllegalStateException();
    }

    @Override
    public Object invoke(Object value, Object continuation) {
      // Example: 2 becomes 20.
      return (Integer) value * 10;
    }

    @Override
    public Object invoke(Object first, Object second, Object continuation) {
      // Example: "a" and "b" become "a+b".
      return first + "+" + second;
    }
  }

  /** A response-body transform: the channel's text with a "T:" prefix (or a number, when told to give the wrong type). */
  static final class Function5Body implements kotlin.jvm.functions.Function5<Object, Object, Object, Object, Object, Object> {
    /**
     * Set to make invoke return an Integer instead of text.
     */
    boolean wrongType;

    @Override
    public Object invoke(Object scope, Object response, Object body, Object typeInfo, Object continuation) {
      if (wrongType) return 5;
      // Any requested type other than String gets null.
      if (!((TypeInfo) typeInfo).getType().equals(Reflection.getOrCreateKotlinClass(String.class))) return null;
      try {
        // Reads the whole channel through a blocking stream and prefixes the text with "T:".
        return "T:" + new String(BlockingKt.toInputStream((ByteReadChannel) body, null).readAllBytes(), StandardCharsets.UTF_8);
      } catch (java.io.IOException e) {
        // invoke cannot declare the checked IOException, so it is wrapped.
        throw new IllegalStateException(e);
      }
    }
  }
}
