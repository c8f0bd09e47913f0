/*
 * Adapts many callback interfaces onto one small object that pairs a captured target d with a case
 * number c. Each callback casts d to the type its case expects and then calls a static helper with
 * it, calls a method on it, or applies it to the callback's argument. Several methods switch on c
 * to pick that behaviour. The c given at construction must match both the callback the object is
 * registered for and the runtime type of d, or the cast throws ClassCastException. b() stands
 * apart: it posts a body built by d to a fixed HTTPS endpoint and returns a parsed country code or
 * an empty string.
 */
package com.smaato.sdk.ng.contentinfo;

import android.app.usage.UsageStatsManager;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.applovin.impl.v9_2;
import com.google.android.gms.internal.ads.kz1;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.ironsource.qh;
import com.safedk.android.internal.partials.SmaatoNetworkBridge;
import com.smaato.sdk.ng.db.OnDatabaseResetListener;
import com.smaato.sdk.ng.mraid.MRAIDView;
import com.smaato.sdk.ng.prefs.SessionImpressionPrefs;
import com.smaato.sdk.ng.utils.browser.BrowserActivity;
import com.unity3d.ads.adplayer.AndroidWebViewContainer;
import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource;
import com.ysocorp.ysonetwork.http.YNHttpClient;

import app.ads.PlayGamesBridge;
import app.ads.ResultCallback2;
import app.ads.ConsentCallback;

import fetch.FetchStatus;
import app.analytics.FetchResult;
import fetch.FetchedData;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.coreapi.internal.servicecomponents.ActivationBarrierCallback;
import io.appmetrica.analytics.impl.K2;
import io.appmetrica.analytics.impl.U5;
import io.appmetrica.analytics.impl.Ue;
import io.appmetrica.analytics.impl.Ve;
import io.appmetrica.analytics.impl.s2_2;
import io.bidmachine.media3.common.c0;
import io.bidmachine.media3.common.e0_2;
import io.bidmachine.media3.common.h0_2;
import io.bidmachine.media3.common.l0_2;
import io.bidmachine.media3.common.text.c_2;
import io.bidmachine.media3.common.util.h_2;
import io.bidmachine.media3.common.w0_2;
import io.bidmachine.media3.exoplayer.analytics.j_2;
import io.bidmachine.media3.exoplayer.p_2;
import io.bidmachine.media3.exoplayer.source.t_2;
import io.bidmachine.media3.exoplayer.source.y_2;
import io.bidmachine.protobuf.rendering.Rendering;
import io.bidmachine.utils.lazy.b_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;

public final class a implements MRAIDView.OnExpandCreativeFailListener, BrowserActivity.WebViewCloseListener, OnApplyWindowInsetsListener, OnSuccessListener, Continuation, ResultCallback2, ConsentInformation.OnConsentInfoUpdateFailureListener, SuccessContinuation, OnDatabaseResetListener, FunctionWithThrowable, ActivationBarrierCallback, Ve, b_2, h_2 {
    /**
     * Captured target; its runtime type is fixed by c, and each method casts it without checking.
     */
    public final Object d;
    /**
     * Case selector read by the switching methods; methods that do not switch ignore it.
     */
    public final int c;

    /**
     * Always selects case 27 and keeps only data; the owner, source, error and flag arguments are
     * not stored.
     */
    public a(io.bidmachine.media3.exoplayer.analytics.a owner, t_2 source, y_2 data, IOException error, boolean flag) {
        this.c = 27;
        this.d = data;
    }

    /**
     * Stores obj and i exactly like the two-argument constructor; owner is not kept.
     */
    public a(io.bidmachine.media3.exoplayer.analytics.a owner, Object obj, int i) {
        this.c = i;
        this.d = obj;
    }

    public a(Object obj, int i) {
        this.c = i;
        this.d = obj;
    }

