/*
 * Dispatches a deferred task on a GrsSdk owner by integer code: 0 and any unknown code start
 * AppsFlyer, 1 preloads ads with argument 6, and 2 stamps the cache check time and reschedules it
 * before preloading with argument 3.
 */
package app.ads;

import android.os.Handler;
import android.os.SystemClock;

// Runs one of several deferred actions on the owner, chosen by index.
public final class ActionRunner implements Runnable {
  public final int action;
  public final GrsSdk owner;

  public ActionRunner(GrsSdk owner, int action) {
    this.action = action;
    this.owner = owner;
  }

  @Override
  public final void run() {
    int action = this.action;
    GrsSdk owner = this.owner;
    switch (action) {
      case 0:
        owner.startAppsFlyer();
        break;
      case 1:
        owner.preloadAds(6);
        break;
      case 2:
        owner.cacheCheck.b = SystemClock.elapsedRealtime();
        owner.scheduleCacheCheck();
        owner.preloadAds(3);
        break;
      default:
        Handler handler = GrsSdk.mainHandler;
        owner.startAppsFlyer();
    }
  }
}
