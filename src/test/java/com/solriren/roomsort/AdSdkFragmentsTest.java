/*
 * Each test builds its inputs by hand and checks what the code under test returns. The telemetry
 * store writes into a temporary folder and is reopened to see what persisted. SdkComponentHolder
 * is wired to reflective proxies that count accessor calls, which shows what each getter builds
 * and when. SingleFlightInitializer's suspend run is driven from plain threads through
 * runBlocking, and the test completes each flight itself.
 */
package com.solriren.roomsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import com.chartboost.sdk.impl.AndroidComponent;
import com.chartboost.sdk.impl.ApplicationComponent;
import com.chartboost.sdk.impl.AuctionData;
import com.chartboost.sdk.impl.AuctionTelemetryParamsKt;
import com.chartboost.sdk.impl.DpConverter;
import com.chartboost.sdk.impl.ExecutorComponent;
import com.chartboost.sdk.impl.MediaFileParser;
import com.chartboost.sdk.impl.OpenMeasurementComponent;
import com.chartboost.sdk.impl.PendingTelemetryStore;
import com.chartboost.sdk.impl.SdkComponentHolder;
import com.chartboost.sdk.impl.TelemetryEvent;
import com.chartboost.sdk.impl.TrackerComponent;
import com.chartboost.sdk.impl.ViewSizeCalculator;
import com.chartboost.sdk.impl.ViewSizeSpec;
import com.chartboost.sdk.internal.vast.MediaFile;
import com.ironsource.l1;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.o1;
import com.quarilin.ads.mediation.base.initialize.SingleFlightInitializer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.w3c.dom.Element;