    @Override // io.bidmachine.media3.common.util.h_2
    public void invoke(Object obj) {
        // Cases 21, 22, 23 and 25 pass d to a listener method of the argument, and case 24 passes
        // a field reached through d. The remaining cases cast the argument to j_2 and update its
        // fields.
        switch (this.c) {
            case 21:
                c0 update = (c0) this.d;
                ((l0_2) obj).s(update);
                return;
            case 22:
                w0_2 change = (w0_2) this.d;
                ((l0_2) obj).q(change);
                return;
            case 23:
                c_2 textValue = (c_2) this.d;
                ((l0_2) obj).n(textValue);
                return;
            case 24:
                p_2 lifecycleState = (p_2) this.d;
                ((l0_2) obj).s(lifecycleState.c.R);
                return;
            case 25:
                e0_2 event = (e0_2) this.d;
                ((l0_2) obj).k(event);
                return;
            // Covers every c not listed, including 26; the case labels placed after it still match
            // their own values, because order in a Java switch does not affect matching.
            default:
                h0_2 state = (h0_2) this.d;
                j_2 payloadStore = (j_2) ((io.bidmachine.media3.exoplayer.analytics.b_2) obj);
                payloadStore.o = state;
                return;
            case 27:
                y_2 sourceInfo = (y_2) this.d;
                j_2 payloadStore2 = (j_2) ((io.bidmachine.media3.exoplayer.analytics.b_2) obj);
                payloadStore2.w = sourceInfo.a;
                return;
            case 28:
                kz1 counts = (kz1) this.d;
                j_2 payloadStore3 = (j_2) ((io.bidmachine.media3.exoplayer.analytics.b_2) obj);
                // Adds to running totals, so applying the same counts twice doubles their effect;
                // for example, y=3 and h=2 gives y=5.
                payloadStore3.y += counts.h;
                payloadStore3.z += counts.f;
                return;
        }
    }

    @Override
    public final boolean a() {
        return Ue.b((String[]) this.d);
    }

    @Override
    public final Object apply(Object obj) {
        return K2.b((s2_2) this.d, (UsageStatsManager) obj);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Delegates to a static helper that receives the captured container explicitly along with
        // the view and insets.
        return AndroidWebViewContainer.b((AndroidWebViewContainer) this.d, view, windowInsetsCompat);
    }

