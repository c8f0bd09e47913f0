/*
 * One class serves many single-method callbacks, and the int kind fixed at construction picks the
 * branch several methods take. Its Task callbacks handle the outcome of enqueuing a Crashlytics
 * report, deleting the report file on success, and of an app review request. uploadReport posts a
 * prepared payload over HTTPS and returns the status code. The other methods forward to helpers
 * chosen by kind or return fixed strings.
 */
package app.crashlytics.session;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.UiModeManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.UserManager;
import android.system.OsConstants;
import android.telephony.SubscriptionManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.internal.measurement.rf;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import app.ads.ParamFilter;
import app.ads.GrsSdk;
import config.ConfigSnapshot;
import app.analytics.TaskResult;
import app.logging.Logger;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.impl.Al;
import io.appmetrica.analytics.impl.An;
import io.appmetrica.analytics.impl.Dn;
import io.appmetrica.analytics.impl.J0;
import io.appmetrica.analytics.impl.K2;
import io.appmetrica.analytics.impl.No;
import io.appmetrica.analytics.impl.Ol;
import io.appmetrica.analytics.impl.Oo;
import io.appmetrica.analytics.impl.Pk;
import io.appmetrica.analytics.impl.Qo;
import io.appmetrica.analytics.impl.Wd;
import io.appmetrica.analytics.impl.a8_2;
import io.appmetrica.analytics.impl.ge_2;
import io.appmetrica.analytics.impl.ro;
import io.appmetrica.analytics.impl.tj;
import io.appmetrica.analytics.impl.u6;
import io.appmetrica.analytics.impl.v2;
import io.bidmachine.AdRequest;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public final class ReportTask implements Continuation, SuccessContinuation, ParamFilter, OnCompleteListener,FunctionWithThrowable,  Qo, Dn,ge_2, u6, io.bidmachine.utils.lazy.b_2 {
  /**
   * Kind selects the branch in apply, get, then(Object) and both a overloads taking J0 or
   * JSONObject; any kind no case matches takes the default branch.
   */
  public final int kind;

    @Override
    public void onComplete(Task task) {
        // Sends "requested" when the review task succeeded and "error" otherwise.
        GrsSdk.sendCommand("app_review_result", "", GrsSdk.json("result", task.isSuccessful() ? "requested" : "error"));
    }

    @Override
    public Object then(Task task) {
        // Returns true after any successful enqueue, even if deleting the file fails; a failed
        // task returns false and leaves the file in place.
        boolean shouldBeenRemoved = false;
        if (task.isSuccessful()) {
            ReportSendResult reportData = (ReportSendResult) task.getResult();
            String message = "Crashlytics report successfully enqueued to DataTransport: " + reportData.reportId;
            Logger.instance.debug(message);
            File reportFile = reportData.reportFile;
            // File.delete returns false instead of throwing, so a file that cannot be removed only
            // produces a warning.
            if (reportFile.delete()) {
                 Logger.instance.debug("Deleted report file: " + reportFile.getPath());
            } else {
                 Logger.instance.warn("Crashlytics could not delete report file: " + reportFile.getPath(), null);
            }
            shouldBeenRemoved = true;
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
            shouldBeenRemoved = false;
        }

        return shouldBeenRemoved;
    }

    /**
     * Takes the URL from d, the body from f, the length header from c and the md5 header from e;
     * the body goes out unchanged, so its bytes must already match the gzip Content-Encoding
     * header.
     */
    public static int uploadReport(rf report) throws IOException {
        String url = (String) report.d;
        byte[] payload = (byte[]) report.f;
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        try {
            // Redirects are not followed, so a 3xx status comes back to the caller; timeouts are
            // 15 s to connect and 20 s to read.
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            connection.setRequestProperty("Content-Encoding", "gzip");
            connection.setRequestProperty("length", Integer.toString(report.c));
            connection.setRequestProperty("md5", (String) report.e);
            // Content-Length is fixed to payload.length, so the body is not buffered, and writing
            // any other number of bytes raises an IOException.
            connection.setFixedLengthStreamingMode(payload.length);
            try (OutputStream stream = connection.getOutputStream()) {
                stream.write(payload);
            }
            return connection.getResponseCode();
        } finally {
            // Runs on every path, including when writing the body or reading the status throws.
            connection.disconnect();
        }
    }

    @Override
    public Al a(J0 j0) {
        switch(kind) {
            case 14:
                return Wd.b(j0);
            default:
                return Wd.a(j0);
        }
    }

    @Override
    public Object apply(Object co) {
        // Each case casts the argument to the type it expects, so a wrong type for the kind throws
        // ClassCastException; kinds without a case, such as 1, treat it as a WindowManager.
        switch(kind) {
            default:
                return tj.a((WindowManager) co);
            case 8:
                return An.b((Activity) co);
            case 9:
                return K2.c((ActivityManager) co);
            case 11:
                return Ol.b((SubscriptionManager) co);
            case 16:
                return a8_2.a((UiModeManager) co);
            case 17:
                return ro.a((UserManager) co);
            case 18:
                return tj.a((Display) co);
        }
    }

    @Override
    public boolean accepts(Map map) {
        return false;
    }

    @Override
    public Object get() {
        // Kinds 21 to 23 build values through AdRequest; 24 to 28 and any other kind return fixed
        // message strings.
        switch(kind) {
            default:
                return "ColorSource don't found. Can't create context gradient";
            case 21:
                return AdRequest.c();
            case 22:
                return AdRequest.h();
            case 23:
                return AdRequest.f();
            case 24:
                return "Request start";
            case 25:
                return "Can't create ViewabilityTrackerParams";
            case 26:
                return "PlaceholderSource don't found. Can't create Image";
            case 27:
                return "PlaceholderSource don't found. Set one of: name, color, gradient";
            case 28:
                return "ColorSource don't found. Can't parse context color";
        }
    }

    @Override
    public Task then(Object o) {
        // Both branches cast the result and return an already completed task holding null; a
        // result of the wrong type for the kind throws ClassCastException.
        switch(kind) {
            case 2:
                {
                    TaskResult result  = (TaskResult) o;
                    return Tasks.forResult(null);
                }
            default:
                {
                    ConfigSnapshot result = (ConfigSnapshot) o;
                    return Tasks.forResult(null);
                }

        }
    }

    @Override
    public JSONObject a(JSONObject container, JSONObject delta) {
        switch(kind) {
            case 10:
                return No.a(container, delta);
            default:
                return Oo.a(container, delta);

        }
    }

    @Override
    public boolean a(SQLiteDatabase db) {
        return Pk.a(db);
    }

    @Override
    public boolean a(Throwable throwable) {
        return v2.a(throwable);
    }

    /**
     * Returns the O_CLOEXEC open flag as OsConstants reports it on the running device.
     */
    public static int getCloexecFlag() {
        return OsConstants.O_CLOEXEC;
    }

    /**
     * Instances built this way take kind 1, which matches no case and so reaches the default
     * branch of every switch.
     */
    public ReportTask(ProtocolInfo detectedProtocolInfo) {
        this.kind =1;
    }

    public ReportTask(int kind) {
        this.kind = kind;
    }
}
