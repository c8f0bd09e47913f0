/*
 * One adapter type serves several Play-services task callbacks and the AppLovin init callback for
 * a GrsSdk host, with mode choosing the branch. onComplete applies and reports remote config after
 * a fetch (any mode but 1) or after activation (mode 1, which then starts a fetch). onSuccess
 * stores the received string as appInstanceId and sends identity. then waits on six config and
 * installation tasks before continuing.
 */
package app.ads;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import installations.InstallationsClient;

public final class TaskCallbackAdapter implements Continuation, OnCompleteListener, OnSuccessListener, AppLovinSdk.SdkInitializationListener {
  public final int mode;
  public final GrsSdk target;

  public TaskCallbackAdapter(GrsSdk consent, int requestId) {
    this.mode = requestId;
    this.target = consent;
  }

  @Override
  public void onComplete(Task _task) {
    switch (mode) {
      default:
        {
          GrsSdk host = target;
          // fetchStarted is cleared first, whether or not the task succeeded.
          host.fetchStarted = false;
          if (_task.isSuccessful()) {
            host.applyAutotrackPolicy("fetch");
          }
          if (_task.isSuccessful()) {
            // Only a result of Boolean.TRUE is labelled remote_fetch; false or null is labelled
            // cache.
            boolean fresh = Boolean.TRUE.equals(_task.getResult());
            host.applyTierPolicy(fresh ? "remote_fetch" : "cache");
          }
          if (_task.isSuccessful()) {
            boolean fresh = Boolean.TRUE.equals(_task.getResult());
            host.applyCacheConfig(fresh ? "activated" : "cache");
          }
          if (_task.isSuccessful()) {
            host.applyMetaBrowserExperiment();
          }
          String _tag;
          if (!_task.isSuccessful()) {
            _tag = "fetch_failed";
          } else {
            _tag = "fetch";
          }
          // Game config is reported even on failure, tagged fetch_failed.
          host.reportGameConfig(_tag);
          host.reportAbConfig("fetched", _task.isSuccessful());
          break;
        }
      case 1:
        {
          GrsSdk host = target;
          host.fetchStarted = false;
          if (_task.isSuccessful()) {
            host.applyAutotrackPolicy("cache");
          }
          if (_task.isSuccessful()) {
            host.applyTierPolicy("cache");
          }
          if (_task.isSuccessful()) {
            host.applyCacheConfig("cache");
          }
          if (_task.isSuccessful()) {
            host.applyMetaBrowserExperiment();
          }
          if (_task.isSuccessful()) {
            host.reportGameConfig("cache");
          }
          host.reportAbConfig("activated", _task.isSuccessful());
          // The fetch starts after the cached values are applied and reported, whatever the
          // activation outcome.
          host.fetchRemoteConfig();
          break;
        }
    }
  }

  @Override
  public void onSdkInitialized(AppLovinSdkConfiguration cfg) {
    GrsSdk host = target;
    AdHistoryDb sched = host.sessionTracker;
    // The work is handed to the session tracker's executor rather than run on the calling thread.
    sched.executor.execute(
        new com.smaato.sdk.banner.widget.a(18, sched,
            new TaskRunnable(2, host, cfg)));
  }

  @Override
  public void onSuccess(Object o) {
    String safe;
    GrsSdk host;
    // In both branches a null result is stored as an empty string before sendIdentity runs.
    switch (mode) {
      case 2:
        host = target;
        safe = (String) o;
        host.appInstanceId = safe == null ? "" : safe;
        host.sendIdentity();
        break;
      default:
        host = target;
        safe = (String) o;
        host.appInstanceId = safe == null ? "" : safe;
        host.sendIdentity();
        break;
    }
  }

  @Override
  public Object then(Task task) {
    GrsSdk host = target;
    Task metadataTask;
    // whenAllComplete waits for all six tasks, whether they succeed or fail. metadataTask is
    // assigned inside the argument list so it can also be passed to the continuation, which runs
    // on remoteConfig.executor.
    return Tasks.whenAllComplete(
        host.remoteConfig.fetchedCache.load(),
        host.remoteConfig.activatedCache.load(),
        host.remoteConfig.defaultsCache.load(),
        metadataTask = Tasks.call(host.remoteConfig.executor, new androidx.webkit.internal.a(host.remoteConfig, 5)),
        ((InstallationsClient) host.remoteConfig.installations).fetchId(),
        ((InstallationsClient) host.remoteConfig.installations).fetchToken()
    )
        .continueWith(host.remoteConfig.executor, new com.smaato.sdk.ng.contentinfo.a(metadataTask, 6));
  }
}
