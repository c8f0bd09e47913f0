/*
 * Checks beacon payloads and turns them into normalized events, and stores a string-to-string
 * beacon state map as UTF-8 JSON in one file under the activity's files directory. open builds a
 * ledger, loads earlier state through load, and hands both to a MultiRoleAdapter, and later writes
 * come in through accepts. Both load and accepts rely on existsAsRegularFile and fsyncDirectory.
 * The closed flag, shared by isEnabled and accepts, blocks further writes once a write cannot be
 * confirmed.
 */
package app.ads;

import android.app.Activity;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructStat;

import androidx.core.util.AtomicFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.ToIntFunction;

import app.adapter.MultiRoleAdapter;
import app.crashlytics.session.ReportTask;
import org.json.JSONException;
import org.json.JSONObject;

public final class BeaconLedger implements ParamFilter {
  public final ToIntFunction scorer;
  public final File ledgerFile;
  public final AtomicFile atomicFile;
  public final File tempFile;
  public final File backupFile;
  /**
   * Set when a backup file is found or a write cannot be verified, after which accepts refuses
   * every call.
   */
  public boolean closed;
  /**
   * Records that the grandparent directory has been fsynced, so load and accepts each do that at
   * most once per instance.
   */
  public boolean dirSynced;

  public BeaconLedger(File directory, String fileName, ToIntFunction scorer) {
    this.scorer = scorer;
    ledgerFile = new File(directory, fileName);
    atomicFile = new AtomicFile(ledgerFile);
    tempFile = new File(ledgerFile + ".new");
    backupFile = new File(ledgerFile + ".bak");
  }

  public static MultiRoleAdapter open(Activity activity, String fileName, ToIntFunction scorer) {
    File directory = activity.getFilesDir();
    // With no files directory, the adapter gets a null map and a ReportTask(6) in place of a
    // ledger.
    if (directory == null) {
      return new MultiRoleAdapter(null, scorer, new ReportTask(6));
    }
    BeaconLedger ledger = new BeaconLedger(directory, fileName, scorer);
    HashMap loaded = null;
    try {
      loaded = ledger.load();
    } catch (Exception ignored) {
      // A ledger that cannot be loaded is handed on as null.
    }
    // A failed load still passes the ledger on, so later writes can replace the unreadable state.
    return new MultiRoleAdapter(loaded, scorer, ledger);
  }

  public static JSONObject buildEvent(String source, JSONObject payload) {
    if (payload == null) {
      return null;
    }
    // A positive level marks a first-clear beacon whose threshold is that level; otherwise the
    // play-minutes lookup supplies the threshold, and 0 rejects the payload below.
    int level = PlayGamesBridge.lookupLevel(source);
    int threshold = level > 0 ? level : PlayGamesBridge.lookupPlayMinutes(source);
    String kind;
    if (level > 0) {
      kind = "level";
    } else {
      switch (source) {
        case "beacon_grs_login_d1":
          kind = "login_d1";
          break;
        case "beacon_grs_day0_play_50m":
        case "beacon_grs_day0_play_60m":
          kind = "day0_play";
          break;
        case "beacon_grs_total_play_100m":
        case "beacon_grs_total_play_120m":
        case "beacon_grs_total_play_180m":
        case "beacon_grs_total_play_300m":
          kind = "total_play";
          break;
        default:
          kind = "";
      }
    }
    String config = level > 0 ? "grs_first_clear_v1" : "grs_engagement_v1";
    // The payload must carry the matching config and kind; for example, a source with level 3
    // needs beacon_config grs_first_clear_v1 and beacon_kind level.
    if (threshold == 0
        || !config.equals(payload.opt("beacon_config"))
        || !kind.equals(payload.opt("beacon_kind"))) {
      return null;
    }
    String[] numericFields =
        level > 0
            ? new String[]{"beacon_metric", "beacon_threshold", "completed_level_count"}
            : new String[]{"beacon_metric", "beacon_threshold"};
    for (String field : numericFields) {
      Object value = payload.opt(field);
      // Each numeric field must be a Number equal to the threshold, so with level 3 a
      // completed_level_count of 3 or 3.0 passes and 4 fails.
      if (!(value instanceof Number) || ((Number) value).doubleValue() != threshold) {
        return null;
      }
    }
    Object occurredAt = payload.opt("beacon_occurred_at_ms");
    Object eventId = payload.opt("beacon_event_id");
    // The timestamp must be a whole number from 1 to 2^53 - 1, the largest integer a double holds
    // exactly. The event id must be 1 to 80 letters, digits, underscores or hyphens.
    if (!(occurredAt instanceof Number)
        || ((Number) occurredAt).doubleValue() < 1.0d
        || ((Number) occurredAt).doubleValue() > 9.007199254740991E15
        || ((Number) occurredAt).doubleValue()
            != ((Number) occurredAt).longValue()
        || !(eventId instanceof String)
        || !((String) eventId).matches("[a-zA-Z0-9_-]{1,80}")) {
      return null;
    }
    HashMap event = androidx.media3.exoplayer.audio.a.q("beacon_kind", kind, "beacon_config", config);
    event.put("beacon_event_id", eventId);
    // The event is rebuilt only from checked values, with the timestamp as a long and every
    // numeric field as the int threshold, so extra payload keys are dropped.
    event.put("beacon_occurred_at_ms", ((Number) occurredAt).longValue());
    for (String field : numericFields) {
      event.put(field, threshold);
    }
    return new JSONObject(event);
  }

