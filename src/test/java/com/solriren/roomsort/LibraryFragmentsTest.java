/*
 * Robolectric tests that call app.* library classes directly, with real files, Bitmaps, futures
 * and a local HttpServer where needed. The tests cover crash-session IDs and files, stack-trace
 * trimming, a file lock, a strong bitmap cache, chained futures, HTTP pipeline phases and body
 * decoding, image loading and caching, MP4 sample tables, and sample-encryption writing.
 * CrossProcessLock is built in several ways and each test uses a different set of its methods.
 * Tests share no state beyond the application context and its directories; each makes its own
 * temporary directories, servers and objects. bytes turns int literals into the byte arrays
 * several tests compare against.
 */
package com.solriren.roomsort;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.crashlytics.session.CallableTask;
import app.crashlytics.session.CpuArchitecture;
import app.crashlytics.session.RunnableAction;
import app.crashlytics.session.SessionController;
import app.crashlytics.session.SessionIdGenerator;
import app.crashlytics.session.SessionIdManager;
import app.crashlytics.session.SessionStore;
import app.media.mp4.ContainerAtom;
import app.media.mp4.LeafAtom;
import app.media.mp4.LifecycleTracker;
import app.media.mp4.SampleDefaults;
import app.media.mp4.SampleEncryptionWriter;
import app.media.mp4.SampleSizeTable;
import app.media.mp4.TagParser;
import app.media.mp4.TrackBundle;
import app.persistence.FileStore;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.mp4.Track;
import com.google.android.exoplayer2.extractor.mp4.TrackEncryptionBox;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.graphics.Bitmap;

import app.call.ClientCall;
import app.http.ClientResponse;
import app.network.PipelineStageSet;
import app.network.StageSet;
import app.sync.lock.AppSetAdapter;
import app.sync.lock.CrossProcessLock;
import app.sync.lock.StackTraceTrimmer;

import client.HttpClientCore;

import coil.memory.MemoryCache;

import com.facebook.appevents.s_2;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowStatFs;

