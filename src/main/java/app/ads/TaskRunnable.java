package app.ads;

import android.database.Cursor;
import android.util.Log;

import com.applovin.sdk.AppLovinSdkConfiguration;

import org.json.JSONObject;

/**
 * Work chosen by kind. Kind 2 runs on the ad history executor after MAX initialized: it reads each
 * format's eCPM over the last 48 h and posts SdkInitTask with them (-1 when there is no sample).
 * Kind 1 (arg: the request's params) answers MarketReportTask through onResult, under the request id the
 * report carries.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final GrsSdk sdk;
    public final Object arg;

    public TaskRunnable(int kind, GrsSdk sdk, Object arg) {
        this.kind = kind;
        this.sdk = sdk;
        this.arg = arg;
    }

    @Override
    public final void run() {
        double[] ecpm = {-1.0, -1.0};
        try (Cursor cursor = sdk.sessionTracker.getReadableDatabase().rawQuery(
                "SELECT rewarded, AVG(CAST(usd AS REAL)) * 1000 FROM samples WHERE shown >= ? GROUP BY rewarded",
                new String[] {Long.toString(System.currentTimeMillis() - 172800000L)})) {
            while (cursor.moveToNext()) {
                ecpm[cursor.getInt(0) != 0 ? 1 : 0] = cursor.getDouble(1);
            }
        } catch (RuntimeException e) {
            Log.w("GRSSdk", "ad_history_read_failed");
        }
        GrsSdk.mainHandler.post(new SdkInitTask(sdk, (AppLovinSdkConfiguration) arg, ecpm[0], ecpm[1]));
    }

    /** Kind 1: sends the result to the page as a native command. */
    public final void onResult(String name, JSONObject payload) {
        GrsSdk.sendCommand(name, payload.optString("requestId"), payload);
    }
}
