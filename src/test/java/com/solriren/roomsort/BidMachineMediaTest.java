package com.solriren.roomsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Base64;
import android.view.View;

import app.dispatch.BackgroundRenderer;
import com.sun.net.httpserver.HttpServer;
import io.bidmachine.media3.exoplayer.y_2;
import io.bidmachine.rendering.internal.CoroutineDispatchers;
import io.bidmachine.rendering.internal.event.EventBatchCoroutine;
import io.bidmachine.rendering.internal.meanbackground.BackgroundSource;
import io.bidmachine.rendering.internal.meanbackground.BitmapMeanSource;
import io.bidmachine.rendering.internal.meanbackground.BitmapSource;
import io.bidmachine.rendering.internal.meanbackground.KeyedSource;
import io.bidmachine.rendering.internal.meanbackground.Side;
import io.bidmachine.rendering.internal.repository.BitmapSourceLoader;
import io.bidmachine.rendering.internal.repository.LocalRepository;
import io.bidmachine.rendering.internal.repository.MediaBitmapLoader;
import io.bidmachine.rendering.internal.repository.ResourceRepository;
import io.bidmachine.rendering.model.Base64MediaSource;
import io.bidmachine.rendering.model.ImageSource;
import io.bidmachine.rendering.model.LoadMode;
import io.bidmachine.rendering.model.UrlMediaSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import kotlin.Result;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Rendering SDK's media repository and mean background colour, driven as the SDK calls them. */
@RunWith(RobolectricTestRunner.class)
public class BidMachineMediaTest {
  private HttpServer server;
  private String base;
  private File cacheDir;
  private byte[] png;