import request.RequestBuilder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library fragments of app.*, called as their host library calls them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentsTest {

  @Test
  public void crashlyticsSessionIdsMarkersAndWork() throws Exception {
    String first = new SessionIdGenerator().sessionId;
    String second = new SessionIdGenerator().sessionId;
    // An ID is 32 uppercase hex characters.
    assertTrue(first, first.matches("[0-9A-F]{32}"));
    assertNotEquals(first, second);
    // Two IDs differ but share everything from index 20 on.
    assertEquals(first.substring(20), second.substring(20));

    assertEquals(CpuArchitecture.ARM64, CpuArchitecture.abiToArch.get("arm64-v8a"));
    assertNull(CpuArchitecture.abiToArch.get("mips"));

    FileStore files = new FileStore(Files.createTempDirectory("crash").toFile());
    SessionIdManager ids = new SessionIdManager(new SessionStore(), files);
    ids.writeSessionId("s1");
    ids.writePendingSessionId("aqs-1");
    // A pending ID written after a session ID is filed under that session.
    assertEquals("aqs-1", ids.readSessionId("s1"));
    ids.writeSessionId("s2");
    ids.writePendingSessionId("aqs-2");
    // Timestamps make aqs-2 the newer of s2's two files.
    new File(files.sessionsDirectory, "s2/aqs.aqs-1").setLastModified(1000L);
    new File(files.sessionsDirectory, "s2/aqs.aqs-2").setLastModified(2000L);
    // Writing s3 must not move earlier sessions' pending IDs.
    ids.writeSessionId("s3");
    assertEquals("aqs-1", ids.readSessionId("s1"));
    // With two files, s2 reads the newer one, aqs-2 (2000 over 1000).
    assertEquals("aqs-2", ids.readSessionId("s2"));
    assertNull(ids.readSessionId("never-written"));

    SessionController controller = new SessionController();
    // call hands back a Future; get waits up to five seconds for the log write.
    Future<?> logged = (Future<?>) new CallableTask(controller, 1700L, "tap\nback").call();
    logged.get(5, TimeUnit.SECONDS);
    // The entry is the timestamp, a space, and the message with its newline turned into a space.
    assertEquals(Arrays.asList("1700 tap back"), controller.log);
    CountDownLatch ran = new CountDownLatch(1);
    Thread[] worker = new Thread[1];
    // The latch proves the action ran, and worker records the thread it ran on.
    new RunnableAction(controller, () -> { worker[0] = Thread.currentThread(); ran.countDown(); }, 0).run();
    assertTrue(ran.await(5, TimeUnit.SECONDS));
    // The action ran off the calling thread.
    assertNotEquals(Thread.currentThread(), worker[0]);
  }

  @Test
  public void crashlyticsRepeatTrimmer() {
    StackTraceElement a = new StackTraceElement("A", "a", "A.java", 1);
    StackTraceElement b = new StackTraceElement("B", "b", "B.java", 2);
    StackTraceElement[] trace = new StackTraceElement[200];
    // 200 frames alternating a and b form one repeating pair.
    for (int i = 0; i < trace.length; i++) trace[i] = i % 2 == 0 ? a : b;
    StackTraceElement[] trimmed = new app.sync.lock.AppSetAdapter(0).trimStackTrace(trace);
    // The repeated pair is cut down to 20 frames.
    assertEquals(20, trimmed.length);
    StackTraceElement[] plain = {a, b};
    // A trace with no repeats comes back as the same array.
    assertSame(plain, new app.sync.lock.AppSetAdapter(0).trimStackTrace(plain));
  }

  @Test
  public void crashlyticsMiddleOutTrimmer() {
    StackTraceElement[] trace = new StackTraceElement[2000];
    for (int i = 0; i < trace.length; i++) trace[i] = new StackTraceElement("C", "m", "C.java", i);
    CrossProcessLock trimmer = new CrossProcessLock(new StackTraceTrimmer[] {new AppSetAdapter(0)});
    StackTraceElement[] trimmed = trimmer.trimStackTrace(trace);
    // 2000 frames become 1024: the first 512 and the last 512.
    assertEquals(1024, trimmed.length);
    assertSame(trace[511], trimmed[511]);
    // The kept tail starts at 2000 - 512 = 1488, directly after index 511.
    assertSame(trace[1488], trimmed[512]);
    assertSame(trace[1999], trimmed[1023]);
    StackTraceElement[] small = Arrays.copyOf(trace, 1024);
    // A trace already at 1024 frames comes back as the same array.
    assertSame(small, trimmer.trimStackTrace(small));
  }

  @Test
  public void installationsFileLock() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    CrossProcessLock lock = CrossProcessLock.acquire(context);
    assertNotNull(lock);
    // Acquiring creates generatefid.lock in the files directory.
    assertTrue(new File(context.getFilesDir(), "generatefid.lock").isFile());
    lock.release();
    // After release, the lock can be acquired again.
    CrossProcessLock again = CrossProcessLock.acquire(context);
    assertNotNull(again);
    again.release();
    File dir = new File(context.getFilesDir(), "generatefid.lock");
    dir.delete();
    // Replacing the file with a directory of the same name makes acquire return null.
    dir.mkdirs();
    assertNull(CrossProcessLock.acquire(context));
  }

  @Test
  public void strongMemoryCache() {
    Bitmap one = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
    int size = one.getAllocationByteCount();
    s_2 weak = new s_2((byte) 0, 17);
    // The limit holds exactly two 10×10 ARGB_8888 bitmaps; anything pushed out is handed to the
    // weak cache.
    CrossProcessLock cache = new CrossProcessLock(size * 2, weak);
    MemoryCache.Key a = new MemoryCache.Key("a", Collections.emptyMap());
    MemoryCache.Key b = new MemoryCache.Key("b", Collections.emptyMap());
    MemoryCache.Key c = new MemoryCache.Key("c", Collections.emptyMap());
    cache.put(a, one, Collections.singletonMap("x", "1"));
    cache.put(b, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), Collections.emptyMap());
    // Reading a makes b the least recently used entry.
    assertSame(one, cache.snapshot(a).bitmap);
    assertEquals("1", cache.snapshot(a).extras.get("x"));
    cache.put(c, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), Collections.emptyMap());
    // Adding c goes over the limit, and b, the least recently used, moves to the weak cache.
    assertNull(cache.snapshot(b));
    assertTrue(weak.entries.containsKey(b));
    MemoryCache.Key big = new MemoryCache.Key("big", Collections.emptyMap());
    cache.put(big, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), Collections.emptyMap());
    // A 40×40 bitmap takes sixteen times the room of a 10×10 one, beyond the whole limit, so it is
    // passed straight to the weak cache.
    assertNull(cache.snapshot(big));
    assertTrue(weak.entries.containsKey(big));
    cache.trimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
    // RUNNING_LOW drops a and keeps c, the most recently added.
    assertNull(cache.snapshot(a));
    assertNotNull(cache.snapshot(c));
    cache.trimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
    assertNotNull(cache.snapshot(c));
    cache.trimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
    // BACKGROUND empties the strong cache; UI_HIDDEN did not.
    assertNull(cache.snapshot(c));
  }

  @Test
  public void serialisedFuturesChain() throws Exception {
    CrossProcessLock sequencer = new CrossProcessLock();
    List<String> ran = new ArrayList<>();
    SettableFuture<Object> first = SettableFuture.create();
    // A direct executor runs each task inline once the one before it completes.
    ListenableFuture<?> one = sequencer.chainFuture(() -> { ran.add("one"); return first; }, Runnable::run);
    ListenableFuture<?> two = sequencer.chainFuture(() -> { ran.add("two"); return SettableFuture.create(); }, Runnable::run);
    ListenableFuture<?> three = sequencer.chainFuture(() -> { ran.add("three"); return com.google.common.util.concurrent.Futures.immediateFuture("3"); }, Runnable::run);
    // Only the first task has started; the others wait on its future.
    assertEquals(Arrays.asList("one"), ran);
    two.cancel(false);
    first.set("1");
    assertEquals("1", one.get());
    assertTrue(two.isCancelled());
    assertEquals("3", three.get());
    // two was cancelled before it started, so its task never ran, and three ran after one
    // finished.
    assertEquals(Arrays.asList("one", "three"), ran);
  }

  @Test
  public void httpPipelineAgainstLocalServer() throws Exception {
    // The phases come in the order BEFORE, STATE, AFTER.
    assertEquals(Arrays.asList(StageSet.BEFORE, StageSet.STATE, StageSet.AFTER), new StageSet().phases);
    assertEquals("Phase('Receive')", new PipelineStageSet().phases.get(0).toString());
    assertEquals(5, new PipelineStageSet().phases.size());
    assertTrue(new PipelineStageSet().isOrdered());

    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/text", exchange -> {
      // é in ISO-8859-1 is the single byte 0xE9, so the body only decodes right with the header's
      // charset.
      byte[] body = "caf\u00e9".getBytes(StandardCharsets.ISO_8859_1);
      exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=ISO-8859-1");
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    try {
      RequestBuilder request = new RequestBuilder();
      request.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/text");
      CrossProcessLock statement = new CrossProcessLock(request, new HttpClientCore());
      // toString gives the request URL in brackets.
      assertEquals("HttpStatement[" + request.getUrl() + "]", statement.toString());
      ClientResponse response = (ClientResponse) BuildersKt.runBlocking(
          EmptyCoroutineContext.INSTANCE, (scope, continuation) -> statement.execute(continuation));
      assertEquals(200, response.status);
      assertTrue(response.toString(), response.toString().startsWith("HttpResponse[" + request.getUrl() + ", Headers ["));
      assertEquals("caf\u00e9", BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
          (scope, continuation) -> io.bidmachine.util.conversion.a.f(response, null, continuation)));
      // A second execute on the same statement returns a fresh response with its own body.
      ClientResponse again = (ClientResponse) BuildersKt.runBlocking(
          EmptyCoroutineContext.INSTANCE, (scope, continuation) -> statement.execute(continuation));
      // The raw bytes keep é as 0xE9, not its UTF-8 form.
      assertArrayEquals(bytes('c', 'a', 'f', 0xE9), (byte[]) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
          (scope, continuation) -> io.bidmachine.util.conversion.a.e(again, continuation)));
    } finally {
      server.stop(0);
    }

    // A body that arrives later: the helpers suspend and resume through their continuations.
    io.ktor.utils.io.ByteChannel late = io.ktor.utils.io.ByteChannelKt.ByteChannel(true);
    // Only getHeaders and getContent are used; the body comes from the channel late.
    app.network.HttpResponseBase streamed = new app.network.HttpResponseBase() {
      @Override public ad.ProtocolVersion getVersion() { return null; }
      @Override public app.time.Timestamp getRequestTime() { return null; }
      @Override public app.time.Timestamp getResponseTime() { return null; }
      @Override public ad.KeyedSource getHeaders() { return new ad.KeyedSource(Collections.emptyMap()); }
      @Override public ClientCall getCall() { return null; }
      @Override public io.ktor.utils.io.ByteReadChannel getContent() { return late; }
      @Override public kotlin.coroutines.CoroutineContext getCoroutineContext() { return EmptyCoroutineContext.INSTANCE; }
    };
    Thread writer = new Thread(() -> {
      try {
        // The delay makes the reader suspend before any data exists.
        Thread.sleep(200);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
            (scope, continuation) -> late.writeFully(bytes('o', 'k'), 0, 2, continuation));
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
      // Closing ends the body; the reader waits for this before returning.
      late.close(null);
    });
    writer.start();
    assertEquals("ok", BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, continuation) -> io.bidmachine.util.conversion.a.f(streamed, null, continuation)));
    // The join makes an AssertionError in the writer happen before the test ends.
    writer.join();
  }

  @Test
  public void imageLoadingCachesAndInterceptorChain() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // A memory class of 100 MB sizes the memory cache.
    Shadows.shadowOf((android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(100);
    app.adapter.MultiRoleAdapter builder = new app.adapter.MultiRoleAdapter(0, context, null, null);
    app.memory.MemoryCache memory = (app.memory.MemoryCache) new app.image.CacheFactory(builder, 0).invoke();
    // The strong cache gets 0.2 of 100 MB: 0.2 × 104857600 = 20971520 bytes.
    assertEquals((int) (0.2 * 100 * 1024 * 1024), ((app.dispatch.BitmapCache) ((CrossProcessLock) memory.getStrongCache()).delegate).a);
    File dir = new File(context.getCacheDir(), "image_cache");
    // Registers filesystem stats for the cache directory before the disk cache is built.
    ShadowStatFs.registerStats(dir, 4_000_000, 10, 10);
    app.disk.DiskCache disk = (app.disk.DiskCache) new app.image.CacheFactory(builder, 1).invoke();
    // 262144000 bytes is 250 MiB.
    assertEquals(262144000L, disk.getMaxSize());
    assertEquals(dir.getPath(), disk.getDirectory().toString());
    // A second factory call of kind 1 returns the same disk cache.
    assertSame(disk, new app.image.CacheFactory(builder, 1).invoke());

    app.image.PayloadStore store = app.image.CoroutineHolder.get(context);
    // The store is built once and shared for the context.
    assertSame(store, app.image.CoroutineHolder.get(context));
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // A 3×2 PNG, matching the requested size.
    javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(3, 2, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
    int[] hits = {0};
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      hits[0]++;
      boolean found = exchange.getRequestURI().getPath().equals("/a.png");
      exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
      if (found) exchange.getResponseBody().write(png.toByteArray());
      exchange.close();
    });
    server.start();
    try {
      String base = "http://127.0.0.1:" + server.getAddress().getPort();
      app.request.FetchResult first = fetch(store, base + "/a.png");
      assertNull(first.error);
      assertEquals("NETWORK", first.dataSource);
      assertEquals(3, first.bitmap.getWidth());
      // The repeat load comes from memory, and the server was hit once.
      assertEquals("MEMORY", fetch(store, base + "/a.png").dataSource);
      assertEquals(1, hits[0]);
      app.request.FetchResult missing = fetch(store, base + "/none.png");
      assertNull(missing.bitmap);
      // A 404 gives an error that names the status, and no bitmap.
      assertTrue(missing.error.getMessage().contains("404"));
    } finally {
      server.stop(0);
    }

    app.image.ExceptionHandler handler = new app.image.ExceptionHandler(store);
    // The handler is its own context element for CoroutineExceptionHandler.Key.
    assertSame(handler, handler.get(kotlinx.coroutines.CoroutineExceptionHandler.Key));
    // Handling an exception must not throw.
    handler.handleException(EmptyCoroutineContext.INSTANCE, new IllegalStateException("ignored"));
  }

  static app.request.FetchResult fetch(app.image.PayloadStore store, String url) throws Exception {
    // Asks for the image at 3×2 and runs the load to completion.
    app.image.FetchCoroutine load = new app.image.FetchCoroutine(
        store, new app.request.FetchRequest(url, new app.size.ImageSize(3, 2)), 0);
    return (app.request.FetchResult) BuildersKt.runBlocking(
        EmptyCoroutineContext.INSTANCE, (scope, continuation) -> load.invoke(scope, continuation));
  }

  @Test
  public void fragmentedMp4Parts() {
    // stsz: header, version and flags, sample size 0 (each sample its own), count 2, sizes.
    LeafAtom stsz = new LeafAtom(0x7374737A, new ParsableByteArray(bytes(
        0, 0, 0, 28, 's', 't', 's', 'z', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2,
        0, 0, 0, 100, 0, 0, 1, 44)));
    SampleSizeTable table = new SampleSizeTable(stsz, new Format("video/avc", -1, 0));
    // Sample size 0 means each sample has its own size, so there is no fixed size.
    assertEquals(-1, table.getFixedSampleSize());
    assertEquals(2, table.getSampleCount());
    assertEquals(100, table.readNextSampleSize());
    // The second entry's last two bytes are 1 and 44: 1 × 256 + 44 = 300.
    assertEquals(300, table.readNextSampleSize());
    // Raw 16-bit stereo audio with a fixed size of 6, not a multiple of the 4-byte frame.
    LeafAtom raw = new LeafAtom(0x7374737A, new ParsableByteArray(bytes(
        0, 0, 0, 20, 's', 't', 's', 'z', 0, 0, 0, 0, 0, 0, 0, 6, 0, 0, 0, 9)));
    SampleSizeTable audio = new SampleSizeTable(raw, new Format("audio/raw", 2, 2));
    // A fixed size of 6 is dropped for the 2 × 2 = 4-byte frame size.
    assertEquals(4, audio.readNextSampleSize());
    // The count stays at 9.
    assertEquals(9, audio.getSampleCount());

    ContainerAtom moov = new ContainerAtom(0x6D6F6F76, 0);
    ContainerAtom trak = new ContainerAtom(0x7472616B, 0);
    moov.containers.add(trak);
    moov.leafs.add(stsz);
    assertSame(trak, moov.getContainer(0x7472616B));
    assertSame(stsz, moov.getLeaf(0x7374737A));
    // A type not added gives null.
    assertNull(moov.getLeaf(0x73747364));
    assertTrue(moov.toString().startsWith("moov leaves:"));

    // STAR_SPLITTER splits only at '*', and COLON_SPLITTER only at ':'.
    assertEquals(Arrays.asList("a", "b:c"), TagParser.STAR_SPLITTER.split("a*b:c"));
    assertEquals(Arrays.asList("a*b", "c"), TagParser.COLON_SPLITTER.split("a*b:c"));
  }

  @Test
  public void sampleEncryptionWrites() {
    ByteArrayOutputStream written = new ByteArrayOutputStream();
    // Collects everything written as sample data, in order.
    TrackOutput output = new TrackOutput() {
      @Override public void format(Format format) {}
      @Override public void sampleData(ParsableByteArray data, int length, int part) {
        byte[] chunk = new byte[length];
        data.readBytes(chunk, 0, length);
        written.write(chunk, 0, length);
      }
    };
    Track track = new Track(new Format("video/avc", -1, 0),
        new TrackEncryptionBox[] {new TrackEncryptionBox(true, 0, bytes(1, 2, 3, 4))});
    TrackBundle bundle = new TrackBundle(track, new LifecycleTracker(track), output);
    // An AVC track gets no rechunker.
    assertNull(bundle.rechunker);
    SampleEncryptionWriter writer =
        new SampleEncryptionWriter(output, bundle.fragment, new SampleDefaults(0));
    assertNull(writer.encryptionBox());
    // While inactive, nothing is written and 0 is returned.
    assertEquals(0, writer.writeSampleEncryption(1000, 300));
    writer.active = true;
    writer.fragment.defaults = new SampleDefaults(0);
    // Not from the fragment's data: one subsample entry, 300 clear bytes, 1000 encrypted.
    assertEquals(4 + 9, writer.writeSampleEncryption(1000, 300));
    // The first byte is 0x84, which is 0x80 plus the 4 written alone when there are no subsamples,
    // followed by the four IV bytes and a count of 1. After that come 300 (1 × 256 + 44) on two
    // bytes and 1000 (3 × 256 + 232) on four.
    assertArrayEquals(bytes(0x84, 1, 2, 3, 4, 0, 1, 1, 44, 0, 0, 3, 232), written.toByteArray());
    written.reset();
    assertEquals(4 + 1, writer.writeSampleEncryption(1000, 0));
    // With no clear bytes, only the first byte and the IV are written.
    assertArrayEquals(bytes(4, 1, 2, 3, 4), written.toByteArray());

    writer.fragment.runLengths = new int[] {2, 1};
    assertTrue(writer.advanceSample());
    // Over run lengths {2, 1}, the first call stays in the current segment and the second does
    // not.
    assertEquals(false, writer.advanceSample());
    assertEquals(1, writer.subsampleSegmentIndex);
    // A TrueHD audio track gets a rechunker.
    assertNotNull(new TrackBundle(new Track(new Format("audio/true-hd", -1, 2), null), null, output)
        .rechunker);
  }

  static byte[] bytes(int... values) {
    byte[] out = new byte[values.length];
    // Casting to byte lets values like 0xE9 and 232 be written unsigned.
    for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
    return out;
  }
}
