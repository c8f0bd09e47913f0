/*
 * Drives MediaCacheCoroutine bodies directly, each through run() under runBlocking, with value()
 * unwrapping the boxed kotlin.Result they return. The first test builds one local HttpServer, one
 * downloader and one manager over a temporary folder, and every later step relies on the files and
 * hit counters left by the earlier ones. The picture downloaded at the start is what the cache
 * lookup, the type check and the final cleanup act on, so the steps must stay in this order. The
 * second test needs no server: each step checks one kind against a fresh in-memory channel, file
 * or job.
 */
package com.solriren.roomsort;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import app.download.DownloadOptions;
import app.media.MediaCacheCoroutine;
import com.google.android.gms.internal.ads.n50;
import com.sun.net.httpserver.HttpServer;
import io.bidmachine.rendering.internal.CoroutineDispatchers;
import io.bidmachine.rendering.internal.repository.l_2;
import io.bidmachine.rendering.model.LoadMode;
import io.bidmachine.rendering.model.UrlMediaSource;
import io.bidmachine.util.cache.a;
import io.bidmachine.util.cache.p_2;
import io.bidmachine.util.cache.q_2;
import io.bidmachine.util.download.b_2;
import io.bidmachine.util.download.j_2;
import io.ktor.client.engine.HttpClientEngineCapabilityKt;
import io.ktor.client.plugins.HttpRequestTimeoutException;
import io.ktor.client.plugins.HttpTimeout;
import io.ktor.client.call.HttpClientCall;
import io.ktor.client.request.HttpRequestData;
import io.ktor.client.statement.HttpResponse;
import io.ktor.http.HttpProtocolVersion;
import io.ktor.http.HttpStatusCode;
import io.ktor.util.date.GMTDate;
import io.ktor.client.utils.EmptyContent;
import io.ktor.http.Headers;
import io.ktor.http.HttpMethod;
import io.ktor.http.URLUtilsKt;
import io.ktor.util.Attributes;
import io.ktor.util.AttributesJvmKt;
import io.ktor.utils.io.ByteChannel;
import io.ktor.utils.io.ByteChannelCtorKt;
import io.ktor.utils.io.ByteChannelKt;
import io.ktor.utils.io.ByteReadChannel;
import io.ktor.utils.io.ByteWriteChannel;
import io.ktor.utils.io.ReaderScope;
import io.ktor.utils.io.WriterScope;
import io.ktor.utils.io.jvm.javaio.BlockingKt;
import io.ktor.utils.io.pool.ByteArrayPoolKt;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.LazyKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The media cache bodies (kinds 3-7) and the Ktor channel and timeout bodies (kinds 0, 1, 8, 10, 11) of MediaCacheCoroutine. */
@RunWith(RobolectricTestRunner.class)
public class MediaCacheTest {
  /**
   * JUnit gives each test a fresh directory and deletes it afterwards, so cached files never carry
   * over between runs.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Bodies served for /picture and /clip. The server always labels them application/octet-stream,
   * yet the test expects their records to say image/png and video/mp4.
   */
  private static final byte[] PNG = {(byte) 137, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 1, 2};
  private static final byte[] MP4 = {0, 0, 0, 24, 102, 116, 121, 112, 109, 112, 52, 50, 0, 0, 0, 0};

  /** Runs a suspend lambda as the host does, with the given receiver. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Object run(Object lambda, Object receiver) throws InterruptedException {
    // A null receiver makes the runBlocking scope itself the lambda's receiver, as the media cache
    // kinds are run here. The channel kinds are given a ReaderScope or WriterScope instead.
    return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, continuation) -> ((Function2) lambda).invoke(receiver == null ? scope : receiver, continuation));
  }

  /** The value a boxed kotlin.Result holds (a kotlin.Result.Failure for a failure). */
  private static Object value(Object result) throws Exception {
    // A boxed kotlin.Result keeps its content in a field named value, and any other class is read
    // through a field named holder. An object with neither field makes getDeclaredField throw
    // NoSuchFieldException.
    Field field = result.getClass().getDeclaredField(result instanceof kotlin.Result ? "value" : "holder");
    field.setAccessible(true);
    return field.get(result);
  }