  @Before
  public void serveImage() throws Exception {
    BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(image, "png", out);
    png = out.toByteArray();
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      boolean found = exchange.getRequestURI().getPath().equals("/creative.png");
      exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
      if (found) exchange.getResponseBody().write(png);
      exchange.close();
    });
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
    cacheDir = Files.createTempDirectory("media").toFile();
  }

  @After
  public void stopServer() {
    server.stop(0);
  }

  @Test
  public void mediaSourcesLoadIntoBitmapsAndCacheEntries() throws Exception {
    BitmapSourceLoader loader = new BitmapSourceLoader(cacheDir, Dispatchers.getIO());
    LocalRepository repository = new LocalRepository(loader);

    // The first URL is missing, the second serves the image: it is decoded as RGB_565 and its
    // file stays in the group of the loader's argument.
    UrlMediaSource urls = new UrlMediaSource(List.of(base + "/gone.png", base + "/creative.png"), LoadMode.PRELOAD);
    Bitmap fromUrl = (Bitmap) outcome(call(new MediaBitmapLoader(urls, repository, "ad-1"), "decodeBitmap"));
    assertEquals(Arrays.asList(4, 3, Bitmap.Config.RGB_565),
        Arrays.asList(fromUrl.getWidth(), fromUrl.getHeight(), fromUrl.getConfig()));
    assertEquals(1, outcome(run((scope, cont) -> loader.count("ad-1", null, cont))));
    assertEquals(0, outcome(run((scope, cont) -> loader.count("ad-2", null, cont))));

    Base64MediaSource inline = new Base64MediaSource(Base64.encodeToString(png, Base64.DEFAULT));
    Bitmap fromBase64 = (Bitmap) outcome(call(new MediaBitmapLoader(inline, repository, null), "decodeBitmap"));
    assertEquals(Bitmap.Config.RGB_565, fromBase64.getConfig());

    // A URL that serves nothing and a Base64 source given to the URL-only path give failures.
    UrlMediaSource missing = new UrlMediaSource(base + "/gone.png", LoadMode.STREAM);
    assertTrue(outcome(call(new MediaBitmapLoader(missing, repository, "ad-1"), "decodeBitmap")) instanceof Result.Failure);
    assertTrue(outcome(call(new MediaBitmapLoader(inline, repository, null), "loadUnsupported")) instanceof Result.Failure);

    // An image resource is fetched, decoded, and its file kept in the cache under the ad's key;
    // an image source with no media gives the error result and no entry.
    BitmapSourceLoader cache = new BitmapSourceLoader(new File(cacheDir, "cache"), Dispatchers.getIO());
    ImageSource image = new ImageSource(newInstance(y_2.class));
    ImageSource unknown = new ImageSource(newInstance(y_2.class));
    ResourceRepository resources = new ResourceRepository(loader,
        Map.of(image, new UrlMediaSource(base + "/creative.png", LoadMode.PRELOAD)), new CoroutineDispatchers(), cache);
    BitmapFactory.Options options = new BitmapFactory.Options();
    Bitmap decoded = (Bitmap) outcome(call(new EventBatchCoroutine(resources, image, "ad-3", options), "run"));
    assertEquals(4, decoded.getWidth());
    assertTrue(outcome(call(new EventBatchCoroutine(resources, unknown, "ad-4", options), "run")) instanceof Result.Failure);
    assertEquals(1, outcome(run((scope, cont) -> cache.count("ad-3", null, cont))));
    assertEquals(0, outcome(run((scope, cont) -> cache.count("ad-4", null, cont))));
  }

  @Test
  public void borderStripsGiveTheirMeanColour() throws Exception {
    // 6x4: top row green, bottom row white, then the left column red and the right one blue
    // (they take the corners); the inside is black.
    int width = 6;
    int height = 4;
    int[] pixels = new int[width * height];
    Arrays.fill(pixels, Color.BLACK);
    for (int x = 0; x < width; x++) {
      pixels[x] = Color.GREEN;
      pixels[(height - 1) * width + x] = Color.WHITE;
    }
    for (int y = 0; y < height; y++) {
      pixels[y * width] = Color.RED;
      pixels[y * width + width - 1] = Color.BLUE;
    }
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    Rect bounds = new Rect(0, 0, width, height);
    BackgroundRenderer renderer = new BackgroundRenderer();

    // Steps 1..4 leave out the top and bottom lines' corners; the columns are 4 high, so their
    // position 4 falls outside and is skipped. Each side gives its own colour.
    ArrayList<Integer> steps = new ArrayList<>(List.of(1, 4));
    Map<?, ?> inner = (Map<?, ?>) run((scope, cont) -> renderer.calculateSides(bitmap, bounds, steps, cont));
    assertEquals(Map.of(Side.Left, Color.RED, Side.Top, Color.GREEN, Side.Right, Color.BLUE, Side.Bottom, Color.WHITE), inner);

    // Without steps the whole line counts: top is one red, four green and one blue pixel.
    Map<?, ?> whole = (Map<?, ?>) run((scope, cont) -> renderer.calculateSides(bitmap, bounds, null, cont));
    assertEquals(Color.rgb(42, 170, 42), whole.get(Side.Top));
    assertEquals(Color.RED, whole.get(Side.Left));

    // The mean of a region's four sides: in the lower-right 2x2 corner the top line is black and
    // blue, the bottom white and blue, the left black and white, the right blue.
    BitmapMeanSource meanSource = new BitmapMeanSource(renderer, Dispatchers.getDefault());
    Object corner = run((scope, cont) -> meanSource.calculateMean(bitmap, new Rect(4, 2, 6, 4), cont));
    assertEquals(Color.rgb(63, 63, 191), corner);

    // A view's colour goes through its provider chain (kept per view, drawn into a bitmap, its
    // mean); Robolectric's legacy graphics draw no pixels, so a view gives transparent.
    View view = new View(RuntimeEnvironment.getApplication());
    BackgroundSource background = new BackgroundSource(view, new KeyedSource(new BitmapSource(meanSource), 60_000L));
    assertEquals(Color.TRANSPARENT, run((scope, cont) -> background.compute(Dispatchers.getDefault(), cont)));
  }

  private interface Block {
    Object invoke(Object scope, kotlin.coroutines.Continuation<Object> continuation) throws Exception;
  }

  // A value given at once is held in an array: an unboxed failure handed to the coroutine as its
  // value would fail it. A resumed value arrives as the coroutine's value.
  @SuppressWarnings("unchecked")
  private static Object run(Block block) throws Exception {
    Object value = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> {
      try {
        Object given = block.invoke(scope, (kotlin.coroutines.Continuation<Object>) cont);
        return given == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? given : new Object[] {given};
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    return value instanceof Object[] ? ((Object[]) value)[0] : value;
  }

  // Suspend functions that return a Result carry a mangled name ("decodeBitmap-<hash>").
  private static Object call(Object target, String name) throws Exception {
    for (Method method : target.getClass().getMethods()) {
      if (method.getName().startsWith(name + "-")) {
        return run((scope, cont) -> method.invoke(target, cont));
      }
    }
    throw new NoSuchMethodException(name);
  }

  // A Result comes back boxed when the call suspended, unboxed when it did not: this gives the
  // value or the Result.Failure.
  private static Object outcome(Object value) throws Exception {
    return value instanceof Result ? Result.class.getMethod("unbox-impl").invoke(value) : value;
  }

  private static <T> T newInstance(Class<T> type) throws Exception {
    Constructor<?> constructor = type.getDeclaredConstructors()[0];
    Object[] args = new Object[constructor.getParameterCount()];
    for (int i = 0; i < args.length; i++) {
      Class<?> param = constructor.getParameterTypes()[i];
      args[i] = param == int.class ? 0 : param == long.class ? 0L : param == boolean.class ? false
          : param == float.class ? 0f : param == double.class ? 0d : null;
    }
    return type.cast(constructor.newInstance(args));
  }
}
