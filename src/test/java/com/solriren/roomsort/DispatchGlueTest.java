/*
 * Exercises SwitchCallable0, GuardedFunction1, ValueTransform, DispatchFunction, BackgroundSource,
 * DelegatingFunction2 and AnimatorUpdateDispatcher by building each with a kind number and its
 * captured arguments. Each test then calls invoke or onAnimationUpdate directly, so one branch is
 * checked at a time. Robolectric lets Context, SharedPreferences, View and ValueAnimator run on
 * the JVM. The private helpers at the end build inputs: ledger and engine wrap GuardedFunction1,
 * open and reply drive a loopback HttpServer, read drains a response body, and element and names
 * build descriptors whose elements carry JsonNames annotations.
 */
package com.solriren.roomsort;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesFactory;
import androidx.datastore.preferences.core.PreferencesKeys;

import app.dispatch3.AnimatorUpdateDispatcher;
import app.dispatch3.BackgroundSource;
import app.dispatch3.DelegatingFunction2;
import app.dispatch3.DispatchFunction;
import app.dispatch3.GuardedFunction1;
import app.dispatch3.SwitchCallable0;
import app.dispatch3.ValueTransform;

import com.sun.net.httpserver.HttpServer;
import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.client.request.HttpRequestData;
import io.ktor.client.request.HttpResponseData;
import io.ktor.http.HttpProtocolVersion;
import io.ktor.http.HttpStatusCode;
import io.ktor.util.date.DateJvmKt;
import io.ktor.util.date.GMTDate;
import io.ktor.utils.io.ByteReadChannel;
import io.ktor.utils.io.jvm.javaio.BlockingKt;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.IntRange;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.Dispatchers;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.descriptors.SerialKind;
import kotlinx.serialization.json.JsonNames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The kinds of the merged dispatch classes in app.dispatch3 whose bodies hold logic of their own, called through their
 * own interface methods as the SDK that holds them would call them.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchGlueTest {
    /**
     * Every element in the descriptor tests uses this one string type, so the tests differ only in
     * element names and annotations.
     */
    private static final SerialDescriptor TEXT = SerialDescriptorsKt.PrimitiveSerialDescriptor("test.Text", PrimitiveKind.STRING.INSTANCE);

    // JsonNames map builder (SwitchCallable0 kind 19)

    @Test
    public void jsonNamesMapListsEachAlternativeNameWithItsElement() {
        // The elements sit at indices 0, 1 and 2; "name" carries no annotation, so index 1 should
        // never appear as a value in the map.
        SerialDescriptor item = SerialDescriptorsKt.buildClassSerialDescriptor("test.Item", new SerialDescriptor[0], b -> {
            element(b, "id", names("key", "k"));
            element(b, "name", Collections.emptyList());
            element(b, "title", names("label"));
            return Unit.INSTANCE;
        });
        Map<String, Integer> expected = new LinkedHashMap<>();
        expected.put("key", 0);
        expected.put("k", 0);
        expected.put("label", 2);
        // Kind 19 reads the JsonNames of every element and maps each alternative name to the index
        // of the element that declared it.
        Object map = new SwitchCallable0(19, item, new hf.c_2()).invoke();
        assertEquals(expected, map);
        // Map equality ignores order, so this checks order separately: "key" and "k" from element
        // 0, then "label" from element 2.
        assertEquals(Arrays.asList("key", "k", "label"), Arrays.asList(((Map<?, ?>) map).keySet().toArray()));

        SerialDescriptor plain = SerialDescriptorsKt.buildClassSerialDescriptor("test.Plain", new SerialDescriptor[0], b -> {
            element(b, "id", Collections.emptyList());
            return Unit.INSTANCE;
        });
        // A descriptor with no alternative names yields an empty map rather than null.
        assertEquals(Collections.emptyMap(), new SwitchCallable0(19, plain, new hf.c_2()).invoke());
    }

    @Test
    public void jsonNamesMapRejectsANameClaimedTwice() {
        SerialDescriptor item = SerialDescriptorsKt.buildClassSerialDescriptor("test.Clash", new SerialDescriptor[0], b -> {
            element(b, "first", names("x"));
            element(b, "second", names("x"));
            return Unit.INSTANCE;
        });
        // Both elements claim "x". The message names the later element as the one suggesting the
        // name and the earlier one as its owner. Only the prefix is asserted.
        SerializationException clash = assertThrows(SerializationException.class, () -> new SwitchCallable0(19, item, new hf.c_2()).invoke());
        assertTrue(clash.getMessage(), clash.getMessage().startsWith("The suggested name 'x' for property second is already one of the names for property first in "));

        // For an ENUM descriptor the wording switches from "property" to "enum value". A name
        // repeated inside one element's own annotation also counts as a clash.
        SerialDescriptor colors = SerialDescriptorsKt.buildSerialDescriptor("test.Color", SerialKind.ENUM.INSTANCE, new SerialDescriptor[0], b -> {
            element(b, "RED", names("red", "red"));
            return Unit.INSTANCE;
        });
        SerializationException twice = assertThrows(SerializationException.class, () -> new SwitchCallable0(19, colors, new hf.c_2()).invoke());
        assertTrue(twice.getMessage(), twice.getMessage().startsWith("The suggested name 'red' for enum value RED is already one of the names for enum value RED in "));
    }

    // Regex.find (SwitchCallable0 kind 20)

    @Test
    public void regexFindReturnsTheFirstMatchOrNull() {
        // "abbcb" has runs of b at index 1..2 and at 4; kind 20 returns only the first, "bb",
        // whose range is inclusive 1 to 2.
        MatchResult match = (MatchResult) new SwitchCallable0(20, new Regex("b+"), "abbcb").invoke();
        assertEquals("bb", match.getValue());
        assertEquals(new IntRange(1, 2), match.getRange());
        // No match gives null, not an exception.
        assertNull(new SwitchCallable0(20, new Regex("d"), "abbc").invoke());
    }

    // HttpURLConnection to response data (GuardedFunction1 kind 13)

    @Test
    public void connectionBecomesResponseDataWithLowercasedHeadersAndBody() throws Exception {
        // Port 0 asks for any free port on loopback; open reads the real port back through
        // getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/created", exchange -> reply(exchange, 201, "hello"));
        server.createContext("/busy", exchange -> reply(exchange, 503, "nope"));
        server.createContext("/same", exchange -> {
            // A length of -1 sends headers with no body, which gives the 304 case below.
            exchange.sendResponseHeaders(304, -1);
            exchange.close();
        });
        server.start();
        try {
            // One fixed GMTDate instance is passed in so assertSame can prove the response keeps
            // it rather than stamping a new time.
            GMTDate requestTime = DateJvmKt.GMTDate(0L);
            HttpResponseData created = (HttpResponseData) engine(new HttpRequestBuilder().build(), requestTime)
                    .invoke(open(server, "/created"));
            assertEquals(HttpStatusCode.Companion.getCreated(), created.getStatusCode());
            assertSame(requestTime, created.getRequestTime());
            assertSame(HttpProtocolVersion.Companion.getHTTP_1_1(), created.getVersion());
            // The server sent "X-Trace"; the response exposes it only under the lowercased name.
            assertEquals(List.of("a1"), created.getHeaders().getAll("x-trace"));
            for (String name : created.getHeaders().names()) assertEquals(name.toLowerCase(), name);
            // HttpURLConnection reports the status line under a null header key; this checks that
            // it does not surface as an empty-named header.
            assertFalse(created.getHeaders().names().contains(""));
            assertEquals("hello", read(created));

            HttpResponseData busy = (HttpResponseData) engine(new HttpRequestBuilder().build(), requestTime)
                    .invoke(open(server, "/busy"));
            // An error status still yields response data whose body is readable, so a 503 is not
            // turned into an exception here.
            assertEquals(503, busy.getStatusCode().getValue());
            assertEquals("nope", read(busy));

            HttpResponseData same = (HttpResponseData) engine(new HttpRequestBuilder().build(), requestTime)
                    .invoke(open(server, "/same"));
            assertEquals(304, same.getStatusCode().getValue());
            // A bodiless 304 gets the shared empty channel instance itself, not a fresh empty one.
            assertSame(ByteReadChannel.Companion.getEmpty(), same.getBody());

            HttpRequestBuilder adapted = new HttpRequestBuilder();
            // With a String stored under the attribute key wc.e.a, invoke throws
            // ClassCastException for this connection; the test pins that outcome.
            adapted.getAttributes().put(wc.e.a, "adapter");
            HttpURLConnection connection = open(server, "/created");
            assertThrows(ClassCastException.class, () -> engine(adapted.build(), requestTime).invoke(connection));
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            server.stop(0);
        }
    }

    // DataStore campaign-id ledger (GuardedFunction1 kind 18, ValueTransform kind 4)

    @Test
    public void ledgerFilesEachIdUnderOneCampaignAndCountsItOnce() {
        // One mutable preferences object is shared by every ledger call below, and each invoke
        // edits it in place.
        MutablePreferences prefs = PreferencesFactory.createMutable(new Preferences.Pair[0]);
        Preferences.Key<Set<String>> campA = PreferencesKeys.stringSetKey("camp-a");
        Preferences.Key<Set<String>> campB = PreferencesKeys.stringSetKey("camp-b");

        // invoke returns null. The second identical call must leave the set at one id and the long
        // under x8.g.c at 1, so a repeat is not counted again.
        assertNull(ledger("imp-1", "camp-a", campA).invoke(prefs));
        ledger("imp-1", "camp-a", campA).invoke(prefs);
        assertEquals(Set.of("imp-1"), prefs.get(campA));
        assertEquals(Long.valueOf(1), prefs.get(x8.g.c));
        // The string under x8.g.d equals the id just filed.
        assertEquals("imp-1", prefs.get(x8.g.d));

        // The latest id, seen again under another campaign, moves there; its emptied old set goes.
        ledger("imp-1", "camp-b", campB).invoke(prefs);
        // The emptied camp-a key is removed entirely, not left as an empty set.
        assertFalse(prefs.contains(campA));
        assertEquals(Set.of("imp-1"), prefs.get(campB));
        // Moving an id between campaigns leaves the long under x8.g.c unchanged at 1.
        assertEquals(Long.valueOf(1), prefs.get(x8.g.c));

        ledger("imp-2", "camp-b", campB).invoke(prefs);
        assertEquals(Set.of("imp-1", "imp-2"), prefs.get(campB));
        assertEquals(Long.valueOf(2), prefs.get(x8.g.c));

        // ValueTransform kind 4 stores its long under x8.g.b and returns null.
        assertNull(new ValueTransform(1234L, 4).invoke(prefs));
        assertEquals(Long.valueOf(1234L), prefs.get(x8.g.b));
    }

    @Test
    public void ledgerAtItsCapDropsTheSmallestId() {
        // Three ids are on file and the long under x8.g.c starts at 29, which the test name treats
        // as the cap.
        MutablePreferences prefs = PreferencesFactory.createMutable(new Preferences.Pair[0]);
        Preferences.Key<Set<String>> campA = PreferencesKeys.stringSetKey("camp-a");
        Preferences.Key<Set<String>> campB = PreferencesKeys.stringSetKey("camp-b");
        Preferences.Key<Set<String>> campC = PreferencesKeys.stringSetKey("camp-c");
        prefs.set(campA, new HashSet<>(Arrays.asList("id-05", "id-09")));
        prefs.set(campB, new HashSet<>(Collections.singletonList("id-03")));
        prefs.set(x8.g.c, 29L);

        // Filing id-10 drops the smallest id, id-03. camp-b is left as an empty set, unlike the
        // move case above. The value stays 29 because one id was added and one dropped.
        ledger("id-10", "camp-c", campC).invoke(prefs);
        assertEquals(Set.of(), prefs.get(campB));
        assertEquals(Set.of("id-05", "id-09"), prefs.get(campA));
        assertEquals(Set.of("id-10"), prefs.get(campC));
        assertEquals(Long.valueOf(29), prefs.get(x8.g.c));
    }

    // IFV prefs write (DispatchFunction else branch)

    @Test
    public void ifvIsWrittenWithItsSessionCount() {
        // Robolectric backs this named preferences file in memory for the test.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ifv", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The first and third arguments land in the preferences; the 5 has no effect visible here.
        assertSame(Unit.INSTANCE, new DispatchFunction(3, 5, "ifv-1").invoke(editor));
        // invoke only stages edits on the editor; without commit the reads below would find
        // nothing.
        editor.commit();
        assertEquals("ifv-1", prefs.getString("bid_machine_ifv", null));
        assertEquals(3, prefs.getInt("bid_machine_ifv_ttl_session_count_remaining", -1));
    }

    // Firebase Sessions DataStore files (BackgroundSource kinds 10 and 11)

    @Test
    public void sessionsDataStoreFilesLieUnderTheAppsDataStoreFolder() {
        Context context = RuntimeEnvironment.getApplication();
        File datastore = new File(context.getFilesDir(), "datastore");
        // Kinds 10 and 11 return files under filesDir/datastore, the folder DataStore files
        // normally live in.
        assertEquals(new File(datastore, "firebaseSessions/sessionConfigsDataStore.data"), new BackgroundSource(context, 10).invoke());
        assertEquals(new File(datastore, "firebaseSessions/sessionDataStore.data"), new BackgroundSource(context, 11).invoke());
    }

    // Context elements folded into an array (DelegatingFunction2 kind 9)

    @Test
    public void contextElementsGoToTheNextFreeSlot() {
        // Two empty slots and a counter starting at 0.
        CoroutineContext[] contexts = new CoroutineContext[2];
        Ref.IntRef counter = new Ref.IntRef();
        DelegatingFunction2 fold = new DelegatingFunction2(9, contexts, counter);
        CoroutineName name = new CoroutineName("loader");
        // Each call stores the element at contexts[counter] and then increments the counter. The
        // two calls here fill index 0, then index 1, leaving the counter at 2.
        assertSame(Unit.INSTANCE, fold.invoke(Unit.INSTANCE, name));
        fold.invoke(Unit.INSTANCE, Dispatchers.getUnconfined());
        assertArrayEquals(new CoroutineContext[] {name, Dispatchers.getUnconfined()}, contexts);
        assertEquals(2, counter.element);
        // The accumulator must be Unit; any other value fails the cast.
        assertThrows(ClassCastException.class, () -> fold.invoke("not unit", name));
    }

    // Animator values (AnimatorUpdateDispatcher kinds 2 and 10)

    @Test
    public void animatorValueLandsWhereTheKindPutsIt() {
        Context context = RuntimeEnvironment.getApplication();
        // A linear interpolator makes fraction 0.25 give an animated value of exactly 0.25f.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setCurrentFraction(0.25f);
        app.fade.FadeState fade = new app.fade.FadeState();
        fade.view = new View(context);
        // Kind 2 writes the animated value into the alpha of fade.view.
        new AnimatorUpdateDispatcher(fade, 2).onAnimationUpdate(animator);
        assertEquals(0.25f, fade.view.getAlpha(), 0f);

        io.bidmachine.media3.ui.d bar = new io.bidmachine.media3.ui.d(context);
        // Kind 10 writes the same value into bar.H.
        new AnimatorUpdateDispatcher(bar, 10).onAnimationUpdate(animator);
        assertEquals(0.25f, bar.H, 0f);

        ValueAnimator ints = ValueAnimator.ofInt(0, 10);
        ints.setCurrentFraction(0.5f);
        // An int animator yields an Integer value, so kind 2's cast to Float fails.
        assertThrows(ClassCastException.class, () -> new AnimatorUpdateDispatcher(fade, 2).onAnimationUpdate(ints));
    }

    /**
     * Each call builds a new function. State carries between calls only through the preferences
     * passed to invoke.
     */
    private static GuardedFunction1 ledger(String id, String campaignId, Preferences.Key<Set<String>> campaignKey) {
        return new GuardedFunction1(new x8.g(), id, campaignId, campaignKey);
    }

    /**
     * The connection itself is supplied later, as the argument to invoke.
     */
    private static GuardedFunction1 engine(HttpRequestData request, GMTDate requestTime) {
        return new GuardedFunction1(EmptyCoroutineContext.INSTANCE, request, new dd.c_2(), requestTime);
    }

    private static HttpURLConnection open(HttpServer server, String path) throws Exception {
        InetSocketAddress address = server.getAddress();
        // openConnection does not connect; the request is made only when the function under test
        // reads the connection.
        return (HttpURLConnection) new URL("http", address.getHostString(), address.getPort(), path).openConnection();
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int code, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Headers must be added before sendResponseHeaders, which writes them. The exact byte
        // length makes the body fixed-length.
        exchange.getResponseHeaders().add("X-Trace", "a1");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(HttpResponseData response) throws java.io.IOException {
        // try-with-resources closes the stream once the body has been read to the end.
        try (InputStream in = BlockingKt.toInputStream((ByteReadChannel) response.getBody(), null)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void element(ClassSerialDescriptorBuilder builder, String name, List<Annotation> annotations) {
        // The false marks the element as required, not optional.
        builder.element(name, TEXT, annotations, false);
    }

    private static List<Annotation> names(String... names) {
        // Java cannot instantiate an annotation, so an anonymous implementation stands in.
        // annotationType must return JsonNames.class so a type check on it matches.
        return Collections.singletonList(new JsonNames() {
            @Override public String[] names() {
                return names;
            }

            @Override public Class<? extends Annotation> annotationType() {
                return JsonNames.class;
            }
        });
    }
}
