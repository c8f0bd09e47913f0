package app.crashlytics.session;

import android.util.Log;

import app.persistence.FileStore;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class SessionIdManager {
  public final SessionStore sessionStore;
  public final AppQualitySessionStore idStore;

  public SessionIdManager(
      SessionStore sessionStore,
      FileStore fileStore) {
    this.sessionStore = sessionStore;
    idStore = new AppQualitySessionStore(fileStore);
  }

  // Returns the App Quality Sessions id of the given session; for a session other than the
  // current one it is read from the session's marker files.
  public final String readSessionId(String sessionId) {
    // Locks on idStore so the two id fields and the marker files change together with respect to
    // readers.
    synchronized (idStore) {
      if (!Objects.equals(idStore.sessionId, sessionId)) {
        File sessionDir = new File((File) idStore.fileStore.sessionsDirectory, sessionId);
        // Creates the directory so that listing works even for a session that was never written.
        sessionDir.mkdirs();
        List markers = FileStore.toList(sessionDir.listFiles(AppQualitySessionStore.sessionFileFilter));
        String aqsSessionId;
        if (markers.isEmpty()) {
          aqsSessionId = null;
          Log.w("FirebaseCrashlytics", "Unable to read App Quality Sessions session id.", null);
        } else {
          // When there are several markers, the ordering picks one. substring(4) strips the "aqs."
          // prefix.
          aqsSessionId = ((File) Collections.min(markers, AppQualitySessionStore.sessionFileOrder))
              .getName().substring(4);
        }
        return aqsSessionId;
      }

      // For the current session, the id comes from memory without touching disk.
      return idStore.pendingSessionId;
    }
  }

  public final void writeSessionId(String sessionId) {
    synchronized (idStore) {
      // The marker is written only when the session changes, and it uses the pending id held at
      // that moment.
      if (!Objects.equals(idStore.sessionId, sessionId)) {
        AppQualitySessionStore.persistSessionMarker(
            idStore.fileStore, sessionId, idStore.pendingSessionId);
        idStore.sessionId = sessionId;
      }
    }
  }

  // The App Quality Sessions id comes from the sessions SDK. A new one becomes the pending id and
  // is marked in the current session's directory.
  public final void writePendingSessionId(String pendingSessionId) {
    synchronized (idStore) {
      if (!Objects.equals(idStore.pendingSessionId, pendingSessionId)) {
        AppQualitySessionStore.persistSessionMarker(
            idStore.fileStore, idStore.sessionId, pendingSessionId);
        idStore.pendingSessionId = pendingSessionId;
      }
    }
  }

}