  private static q_2 record(p_2 manager, File file) throws InterruptedException {
    // Resolves the lazy manager.h and blocks until its suspend c returns the q_2 for the file; the
    // test then checks that record's b and e fields.
    return (q_2) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> manager.h.getValue().c(file, c));
  }

  @Test
  public void mediaCacheLookupJoinDownloadAndSniff() throws Exception {
    // Counts requests per path across the server's handler threads. computeIfAbsent on a
    // ConcurrentHashMap keeps two concurrent first hits on the same counter.
    Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    // Every handler waits on this latch before answering, so the first download is still running
    // when the second caller arrives. After 5 s a handler answers anyway, so a broken join fails
    // the test instead of hanging it.
    CountDownLatch release = new CountDownLatch(1);
    // Port 0 lets the system pick a free port, which is read back when base is built.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    ExecutorService handlers = Executors.newFixedThreadPool(4);
    server.setExecutor(handlers);
    for (String path : Arrays.asList("/picture", "/clip")) {
      server.createContext(path, exchange -> {
        hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
        try {
          release.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
          // Restores the interrupt flag so that shutdownNow in the finally block can still end
          // this handler thread.
          Thread.currentThread().interrupt();
        }
        byte[] body = path.equals("/picture") ? PNG : MP4;
        exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
        // Passing the body length sets Content-Length, so the client reads exactly these bytes and
        // then sees the end of the stream.
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
      });
    }
    server.start();
    ExecutorService callers = Executors.newFixedThreadPool(2);
    try {
      String base = "http://127.0.0.1:" + server.getAddress().getPort();
      // The j_2 given to the downloader reads the whole body into the target file. It returns an
      // Outcome carrying the server's content type and the file, or, on any exception, an Outcome
      // carrying only the exception.
      j_2 client = (url, file, options) -> {
        try {
          HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
          try (InputStream in = connection.getInputStream()) {
            Files.write(file.toPath(), in.readAllBytes());
          }
          return new j_2.Outcome(new b_2(connection.getContentType(), file), null);
        } catch (Exception e) {
          return new j_2.Outcome(null, e);
        }
      };
      n50 downloader = new n50();
      // The job is completed before it is assigned to j, so anything that joins it returns at
      // once.
      CompletableJob started = JobKt.Job(null);
      started.complete();
      downloader.j = started;
      downloader.g = LazyKt.lazyOf(client);
      // Downloads run on a scope over Dispatchers.IO, not on the caller threads that block in
      // runBlocking.
      downloader.f = LazyKt.lazyOf(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()));
      downloader.d_3 = new io.bidmachine.utils.log.d();
      File dir = folder.newFolder("media");
      p_2 manager = new p_2(dir, downloader, new CoroutineDispatchers(),
          new a(new a.Cleanup(1 << 20, true), new a.Download(5000)));

      // Two callers for one url share one download: the second joins the one in progress.
      List<String> picture = Collections.singletonList(base + "/picture");
      Future<Object> first = callers.submit(() -> run(new MediaCacheCoroutine(manager, picture, null, 4), null));
      // Polls downloader.i for up to 5 s, so the second caller is submitted only after the first
      // has put something there.
      long deadline = System.currentTimeMillis() + 5000;
      while (downloader.i.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10);
      Future<Object> second = callers.submit(() -> run(new MediaCacheCoroutine(manager, picture, null, 4), null));
      // The pause gives the second caller time to reach the manager while the first request is
      // still held by the latch. Without it, the second caller could arrive after the file is
      // cached and the join would go untested.
      Thread.sleep(200);
      release.countDown();
      // Each future gets 10 s, longer than the handler's 5 s latch timeout.
      File file = (File) value(first.get(10, TimeUnit.SECONDS));
      assertEquals(file, value(second.get(10, TimeUnit.SECONDS)));
      // A single hit on /picture for two callers shows that they shared one request.
      assertEquals(1, hits.get("/picture").get());
      assertArrayEquals(PNG, Files.readAllBytes(file.toPath()));
      assertTrue(downloader.i.isEmpty());
      // The server's type is not media and the url has no extension: the file's signature gives the type.
      q_2 record = record(manager, file);
      assertEquals("image/png", record.b);
      assertEquals("application/octet-stream", record.e);

      // A cached file is found without a new request.
      assertEquals(file, value(run(new MediaCacheCoroutine(manager, picture, null, 4), null)));
      // The counter is still 1 after a third lookup of the same url.
      assertEquals(1, hits.get("/picture").get());

      // The repository's lookup gives the file's Uri and keeps it for the tag.
      l_2 repository = new l_2(manager, LazyKt.lazyOf(manager));
      UrlMediaSource clip = new UrlMediaSource(base + "/clip", LoadMode.values()[0]);
      // The tag here is a String. The result is a Uri whose path names the cached file, so the
      // test can open it as a File.
      Uri uri = (Uri) value(run(new MediaCacheCoroutine(repository, clip, "ad-1", null), null));
      File clipFile = new File(uri.getPath());
      // The clip also arrived labelled application/octet-stream from a url without an extension,
      // yet its record says video/mp4.
      assertEquals("video/mp4", record(manager, clipFile).b);

      // An empty url list fails before any lookup.
      Object empty = value(run(new MediaCacheCoroutine(manager, Collections.emptyList(), null, 4), null));
      // The failure carries its exception in kotlin.Result.Failure, and only the message is
      // compared.
      assertEquals("Url list is empty", ((kotlin.Result.Failure) empty).exception.getMessage());

      // Kind 7: the download manager's client fetches a url once its start job has finished.
      Object fetched = value(run(new MediaCacheCoroutine(downloader, base + "/clip", new DownloadOptions(), null, 7), null));
      // fetched is the Outcome built by the client lambda, and content.b is the file the lambda
      // wrote.
      assertArrayEquals(MP4, Files.readAllBytes(((j_2.Outcome) fetched).content.b.toPath()));

      // A cleanup down to nothing leaves the file that a live user keeps, and takes it once that user is gone.
      a trimAll = new a(new a.Cleanup(0, true), new a.Download(5000));
      Object user = new Object();
      WeakReference<Object> userRef = new WeakReference<>(user);
      // Looks the clip up again with user as the tag. userRef lets the test see when that object
      // has been collected.
      run(new MediaCacheCoroutine(repository, clip, user, null), null);
      // The first trim takes the picture, which was only ever looked up through the manager, and
      // keeps the clip.
      BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> manager.d(trimAll, c));
      assertTrue(clipFile.exists() && !file.exists());
      user = null;
      // Drops the only strong reference, then calls System.gc until the weak reference clears, for
      // at most 5 s. The final assertion depends on that collection having happened.
      for (long end = System.currentTimeMillis() + 5000; userRef.get() != null && System.currentTimeMillis() < end; ) System.gc();
      BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> manager.d(trimAll, c));
      assertTrue(!clipFile.exists());
    } finally {
      // The callers stop first, then the server, then its handler threads, so no caller is left
      // waiting on a stopped server.
      callers.shutdownNow();
      server.stop(0);
      handlers.shutdownNow();
    }
  }

  /**
   * A minimal HttpResponse with status OK, empty headers and null everywhere else. The given job
   * is its coroutine context, so cancelling the response shows up as that job being cancelled.
   */
  private static HttpResponse response(Job job) {
    return new HttpResponse() {
      @Override public HttpClientCall getCall() { return null; }
      @Override public HttpStatusCode getStatus() { return HttpStatusCode.Companion.getOK(); }
      @Override public HttpProtocolVersion getVersion() { return null; }
      @Override public GMTDate getRequestTime() { return null; }
      @Override public GMTDate getResponseTime() { return null; }
      @Override public ByteReadChannel getContent() { return null; }
      @Override public Headers getHeaders() { return Headers.Companion.getEmpty(); }
      @Override public CoroutineContext getCoroutineContext() { return job; }
    };
  }

  @Test
  public void ktorChannelCopySendAndTimeout() throws Exception {
    // Kind 1: the channel is copied into the file, which is cut to the bytes copied.
    File file = folder.newFile("copy.bin");
    // The file is prefilled with 1000 zero bytes. The exact 300-byte result therefore proves the
    // file was cut to the copied length, not just overwritten at its start.
    Files.write(file.toPath(), new byte[1000]);
    byte[] body = new byte[300];
    Arrays.fill(body, (byte) 7);
    ReaderScope reader = new ReaderScope() {
      // The channel holds the 300 bytes of value 7 and is created once, so the body reads it only
      // once.
      final ByteReadChannel channel = ByteChannelCtorKt.ByteReadChannel(body);
      @Override public ByteReadChannel getChannel() { return channel; }
      @Override public CoroutineContext getCoroutineContext() { return EmptyCoroutineContext.INSTANCE; }
    };
    run(new MediaCacheCoroutine(file, null), reader);
    assertArrayEquals(body, Files.readAllBytes(file.toPath()));

    // Kind 0: a stream is copied into the writer's channel, which is closed after.
    ByteChannel target = ByteChannelKt.ByteChannel(false);
    WriterScope writer = new WriterScope() {
      @Override public ByteWriteChannel getChannel() { return target; }
      @Override public CoroutineContext getCoroutineContext() { return EmptyCoroutineContext.INSTANCE; }
    };
    // The PNG bytes are read from a stream through a buffer from Ktor's ByteArrayPool.
    run(new MediaCacheCoroutine(new ByteArrayInputStream(PNG), ByteArrayPoolKt.getByteArrayPool(), null, 0), writer);
    assertArrayEquals(PNG, BlockingKt.toInputStream(target, null).readAllBytes());

    // Kind 10: the response body is copied into the writer's channel; a failed copy cancels the response.
    ByteChannel copied = ByteChannelKt.ByteChannel(false);
    WriterScope copyWriter = new WriterScope() {
      @Override public ByteWriteChannel getChannel() { return copied; }
      @Override public CoroutineContext getCoroutineContext() { return EmptyCoroutineContext.INSTANCE; }
    };
    Job responseJob = JobKt.Job(null);
    run(new MediaCacheCoroutine(ByteChannelCtorKt.ByteReadChannel(PNG), response(responseJob), null, 10), copyWriter);
    // Kind 10 leaves the target open, so the test closes it itself before reading to the end.
    copied.close(null);
    assertArrayEquals(PNG, BlockingKt.toInputStream(copied, null).readAllBytes());
    try {
      // A String where a ByteReadChannel is expected makes the copy throw ClassCastException
      // inside the body.
      run(new MediaCacheCoroutine("not a channel", response(responseJob), null, 10), copyWriter);
      throw new AssertionError("a failed copy is rethrown");
    } catch (ClassCastException expected) {
      // rethrown after the response is cancelled
    }
    assertTrue(responseJob.isCancelled());
    // The response's job is cancelled with the message "Receive failed" before the exception
    // reaches the caller.
    assertEquals("Receive failed", responseJob.getCancellationException().getMessage());

    // Kind 8: a send to an open channel succeeds; to a closed one it gives the closed result with its cause.
    Channel<Object> channel = ChannelKt.Channel(1, kotlinx.coroutines.channels.BufferOverflow.SUSPEND, null);
    assertEquals(kotlin.Unit.INSTANCE, value(run(new MediaCacheCoroutine(channel, "x", null, 8), null)));
    assertEquals("x", BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> channel.receive(c)));
    IllegalStateException cause = new IllegalStateException("closed");
    channel.close(cause);
    // After close(cause), the send's result is the channel's closed result. Its text includes the
    // cause's message "closed", which the test searches for.
    Object closed = value(run(new MediaCacheCoroutine(channel, "y", null, 8), null));
    assertTrue(String.valueOf(closed), closed.toString().contains("closed"));

    // Kind 11: after the wait the request's job is cancelled with a timeout error naming the url and the limit.
    Attributes attributes = AttributesJvmKt.Attributes(false);
    // The engine capabilities give HttpTimeout a request timeout of 250 ms. The error message is
    // expected to name this 250, not the 10L passed to the coroutine.
    attributes.put(HttpClientEngineCapabilityKt.getENGINE_CAPABILITIES_KEY(),
        Collections.singletonMap(HttpTimeout.Plugin, new HttpTimeout.HttpTimeoutCapabilityConfiguration(250L, null, null)));
    Job job = JobKt.Job(null);
    // The request's executionContext is the same job passed to the coroutine, so the cancellation
    // is checked on it.
    HttpRequestData request = new HttpRequestData(URLUtilsKt.Url("http://127.0.0.1:1/slow"), HttpMethod.Companion.getGet(),
        Headers.Companion.getEmpty(), EmptyContent.INSTANCE, job, attributes);
    run(new MediaCacheCoroutine(10L, request, job, null, 11), null);
    assertTrue(job.isCancelled());
    // The timeout error is the cause of the cancellation, not the cancellation exception itself.
    Throwable timeout = job.getCancellationException().getCause();
    assertTrue(String.valueOf(timeout), timeout instanceof HttpRequestTimeoutException);
    assertTrue(timeout.getMessage(), timeout.getMessage().contains("http://127.0.0.1:1/slow") && timeout.getMessage().contains("250"));
  }
}