/** The Chartboost, Quarilin and ironSource fragments, called as their SDKs call them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class AdSdkFragmentsTest {
  /**
   * A fresh directory per test, so the telemetry store never sees files left by another test.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Every event shares the timestamp 1000, and the name doubles as the "placement" param so the
   * params check can tell which record of a reused id survived.
   */
  private static TelemetryEvent event(String id, String name) {
    return new TelemetryEvent(id, name, 1_000L, Map.of("placement", name));
  }

  /**
   * Renders each event as "id:name", so one list comparison checks order, eviction and which
   * duplicate was kept.
   */
  private static List<String> ids(List<TelemetryEvent> events) {
    return events.stream().map(e -> e.eventId() + ":" + e.getName()).collect(Collectors.toList());
  }

  @Test
  public void pendingTelemetryStoreReplacesCapsRemovesAndPersists() throws Exception {
    File dir = tmp.newFolder();
    // The second argument caps the store at two events. Adding a and b gives [a:first, b:second].
    // Adding a again replaces the old a and moves it to the end, giving [b:second, a:again].
    // Adding c then pushes out the oldest, b.
    PendingTelemetryStore store = new PendingTelemetryStore(dir, 2);
    store.addEvent(event("a", "first"));
    store.addEvent(event("b", "second"));
    store.addEvent(event("a", "again"));
    assertEquals(List.of("b:second", "a:again"), ids(store.loadEvents()));
    store.addEvent(event("c", "third"));
    assertEquals(List.of("a:again", "c:third"), ids(store.loadEvents()));
    // Removing an id the store does not hold leaves it unchanged and does not throw.
    store.removeEvent("a");
    store.removeEvent("unknown");
    // A second store over the same directory reads back only c, so both additions and removals
    // reached the file.
    assertEquals(List.of("c:third"), ids(new PendingTelemetryStore(dir, 2).loadEvents()));
    assertEquals(Map.of("placement", "third"), store.loadEvents().get(0).getParams());
    // The temporary file used while saving is gone once the writes finish.
    assertFalse(new File(dir, "chartboost_pending_telemetry_events.json.tmp").exists());

    // One unreadable record is skipped; the rest of the store loads.
    File file = new File(dir, "chartboost_pending_telemetry_events.json");
    Files.writeString(file.toPath(), "[{\"eventId\":\"d\",\"name\":\"kept\",\"timestamp\":5},{\"name\":\"no id\"}]");
    // The record without an eventId is the one dropped, while d loads with only eventId, name and
    // timestamp given.
    assertEquals(List.of("d:kept"), ids(store.readEvents()));
  }

  @Test
  public void mediaFilesParseAndABadOneIsDropped() throws Exception {
    // Three entries. The first is complete, with a CDATA URL. The second has a non-numeric width,
    // a space-padded URL, a weight and a codec. The third has no height and only blank text where
    // the URL goes.
    String xml = "<MediaFiles>"
        + "<MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\" bitrate=\"800\""
        + " apiFramework=\"VPAID\"><![CDATA[https://cdn.test/a.mp4]]></MediaFile>"
        + "<MediaFile type=\"video/webm\" width=\"wide\" height=\"480\" weight=\"0.5\" codec=\"vp9\">"
        + "  https://cdn.test/b.webm  </MediaFile>"
        + "<MediaFile type=\"video/mp4\" width=\"320\"> </MediaFile>"
        + "</MediaFiles>";
    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    List<MediaFile> files = MediaFileParser.INSTANCE.parseMediaFiles(root);
    // A width that is not a number becomes null instead of failing the whole list, the padded URL
    // is trimmed, the delivery attribute is not kept, and the blank third entry is dropped.
    assertEquals(List.of(
        new MediaFile("video/mp4", 640, 360, 800, "https://cdn.test/a.mp4", null, "VPAID", null),
        new MediaFile("video/webm", null, 480, null, "https://cdn.test/b.webm", 0.5f, null, "vp9")), files);
  }

  @Test
  public void viewSizesResolveInPixelsThroughTheDpConverter() {
    Context context = RuntimeEnvironment.getApplication();
    // xhdpi: a dp is two pixels.
    assertEquals(200, DpConverter.INSTANCE.convertDpToPx(100, context));
    ViewSizeCalculator calc = ViewSizeCalculator.INSTANCE;
    // Adapts DpConverter to the density hook the calculator takes, so each resolve below converts
    // at two pixels per dp.
    com.chartboost.sdk.impl.DensityProvider dp = v -> DpConverter.INSTANCE.convertDpToPx(v, context);
    // FILL ignores the requested 10x10 and takes the whole 1000x500 parent.
    assertEquals(new Size(1000, 500), calc.resolve(new ViewSizeSpec(ViewSizeSpec.Mode.FILL, 10, 10), dp, 1000, 500));
    assertEquals(new Size(200, 100), calc.resolve(new ViewSizeSpec(ViewSizeSpec.Mode.FIXED, 100, 50), dp, 1000, 500));
    // 100.7 dp comes out as 200 px, not 201, so the fraction is lost before doubling, and the null
    // height takes the parent's 500.
    assertEquals(new Size(200, 500), calc.resolve(new ViewSizeSpec(ViewSizeSpec.Mode.FIXED, 100.7, null), dp, 1000, 500));
    // 300x100 dp is wider than the 1000x500 px parent: the width fills.
    assertEquals(new Size(1000, 333), calc.resolve(new ViewSizeSpec(ViewSizeSpec.Mode.ASPECT, 300, 100), dp, 1000, 500));
    // The 300x100 case above gives 1000 / 3 = 333, with the remainder dropped. A 1:2 spec is
    // taller than the parent's 2:1, so here the height fills at 500 and the width is 500 × 50 /
    // 100 = 250.
    assertEquals(new Size(250, 500), calc.resolve(new ViewSizeSpec(ViewSizeSpec.Mode.ASPECT, 50, 100), dp, 1000, 500));
    // A zero dimension gives no ratio: the parent is filled.
    assertEquals(new Size(1000, 500), calc.resolve(new ViewSizeSpec(ViewSizeSpec.Mode.ASPECT, 0, 100), dp, 1000, 500));
  }

  @Test
  public void auctionDataBecomesTelemetryParams() {
    // The impression ids become a JSON array string under CB_IMPRESSION_IDS.
    assertEquals(Map.of("CB_AUCTION_ID", "auc-1", "CB_IMPRESSION_IDS", "[\"i1\",\"i2\"]"),
        AuctionTelemetryParamsKt.toParamMap(auction("auc-1", List.of("i1", "i2"))));
    // A null auction id becomes an empty string and no impressions become "[]", so both keys are
    // still present.
    assertEquals(Map.of("CB_AUCTION_ID", "", "CB_IMPRESSION_IDS", "[]"),
        AuctionTelemetryParamsKt.toParamMap(auction(null, List.of())));
  }

  private static AuctionData auction(String id, Collection<String> impressions) {
    // Answers the given values on every call, including a null id.
    return new AuctionData() {
      @Override public String auctionId() { return id; }
      @Override public Collection<String> impressionIds() { return impressions; }
    };
  }

  /** A component whose every accessor answers a fresh object and counts the call. */
  @SuppressWarnings("unchecked")
  private static <T> T component(Class<T> type, Map<String, Integer> calls, Context context) {
    // Each proxy implements the one interface and shares the call map and context with any proxy
    // it creates.
    return (T) java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
        (proxy, method, args) -> {
          // Counts by method name only, so same-named accessors on different components add into
          // one count. The holder test relies on this, for example deviceInfoProvider read once by
          // session and once by device.
          calls.merge(method.getName(), 1, Integer::sum);
          Class<?> r = method.getReturnType();
          // Context is the single shared application. Handler gets a new main-looper handler,
          // ExecutorService gets a new single-thread executor, and a plain Executor runs each task
          // inline on the caller.
          if (r == Context.class) return context;
          if (r == Handler.class) return new Handler(Looper.getMainLooper());
          if (r == java.util.concurrent.ExecutorService.class) return java.util.concurrent.Executors.newSingleThreadExecutor();
          if (r == java.util.concurrent.Executor.class) return (java.util.concurrent.Executor) Runnable::run;
          // An interface-typed accessor answers a nested counting proxy, so chains of component
          // accessors keep resolving.
          if (r.isInterface()) return component(r, calls, context);
          return new Object();
        });
  }

  @Test
  public void componentsAreBuiltLazilyOnceEach() {
    // A concurrent map, whose merge stays atomic if accessors run on more than one thread.
    Map<String, Integer> calls = new ConcurrentHashMap<>();
    Context context = RuntimeEnvironment.getApplication();
    SdkComponentHolder holder = new SdkComponentHolder(
        component(AndroidComponent.class, calls, context), component(ExecutorComponent.class, calls, context),
        component(ApplicationComponent.class, calls, context), component(OpenMeasurementComponent.class, calls, context),
        component(TrackerComponent.class, calls, context));
    // Building the holder reads no accessor; all work waits for the first getter.
    assertTrue(calls.isEmpty());

    // The context pulls in session (with storage, cache and device) and measurement.
    Object contextComponent = holder.getContextComponent();
    // The second call returns the cached instance.
    assertSame(contextComponent, holder.getContextComponent());
    assertEquals(Integer.valueOf(2), calls.get("deviceInfoProvider")); // session and device
    assertEquals(Integer.valueOf(2), calls.get("interceptor")); // session and measurement
    assertEquals(Integer.valueOf(2), calls.get("configProvider")); // storage and cache
    assertNull(calls.get("idProvider")); // handed to the session as a lazy, not read yet

    // The network reuses the session built for the context.
    holder.getNetworkComponent();
    // The session requested twice after the network is one instance, and deviceInfoProvider stays
    // at 2, so nothing was rebuilt.
    assertSame(holder.getSessionComponent(), holder.getSessionComponent());
    assertEquals(Integer.valueOf(2), calls.get("deviceInfoProvider"));
    assertEquals(Integer.valueOf(3), calls.get("providerInstallerHelper")); // session, measurement, network
  }

  /**
   * Kotlin compiles the suspend run with a trailing Continuation parameter. runBlocking supplies
   * it and blocks the calling thread until the result arrives. The raw casts bridge Java's view of
   * the Kotlin function types, and the first argument is passed as null.
   */
  private static <T> Object run(SingleFlightInitializer<T> init, Function1<Function1<? super SingleFlightInitializer.Result<? extends T>, Unit>, Unit> start) throws InterruptedException {
    return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, continuation) -> init.run(null, (Function1) start, (kotlin.coroutines.Continuation) continuation));
  }

  @Test
  public void singleFlightServesConcurrentCallersAndCachesOnlySuccess() throws Exception {
    SingleFlightInitializer<String> init = new SingleFlightInitializer<>();
    AtomicInteger starts = new AtomicInteger();
    // Holds the completion callback handed to the start function, so the test decides when and how
    // the first flight ends.
    AtomicReference<Function1<Object, Unit>> pending = new AtomicReference<>();
    // Counts the start and parks the callback without calling it, leaving the flight open.
    Function1<Function1<? super SingleFlightInitializer.Result<? extends String>, Unit>, Unit> deferredStart = done -> {
      starts.incrementAndGet();
      pending.set((Function1) done);
      return Unit.INSTANCE;
    };
    List<Object> results = java.util.Collections.synchronizedList(new ArrayList<>());
    Thread first = new Thread(() -> { try { results.add(run(init, deferredStart)); } catch (InterruptedException e) { } });
    first.start();
    while (pending.get() == null) Thread.sleep(5);
    Thread second = new Thread(() -> { try { results.add(run(init, deferredStart)); } catch (InterruptedException e) { } });
    second.start();
    // The second caller is parked on the flight the first one leads.
    while (second.getState() != Thread.State.WAITING && second.getState() != Thread.State.TIMED_WAITING) Thread.sleep(5);
    // Extra margin so the second caller is settled in its wait and not just passing through a
    // brief block.
    Thread.sleep(50);
    SingleFlightInitializer.Result.Failure failure = new SingleFlightInitializer.Result.Failure("offline");
    // Completing the flight with a failure releases both threads.
    pending.get().invoke(failure);
    first.join(5_000);
    second.join(5_000);
    // Both callers get the very same failure object and only one start ran, so the second joined
    // the open flight instead of starting its own.
    assertEquals(List.of(failure, failure), results);
    assertEquals(1, starts.get());
    // A failed flight leaves the initializer not completed.
    assertFalse(init.isCompleted());

    // The failure was not cached: the next run starts again, and its success is cached.
    Function1<Function1<? super SingleFlightInitializer.Result<? extends String>, Unit>, Unit> okStart = done -> {
      starts.incrementAndGet();
      ((Function1) done).invoke(new SingleFlightInitializer.Result.Success<>("ready"));
      return Unit.INSTANCE;
    };
    assertEquals("ready", ((SingleFlightInitializer.Result.Success<?>) run(init, okStart)).getValue());
    // The second run is answered from the cached success, so starts goes from 1 to 2 and not to 3.
    assertEquals("ready", ((SingleFlightInitializer.Result.Success<?>) run(init, okStart)).getValue());
    assertEquals(2, starts.get());
    assertTrue(init.isCompleted());
  }

  /**
   * Renders each param as key=value, so order and values compare in one list.
   */
  private static List<String> params(List<o1> list) {
    return list.stream().map(p -> p.getKey() + "=" + p.getValue()).collect(Collectors.toList());
  }

  @Test
  public void ironSourceEventParamsFollowTheFlags() {
    // l1 takes a version, an instance id, an ad format and three flags. With flags false, true,
    // true, only secondFlag and thirdFlag follow the three fixed keys. With only the first flag
    // true, only firstFlag appears. A false flag adds no entry and a true one adds the value 1.
    assertEquals(List.of("version=8.1.0", "instanceId=inst-1", "adFormat=BANNER", "secondFlag=1", "thirdFlag=1"),
        params(new l1("8.1.0", "inst-1", IronSource.a.BANNER, false, true, true).a()));
    assertEquals(List.of("version=8.1.0", "instanceId=inst-2", "adFormat=INTERSTITIAL", "firstFlag=1"),
        params(new l1("8.1.0", "inst-2", IronSource.a.INTERSTITIAL, true, false, false).a()));
  }
}
