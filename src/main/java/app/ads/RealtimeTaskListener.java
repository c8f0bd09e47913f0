package app.ads;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion callback for a remote-config task. It fans the outcome out to the SDK according to
 * flags fixed at construction. Each enabled step runs only on success. The two realtime tier and
 * cache steps also need the task's result to be exactly Boolean.TRUE. The steps run in a fixed
 * order, and reportResult comes last.
 */
public final class RealtimeTaskListener implements OnCompleteListener {
    public final GrsSdk owner;
    public final boolean checkRealtime;
    public final boolean checkLocalRealtime;
    public final boolean reportResult;
    public final boolean checkMetaFallback;
    public final boolean checkGameConfig;
    public final boolean checkRemoteRealtime;

    public RealtimeTaskListener(GrsSdk owner, boolean realtime, boolean remoteRealtime, boolean localRealtime, boolean metaFallback, boolean gameConfig, boolean reportResult) {
        this.owner = owner;
        checkRealtime = realtime;
        checkRemoteRealtime = remoteRealtime;
        checkLocalRealtime = localRealtime;
        checkMetaFallback = metaFallback;
        checkGameConfig = gameConfig;
        this.reportResult = reportResult;
    }

    @Override
    public final void onComplete(Task task) {
        GrsSdk sdk = owner;
        if (checkRealtime && task.isSuccessful()) {
            sdk.applyAutotrackPolicy("realtime");
        }
        // A null or false result skips this step even when the task succeeded.
        if (checkRemoteRealtime && task.isSuccessful() && Boolean.TRUE.equals(task.getResult())) {
            sdk.applyTierPolicy("remote_realtime");
        }
        if (checkLocalRealtime && task.isSuccessful() && Boolean.TRUE.equals(task.getResult())) {
            sdk.applyCacheConfig("realtime");
        }
        if (checkMetaFallback && task.isSuccessful()) {
            sdk.applyMetaBrowserExperiment();
        }
        if (checkGameConfig && task.isSuccessful()) {
            sdk.reportGameConfig("realtime");
        }
        // Runs on failure too, passing whether the task succeeded.
        if (reportResult) {
            sdk.reportAbConfig("realtime", task.isSuccessful());
        }
    }
}
