/*
 * Drains a FileQueue in batches and uploads them, with a retry time that backs off after failures.
 * tryUpload first honours the backoff window. It then takes either the queue's legacy records or a
 * batch of queued files in modification-time order that share the first file's URL and parameters,
 * up to 32 files or about 100 KiB. The batch goes to ReportTask.uploadReport. A 200 status
 * acknowledges every entry and resets the backoff; any other status or an IOException lengthens
 * the wait.
 */
package app.ads;

import app.crashlytics.session.ReportTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;

public final class LogUploader {
    public final FileQueue queue;
    public long retryAt;
    public int backoffExponent;
    public long requestCount;
    public long uploadedCount;
    public int lastStatusCode;

    public LogUploader(FileQueue fileQueue, ReportTask uploadTask) {
        this.queue = fileQueue;
    }

    public boolean tryUpload(long now) throws IOException {
        // A retry time more than a minute ahead is pulled back to now, so a wait never exceeds the
        // one-minute cap applied below.
        if (this.retryAt - now > 60_000) {
            this.retryAt = now;
        }
        if (now < this.retryAt) {
            return false;
        }
        java.util.ArrayList<QueueEntry> entries = new ArrayList<>();
        FileQueue fileQueue = this.queue;
        // failureCount is reset on every attempt, then counts files skipped for a wrong URL or a
        // read or decode error.
        fileQueue.failureCount = 0L;
        // When enabled is set, legacy records are tried first; if any come back they form this
        // batch and enabled is cleared, so the next call reads queue files instead.
        if (fileQueue.enabled && !(entries = fileQueue.loadLegacyRecords()).isEmpty()) {
            fileQueue.enabled = false;
        } else {
            File[] files = fileQueue.queueDirectory.listFiles(new com.facebook.internal.z(5));
            if (files == null) {
                throw new IOException("queue_list_failed");
            }
            // Ties on modification time are broken by the second comparator, which keeps the drain
            // order stable.
            Arrays.sort(files, Comparator.comparingLong(new FileModifiedTime()).thenComparing(new com.iab.gpp.encoder.datatype.a(5)));
            int bytes = 0;
            for (File file : files) {
                try {
                    byte[] payload = FileQueue.readFileBounded(file, 16_384);
                    BackgroundSource record = FileQueue.decodeRecord(payload);
                    Set sensitiveKeys = EventCodec.sensitiveKeys;
                    if (!"https://events.example/log/g_common_app".equals(record.url)) {
                        fileQueue.failureCount++;
                        continue;
                    }
                    // If building a one-record batch throws, the catch below counts the file as a
                    // failure and skips it.
                    EventCodec.buildBatch(0L, Collections.singletonList(record));
                    // Records for another endpoint or parameter set wait for a later batch
                    if (!entries.isEmpty() && (!record.url.equals(entries.get(0).record.url) || !record.params.equals(entries.get(0).record.params))) {
                        continue;
                    }
                    // The size cap never rejects the first entry; for example, with 90 KiB already
                    // collected, a 16 KiB file would make 106 KiB and ends the scan.
                    if (!entries.isEmpty() && bytes + payload.length > 100 * 1024) {
                        break;
                    }
                    entries.add(new QueueEntry(file, payload, record, false));
                    bytes += payload.length;
                    if (entries.size() >= 32) {
                        fileQueue.enabled = true;
                        break;
                    }
                } catch (IOException | RuntimeException e) {
                    fileQueue.failureCount++;
                }
            }
            if (!entries.isEmpty()) {
                fileQueue.enabled = true;
            } else {
                // When no file could be used, legacy records are loaded as a fallback whatever
                // enabled was.
                entries = fileQueue.loadLegacyRecords();
            }
        }
        if (entries.isEmpty()) {
            return false;
        }
        ArrayList<BackgroundSource> records = new ArrayList<>();
        for (QueueEntry entry : entries) {
            records.add(entry.record);
        }
        this.requestCount++;
        try {
            // The status is cleared first, so an IOException leaves 0 rather than the previous
            // attempt's code.
            this.lastStatusCode = 0;
            this.lastStatusCode = ReportTask.uploadReport(EventCodec.buildBatch(now, records));
            if (this.lastStatusCode == 200) {
                FileQueue.ackAll(entries);
                this.uploadedCount += entries.size();
                this.backoffExponent = 0;
                this.retryAt = 0;
                return true;
            }
        } catch (IOException e) {
        }
        // Exponential backoff, capped at one minute
        this.backoffExponent = Math.min(6, this.backoffExponent + 1);
        // For example, the first failure waits 2 s, the second 4 s and the fifth 32 s; from the
        // sixth on, 64 s is capped to 60 s.
        this.retryAt = now + Math.min(60_000L, 1_000L * (1L << this.backoffExponent));
        return false;
    }
}
