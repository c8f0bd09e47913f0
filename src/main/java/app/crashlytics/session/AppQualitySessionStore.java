/*
 * Keeps the current Crashlytics session id and the pending App Quality Sessions id, and records
 * their pairing as an empty file named "aqs." plus the pending id inside that session's directory.
 */
package app.crashlytics.session;

import android.util.Log;

import app.persistence.FileStore;

import java.io.File;
import java.io.IOException;

/** Stores app quality session ID. */
public final class AppQualitySessionStore {
  // Used to list and pick the "aqs." marker files of a session.
  public static final com.facebook.internal.z sessionFileFilter = new com.facebook.internal.z(1);
  public static final com.google.android.exoplayer2.trackselection.a sessionFileOrder =
      new com.google.android.exoplayer2.trackselection.a(10);
  public final FileStore fileStore;

  public String sessionId = null;
  public String pendingSessionId = null;

  public AppQualitySessionStore(FileStore fileStore) {
    this.fileStore = fileStore;
  }

  /**
   * Does nothing while either id is null; an IOException is only logged, so callers still update
   * their in-memory fields.
   */
  public static void persistSessionMarker(
      FileStore fileStore, String sessionId, String pendingSessionId) {
    if (sessionId == null || pendingSessionId == null) {
      return;
    }

    try {
      File file = fileStore.getSessionFile(sessionId, "aqs." + pendingSessionId);
      file.createNewFile();
    } catch (IOException e) {
      Log.w("FirebaseCrashlytics", "Failed to persist App Quality Sessions session id.", e);
    }
  }

}