  @Override
  public final boolean isEnabled() {
    return !closed;
  }

  // Writes the map through the atomic file and reads it back; a leftover backup
  // or an unverified write leaves the ledger closed.
  @Override
  public final boolean accepts(Map payload) {
    AtomicFile file = atomicFile;
    byte[] bytes;
    Exception throwable;
    try {
      if (closed) {
        return false;
      }
      bytes = new JSONObject(payload).toString().getBytes(StandardCharsets.UTF_8);
      // The result is ignored here. The call only matters when it throws for a non-regular
      // temporary path, and the catch below turns that into false.
      existsAsRegularFile(tempFile);
      if (existsAsRegularFile(backupFile)) {
        closed = true;
        return false;
      }
      if (!dirSynced) {
        fsyncDirectory(ledgerFile.getParentFile().getParentFile());
        dirSynced = true;
      }
      FileOutputStream output = file.startWrite();
      try {
        output.write(bytes);
        output.getFD().sync();
      } catch (IOException | RuntimeException writeFailure) {
        file.failWrite(output);
        return false;
      }
      // closed is set before finishing, so any failure from here leaves the ledger shut. Only a
      // read-back equal to the written bytes reopens it.
      closed = true;
      file.finishWrite(output);
      // A temporary file still present after finishWrite falls through to return false with the
      // ledger closed.
      if (!existsAsRegularFile(tempFile)) {
        fsyncDirectory(ledgerFile.getParentFile());
        if (Arrays.equals(bytes, readBytes(ledgerFile))) {
          closed = false;
          return true;
        }
        return false;
      }
    } catch (Exception failure) {
      throwable = failure;
    }
    return false;
  }

  public final HashMap load()
      throws ErrnoException, IOException, JSONException {
    File temp = tempFile;
    existsAsRegularFile(temp);
    File primary = ledgerFile;
    boolean hasPrimary = existsAsRegularFile(primary);
    File backup = backupFile;
    boolean hasBackup = existsAsRegularFile(backup);
    if (!hasPrimary && !hasBackup) {
      return new HashMap<>();
    }
    // When a backup exists, it is read in preference to the primary file, and it is renamed over
    // the primary only after its contents validate.
    byte[] bytes = readBytes(hasBackup ? backup : primary);
    HashMap state = new HashMap<>();
    String text = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
    JSONObject object = new JSONObject(text);
    Iterator names = object.keys();
    while (names.hasNext()) {
      String key = (String) names.next();
      Object value = object.get(key);
      // A single non-string value makes the whole state invalid instead of being skipped.
      if (!(value instanceof String)) {
        throw new IOException("Invalid beacon state");
      }
      state.put(key, value);
    }
    if (!MultiRoleAdapter.isValidConsentMap(state, scorer)) {
      throw new IOException("Invalid beacon state");
    }
    if (!dirSynced) {
      fsyncDirectory(primary.getParentFile().getParentFile());
      dirSynced = true;
    }
    if (hasBackup) {
      Os.rename(backup.getPath(), primary.getPath());
    }
    File directory = primary.getParentFile();
    fsyncDirectory(directory);
    return state;
  }

  public static byte[] readBytes(File file) throws IOException {
    if (!existsAsRegularFile(file)) {
      throw new IOException("Missing beacon ledger");
    }
    try (FileInputStream input = new FileInputStream(file);
        ByteArrayOutputStream output = new ByteArrayOutputStream()) {
      byte[] buffer = new byte[4096];
      int read;
      while ((read = input.read(buffer)) != -1) {
        output.write(buffer, 0, read);
      }
      return output.toByteArray();
    }
  }

  public static boolean existsAsRegularFile(File file) throws IOException {
    try {
      // lstat does not follow symbolic links, so a link at the path counts as non-regular and
      // throws. A missing path returns false, and any other errno is wrapped in IOException.
      StructStat status = Os.lstat(file.getPath());
      if (!OsConstants.S_ISREG(status.st_mode)) {
        throw new IOException("Invalid beacon ledger path");
      }
      return true;
    } catch (ErrnoException failure) {
      if (failure.errno == OsConstants.ENOENT) {
        return false;
      }
      throw new IOException("Cannot stat beacon ledger", failure);
    }
  }

  public static void fsyncDirectory(File directory)
      throws ErrnoException, IOException {
    // O_NOFOLLOW makes opening a symbolic link fail, and fstat must confirm a directory before
    // fsync. The finally block closes the descriptor on every path.
    FileDescriptor descriptor =
        Os.open(
            directory.getPath(),
            OsConstants.O_RDONLY | OsConstants.O_NOFOLLOW | ReportTask.getCloexecFlag(),
            0);
    try {
      StructStat status = Os.fstat(descriptor);
      if (!OsConstants.S_ISDIR(status.st_mode)) {
        throw new IOException("Invalid beacon ledger directory");
      }
      Os.fsync(descriptor);
    } finally {
      Os.close(descriptor);
    }
  }
}