    /**
     * Error codes 2 and 4 are reported as network_error and every other code as cmp_error; for
     * example, code 3 gives cmp_error.
     */
    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        ((ConsentCallback) this.d).accept(formError.getErrorCode() == 2 || formError.getErrorCode() == 4 ? "network_error" : "cmp_error");
    }

    @Override
    public final void onDatabaseReset() {
        ((SessionImpressionPrefs) this.d).nukePrefs();
    }

    @Override
    public final void onExpandFailed() {
        AdFeedbackView.a((AdFeedbackView) this.d);
    }

    @Override
    public final void onResult(String str) {
        ((v9_2) this.d).c(PlayGamesBridge.buildResponse("authenticated", str, true));
    }

    @Override
    public final void onSuccess(Object obj) {
        // Case 3 hands d and the result to a static helper; any other c treats d as the client and
        // casts the result to Void.
        switch (this.c) {
            case 3:
                AndroidAppSetIdDataSource.a((qh) this.d, obj);
                return;
            default:
                YNHttpClient.a((YNHttpClient) this.d, (Void) obj);
                return;
        }
    }

    @Override
    public final void onWaitFinished() {
        U5.a((U5) this.d);
    }

    @Override
    public final void onWebViewCloseRequested() {
        BrowserActivity.b((BrowserActivity) this.d);
    }

    @Override
    public final Object then(Task task) throws Exception {
        // Case 5 releases one waiter on the latch and yields null. Case 6 returns the result of
        // the task held in d and ignores the task passed in; getResult throws if that task is
        // incomplete or failed. Case 10 chains the Task produced by d. Any other c runs d and
        // yields an already-completed null Task.
        switch (this.c) {
            case 5:
                ((CountDownLatch) this.d).countDown();
                return null;
            case 6:
                return (FetchedData) ((Task) this.d).getResult();
            case 10:
                return (Task) ((Callable) this.d).call();
            default:
                ((Runnable) this.d).run();
                return Tasks.forResult(null);
        }
    }

    @Override
    public final Task then(Object obj) {
        FetchResult fetchResult = (FetchResult) this.d;
        FetchStatus status = (FetchStatus) obj;
        // Wraps the captured result in an already-completed Task; the status argument does not
        // influence it.
        return Tasks.forResult(fetchResult);
    }

    @Override
    public final Object get() {
        // Builds a message naming the unsupported enum constant; for example, case 17 with
        // constant FOO gives "Unsupported TaskName - FOO". Any c other than 17, 18 and 19 is read
        // as a ScaleType.
        switch (this.c) {
            case 18:
                Rendering.Phase.ViewComponent.ViewComponentType viewComponentType = (Rendering.Phase.ViewComponent.ViewComponentType) this.d;
                return "Unsupported ViewComponentType - " + viewComponentType.name();
            case 19:
                Rendering.Phase.Event.EventName eventName = (Rendering.Phase.Event.EventName) this.d;
                return "Unsupported EventName - " + eventName.name();
            default:
                Rendering.Image.ScaleType scaleType = (Rendering.Image.ScaleType) this.d;
                return "Unsupported ScaleType - " + scaleType.name();
            case 17:
                Rendering.Phase.Event.Task.TaskName taskName = (Rendering.Phase.Event.Task.TaskName) this.d;
                return "Unsupported TaskName - " + taskName.name();
        }
    }

    /**
     * Blocks the calling thread for a full network round trip. It returns an empty string when the
     * URI is refused, the status is not 200, or the read is cut short. Checked exceptions reach
     * the caller unwrapped.
     */
    public String b() throws IOException, NoSuchAlgorithmException, JSONException {
        try {
            androidx.webkit.internal.a payloadSource = (androidx.webkit.internal.a) this.d;
            URI uri = URI.create("https://service.example/app/general/lc");
            // Accepts only an HTTPS URI with a host and no user info or fragment; otherwise it
            // returns an empty string without connecting.
            if (!"https".equals(uri.getScheme()) || uri.getHost() == null || uri.getUserInfo() != null || uri.getFragment() != null) {
                return "";
            }
            HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
            try {
                // The body comes from d's call(), so it is built before any bytes are sent; its
                // length feeds the fixed-length streaming mode below.
                byte[] body = ((String) payloadSource.call()).getBytes(StandardCharsets.UTF_8);
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(2000);
                // Redirects are not followed, so a 3xx response reaches the status check and
                // yields an empty string.
                connection.setInstanceFollowRedirects(false);
                connection.setUseCaches(false);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // Fixed-length mode sends Content-Length up front and requires exactly body.length
                // bytes to be written.
                connection.setFixedLengthStreamingMode(body.length);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("Cache-Control", "no-cache, no-store");
                // Overall five-second budget measured from here but checked only between reads;
                // the connect and read timeouts still bound each single blocking call.
                long deadline = System.nanoTime() + 5000000000L;
                try (OutputStream output = SmaatoNetworkBridge.urlConnectionGetOutputStream(connection)) {
                    output.write(body);
                }
                // Any status other than 200, including other 2xx codes, yields an empty string.
                if (SmaatoNetworkBridge.httpUrlConnectionGetResponseCode(connection) != 200) {
                    return "";
                }
                try (InputStream input = SmaatoNetworkBridge.urlConnectionGetInputStream(connection);
                     ByteArrayOutputStream buffer = new ByteArrayOutputStream()) {
                    // Reads in 512-byte chunks. The size check runs before each write, so a body
                    // of exactly 4096 bytes is accepted and one of 4097 is rejected.
                    byte[] chunk = new byte[512];
                    int read;
                    while ((read = input.read(chunk)) != -1) {
                        // Gives up with an empty result on interruption, after the deadline or past 4 KiB.
                        if (Thread.currentThread().isInterrupted() || System.nanoTime() >= deadline || buffer.size() + read > 4096) {
                            return "";
                        }
                        buffer.write(chunk, 0, read);
                    }
                    // Decodes the buffered bytes as UTF-8 and passes the text to the country-code
                    // parser.
                    return PlayGamesBridge.parseCountryCode(buffer.toString(StandardCharsets.UTF_8.name()));
                }
            } finally {
                // Disconnects on every exit path, including early returns and exceptions.
                SmaatoNetworkBridge.httpUrlConnectionDisconnect(connection);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows any throwable without wrapping it, even checked ones not declared by the caller.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased and never checked, so any throwable passes through; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
