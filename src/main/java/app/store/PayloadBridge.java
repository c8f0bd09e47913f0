/*
 * JavaScript bridge that lets page script queue JSON requests against a content-addressed
 * ObjectStore, an optional legacy metadata source and an optional lifecycle tracker. submit, the
 * only @JavascriptInterface method, checks the request, records its id in pendingIds and queue
 * under the bridge monitor, and hands a DispatchRunnable to the executor when no drain is pending.
 * handle runs one parsed request by its op field and returns JSON, a base64 string, a Boolean or
 * JSONObject.NULL, with large bodies capped by encode. commitBackground commits only after
 * claiming the tracker's publication slot. close marks the tracker closed and drops queued work.
 */
package app.store;

import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.applovin.impl.v9_2;

import app.ads.BitStringReader;
import app.ads.DispatchRunnable;
import app.ads.FileSource;

import enums.IntEnums;

import slots.Slots;

import support.TaskToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayloadBridge implements AutoCloseable {
    // Request ids: 32 hex digits, a dot and a positive sequence number.
    public static final Pattern REQUEST_ID_PATTERN = Pattern.compile("[a-f0-9]{32}\\.[1-9][0-9]{0,15}");
    /**
     * Lowercase hex only, so a digest sent in uppercase is rejected.
     */
    public static final Pattern SHA256_PATTERN = Pattern.compile("[a-f0-9]{64}");

    public final ObjectStore store;
    public final Executor executor;
    public final androidx.media3.common.k_2 cacheSource;
    public final v9_2 cacheFactory;
    public final int maxPending;
    public final int maxMessageLength;
    public final LifecycleTracker lifecycle;
    public final ResourceHandle legacyMeta;
    /**
     * submit schedules a DispatchRunnable only when this is false and sets it first, so later
     * submissions are simply queued.
     */
    public boolean draining;
    /**
     * Set once by close; after that submit answers "closed".
     */
    public boolean closed;
    /**
     * submit and close change queue and pendingIds together under the bridge monitor; pendingIds
     * rejects an id that is already outstanding and counts outstanding requests against
     * maxPending.
     */
    public final ArrayDeque<PendingRequest> queue = new ArrayDeque<>();
    public final HashSet<String> pendingIds = new HashSet<>();

    public PayloadBridge(ObjectStore store, Executor executor, androidx.media3.common.k_2 cacheSource, v9_2 cacheFactory, int maxPending, int maxMessageLength, LifecycleTracker lifecycleTracker, ResourceHandle resourceHandle) {
        // A pending limit of zero or less, or a message limit under 64 characters, is refused.
        if (maxPending <= 0 || maxMessageLength < 64) {
            throw new IllegalArgumentException("Invalid bridge limits");
        }
        this.store = Objects.requireNonNull(store);
        this.executor = Objects.requireNonNull(executor);
        this.cacheSource = cacheSource;
        this.cacheFactory = cacheFactory;
        this.maxPending = maxPending;
        this.maxMessageLength = maxMessageLength;
        this.lifecycle = lifecycleTracker;
        this.legacyMeta = resourceHandle;
    }

    // Accepts only non-negative integers that a JavaScript number represents exactly.
    public static long toSafeLong(Object obj) {
        if ((obj instanceof Integer) || (obj instanceof Long)) {
            long longValue = ((Number) obj).longValue();
            // 9007199254740991 is 2^53 − 1, the largest integer a double holds exactly; negatives
            // throw, and so does any Double, such as 3.0 parsed from JSON.
            if (longValue >= 0 && longValue <= 9007199254740991L) {
                return longValue;
            }
            throw new IllegalArgumentException();
        }
        throw new IllegalArgumentException();
    }

    public static String errorJson(String str) {
        return androidx.compose.foundation.layout.a.k("{\"ok\":false,\"error\":\"", str, "\"}");
    }

    /**
     * The hash is taken from the reader's bits field and the byte count from bitPosition.
     */
    public static JSONObject digestJson(BitStringReader bitStringReader) throws JSONException {
        String sha256 = bitStringReader.bits;
        long bytes = bitStringReader.bitPosition;
        return new JSONObject().put("sha256", sha256).put("bytes", bytes);
    }

    public static String requireString(Object obj) {
        if (obj instanceof String) {
            return (String) obj;
        }
        throw new IllegalArgumentException();
    }

    public static String requireSha256(Object obj) {
        String value = requireString(obj);
        if (SHA256_PATTERN.matcher(value).matches()) {
            return value;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Decodes the request's manifest bytes and hands them to compareAndSetManifest with expected
     * (null when the request sends JSON null) and the validated hash list. A null epoch commits at
     * once; otherwise the tracker's publication slot must be claimed first, and
     * BackgroundCommitRejectedException is thrown if it cannot be.
     */
    public final String commit(JSONObject request, Long epoch) throws BackgroundCommitRejectedException, IOException, JSONException {
        Object expectedValue = request.get("expected");
        TaskToken publication = null;
        String expected;
        if (expectedValue == JSONObject.NULL) {
            expected = null;
        } else {
            expected = requireSha256(expectedValue);
        }
        // Every hash is checked before any bytes are decoded, so one bad entry rejects the whole
        // request.
        JSONArray hashArray = request.getJSONArray("hashes");
        ArrayList<String> hashes = new ArrayList<>(hashArray.length());
        for (int index = 0; index < hashArray.length(); index++) {
            hashes.add(requireSha256(hashArray.get(index)));
        }
        // Base64.decode throws IllegalArgumentException on malformed input, and handle rethrows it
        // unchanged.
        byte[] data = Base64.decode(requireString(request.get("base64")), Base64.NO_WRAP);
        ObjectStore objectStore = this.store;
        if (epoch == null) {
            return objectStore.compareAndSetManifest(expected, data, hashes);
        }
        // With no tracker, publication stays null and the commit is rejected below.
        LifecycleTracker lifecycleTracker = this.lifecycle;
        if (lifecycleTracker != null) {
            long expectedEpoch = epoch;
            AtomicReference atomicReference = lifecycleTracker.state;
            // Claims the in-flight publication slot while the app is in the background at the given epoch.
            claim:
            while (true) {
                LifecycleState lifecycleState = (LifecycleState) atomicReference.get();
                if (lifecycleState.closed) {
                    break;
                }
                boolean background = lifecycleState.background;
                if (!background) {
                    break;
                }
                long currentEpoch = lifecycleState.epoch;
                // A closed tracker, foreground state, a different epoch or a publication already
                // in flight ends the attempt with nothing claimed; for example, a tracker at epoch
                // 7 in the background rejects a request for epoch 6.
                if (currentEpoch != expectedEpoch || lifecycleState.publication != null) {
                    break;
                }
                TaskToken token = new TaskToken(24);
                // The new state keeps the epoch and background flag and records the token as the
                // publication in flight.
                LifecycleState claimed = new LifecycleState(currentEpoch, background, token, false);
                // The CAS is retried only while the state is unchanged; if another thread swapped
                // it, the outer loop reads the new state and checks every condition again.
                do {
                    if (atomicReference.compareAndSet(lifecycleState, claimed)) {
                        publication = token;
                        break claim;
                    }
                } while (atomicReference.get() == lifecycleState);
            }
        }
        if (publication == null) {
            throw new BackgroundCommitRejectedException();
        }
        // finishPublication is called with the claimed token whether the store call returns or
        // throws.
        try {
            return objectStore.compareAndSetManifest(expected, data, hashes);
        } finally {
            lifecycleTracker.finishPublication(publication);
        }
    }

    public final String encode(byte[] data) {
        // NO_WRAP base64 uses 4 characters for each started group of 3 bytes, so 10 bytes give (12
        // / 3) × 4 = 16 characters; the long arithmetic keeps very large arrays from overflowing
        // int.
        if ((data.length + 2L) / 3L * 4L > this.maxMessageLength) {
            throw new PayloadTooLargeException();
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    @Override // java.lang.AutoCloseable
    public final synchronized void close() {
        try {
            if (this.closed) {
                return;
            }
            this.closed = true;
            LifecycleTracker lifecycleTracker = this.lifecycle;
            if (lifecycleTracker != null) {
                AtomicReference atomicReference = lifecycleTracker.state;
                update:
                while (true) {
                    LifecycleState lifecycleState = (LifecycleState) atomicReference.get();
                    if (lifecycleState.closed) {
                        break;
                    }
                    // The state is copied with closed set; the CAS is retried only while nobody
                    // else has changed it, and a state that is already closed is left alone.
                    LifecycleState lifecycleState2 = new LifecycleState(lifecycleState.epoch, lifecycleState.background, lifecycleState.publication, true);
                    do {
                        if (atomicReference.compareAndSet(lifecycleState, lifecycleState2)) {
                            break update;
                        }
                    } while (atomicReference.get() == lifecycleState);
                }
            }
            // Queued requests are dropped here; submit refuses new ones because closed is already
            // set.
            this.queue.clear();
            this.pendingIds.clear();
            AutoCloseable autoCloseable = this.legacyMeta;
            if (autoCloseable != null) {
                autoCloseable.close();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Reads length bytes at offset from the BASE, BACKUP or CANDIDATE slot of the legacy metadata
     * source, after checking the token format, the slot name, a length of at most 8388608 (8 ×
     * 1024 × 1024) and the range limit. The read runs under the FileSource monitor on the snapshot
     * opened for the token, and a short result is reported as io_error.
     */
    public final byte[] readLegacySlot(JSONObject request) throws ReasonIOException, JSONException {
        String token = requireSha256(request.get("token"));
        String slot = requireString(request.get("slot"));
        if (!slot.equals("BASE") && !slot.equals("BACKUP") && !slot.equals("CANDIDATE")) {
            throw new IllegalArgumentException();
        }
        long offset = toSafeLong(request.get("offset"));
        long length = toSafeLong(request.get("length"));
        // Written as offset > MAX − length so the sum is never computed; with length 100 the
        // largest accepted offset is 9007199254740891.
        if (length > 8388608L || offset > 9007199254740991L - length) {
            throw new IllegalArgumentException();
        }
        ResourceHandle resourceHandle = this.legacyMeta;
        if (resourceHandle == null) {
            throw new IllegalArgumentException();
        }
        // Cannot overflow int, because length is at most 8388608.
        int count = (int) length;
        FileSource fileSource = (FileSource) resourceHandle;
        byte[] data;
        synchronized (fileSource) {
            LegacyMetaSnapshot snapshot = fileSource.open(token);
            int slotIndex;
            try {
                slotIndex = Slots.parse(slot);
            } catch (IllegalArgumentException e) {
                // A Slots.parse failure is reported as invalid_range.
                throw new ReasonIOException("invalid_range");
            }
            try {
                data = snapshot.read(slotIndex, count, offset);
                fileSource.ensureOpen();
            } catch (PayloadReasonException e) {
                // invalid_range and source_absent leave the source open; every other reason closes
                // the FileSource before it is rethrown as ReasonIOException.
                if (!"invalid_range".equals(e.reason) && !"source_absent".equals(e.reason)) {
                    fileSource.close();
                }
                throw new ReasonIOException(e.reason);
            }
        }
        if (data.length != length) {
            throw new ReasonIOException("io_error");
        }
        return data;
    }

    public final String errorWithReason(String error, String reason) {
        String json = androidx.core.app.b_2.r("{\"ok\":false,\"error\":\"", error, "\",\"reason\":\"", reason, "\"}");
        // If the reason would push the JSON past maxMessageLength, the reply falls back to the
        // shorter error-only form.
        if (json.length() <= this.maxMessageLength) {
            return json;
        }
        return errorJson(error);
    }

    @JavascriptInterface
    public synchronized String submit(String requestId, String payload) {
        if (this.closed) {
            return "closed";
        }
        if (requestId != null && requestId.length() <= 49 && REQUEST_ID_PATTERN.matcher(requestId).matches() && payload != null && payload.length() <= this.maxMessageLength
                && !this.pendingIds.contains(requestId)) {
            // The duplicate check comes first, so a repeated id gets "invalid" even when the
            // bridge is full; with maxPending 4, a fifth distinct outstanding id gets "busy".
            if (this.pendingIds.size() >= this.maxPending) {
                return "busy";
            }
            PendingRequest pendingRequest = new PendingRequest(requestId, payload);
            this.pendingIds.add(requestId);
            this.queue.addLast(pendingRequest);
            if (!this.draining) {
                this.draining = true;
                try {
                    this.executor.execute(new DispatchRunnable(this, 6));
                } catch (RejectedExecutionException e) {
                    this.draining = false;
                    this.queue.removeLast();
                    this.pendingIds.remove(requestId);
                    return "unavailable";
                }
            }
            return "accepted";
        }
        return "invalid";
    }

    /**
     * Dispatches on the op string. Unknown ops, missing or wrongly typed fields and a bad hash
     * format throw IllegalArgumentException, and every throwable is rethrown unchanged through
     * sneakyThrow, so checked exceptions escape without being wrapped.
     */
    public final Object handle(JSONObject request) throws BackgroundCommitRejectedException, IOException, JSONException {
        try {
            String op = requireString(request.get("op"));
            switch (op) {
                case "collectProgressSnapshots":
                    return this.store.collectGarbageStep();
                case "readPayload":
                    // The payload goes through encode, so one over maxMessageLength throws
                    // PayloadTooLargeException.
                    return encode(this.store.readPayload(requireSha256(request.get("sha256"))));
                case "commit":
                    return commit(request, null);
                case "readManifest": {
                    ObjectStore objectStore = this.store;
                    byte[] manifest;
                    // Under the store lock, a manifest read before the root was synced or after an
                    // uncertain commit gets its directories fsynced before it is returned.
                    synchronized (ObjectStore.LOCK) {
                        manifest = objectStore.readManifest();
                        if (manifest != null && (!objectStore.rootSynced || objectStore.writeFailed)) {
                            objectStore.ensureParentSynced();
                            ObjectStore.fsyncDirectory(objectStore.root);
                            objectStore.rootSynced = true;
                        }
                        // Reading the manifest reconciles an uncertain commit; cleared even when
                        // no manifest exists.
                        objectStore.writeFailed = false;
                    }
                    // A missing manifest gives JSON null; an oversized one still throws in encode,
                    // but only after the sync work above has run.
                    if (manifest == null) {
                        return JSONObject.NULL;
                    }
                    return new JSONObject().put("sha256", ObjectStore.sha256Hex(manifest)).put("base64", encode(manifest));
                }
                case "commitBackground":
                    // epoch must be a non-negative integer no greater than 2^53 − 1 before the
                    // lifecycle claim in commit is tried.
                    return commit(request, toSafeLong(request.get("epoch")));
                case "putModulePayload":
                    // Passes true here, while the plain putPayload op below passes false for the
                    // same decoding.
                    return digestJson(this.store.putPayload(Base64.decode(requireString(request.get("base64")), Base64.NO_WRAP), true));
                case "verifyLegacyMeta": {
                    ResourceHandle resourceHandle = this.legacyMeta;
                    if (resourceHandle == null) {
                        throw new IllegalArgumentException();
                    }
                    String token = requireSha256(request.get("token"));
                    FileSource fileSource = (FileSource) resourceHandle;
                    synchronized (fileSource) {
                        // Unlike readLegacySlot, any PayloadReasonException here closes the
                        // source, whatever its reason.
                        LegacyMetaSnapshot snapshot = fileSource.open(token);
                        try {
                            snapshot.verify();
                            fileSource.ensureOpen();
                        } catch (PayloadReasonException e) {
                            fileSource.close();
                            throw new ReasonIOException(e.reason);
                        }
                    }
                    return Boolean.TRUE;
                }
                case "openLegacyMeta": {
                    ResourceHandle resourceHandle = this.legacyMeta;
                    if (resourceHandle == null) {
                        throw new IllegalArgumentException();
                    }
                    FileSource fileSource = (FileSource) resourceHandle;
                    JSONObject result;
                    synchronized (fileSource) {
                        // The cached snapshot is reused when it still verifies; otherwise a fresh
                        // one is opened from the file and cached.
                        fileSource.ensureOpen();
                        try {
                            LegacyMetaSnapshot snapshot = fileSource.snapshot;
                            if (snapshot == null) {
                                fileSource.ensureOpen();
                                snapshot = LegacyMetaSnapshot.open(fileSource.file);
                                fileSource.snapshot = snapshot;
                            } else {
                                try {
                                    snapshot.verify();
                                } catch (PayloadReasonException e) {
                                    // The cached snapshot no longer matches; replace it with a fresh one.
                                    snapshot.stale = true;
                                    fileSource.ensureOpen();
                                    snapshot = LegacyMetaSnapshot.open(fileSource.file);
                                    fileSource.snapshot = snapshot;
                                }
                            }
                            JSONObject files = new JSONObject();
                            // A negative size marks a slot as absent, giving present false and
                            // bytes null; size 0 gives present true and bytes 0.
                            for (int slot : IntEnums.values(3)) {
                                long size = snapshot.sizeOf(slot);
                                files.put(Slots.name(slot),
                                        new JSONObject().put("present", size >= 0L)
                                        .put("bytes", size >= 0L ? Long.valueOf(size) : JSONObject.NULL));
                            }
                            result = new JSONObject().put("version", 1).put("token", snapshot.token)
                                    .put("effectiveSource", Slots.sourceName(snapshot.effectiveSource)).put("files", files);
                            fileSource.ensureOpen();
                        } catch (PayloadReasonException e) {
                            fileSource.close();
                            throw new ReasonIOException(e.reason);
                        } catch (ReasonIOException | JSONException e) {
                            fileSource.close();
                            throw e;
                        }
                    }
                    return result;
                }
                case "verifyPayload": {
                    ObjectStore objectStore = this.store;
                    String hash = requireSha256(request.get("sha256"));
                    ObjectStore.requireSha256(hash);
                    BitStringReader digest;
                    synchronized (ObjectStore.LOCK) {
                        // Verification and pinning run under the same store lock, and an object
                        // whose file has a progress-meta header is also pinned.
                        digest = objectStore.verifyPayload(new File(objectStore.objectsDir, hash), hash);
                        if (ObjectStore.hasProgressMetaHeader(new File(objectStore.objectsDir, hash))) {
                            objectStore.pinResource(hash);
                        }
                    }
                    return digestJson(digest);
                }
                case "putPayload":
                    return digestJson(this.store.putPayload(Base64.decode(requireString(request.get("base64")), Base64.NO_WRAP), false));
                case "copyLegacyMeta":
                    // Stores the slot bytes as an ordinary payload and returns their digest
                    // instead of the bytes.
                    return digestJson(this.store.putPayload(readLegacySlot(request), false));
                case "readLegacyIdentity": {
                    ResourceHandle resourceHandle = this.legacyMeta;
                    if (resourceHandle == null) {
                        throw new IllegalArgumentException();
                    }
                    FileSource fileSource = (FileSource) resourceHandle;
                    String identity = null;
                    fileSource.ensureOpen();
                    // When identityAvailable is false, SharedPreferences is never read and the op
                    // returns JSON null.
                    if (fileSource.identityAvailable) {
                        try {
                            identity = fileSource.context.getSharedPreferences("grs_commercial_v1", 0).getString("identity.cuid", null);
                            fileSource.ensureOpen();
                        } catch (ClassCastException e) {
                            throw new ReasonIOException("identity_invalid");
                        } catch (SecurityException e) {
                            throw new ReasonIOException("permission_denied");
                        }
                    }
                    // An identity longer than 256 characters is rejected, not truncated.
                    if (identity != null && identity.length() > 256) {
                        throw new ReasonIOException("identity_invalid");
                    }
                    if (identity == null) {
                        return JSONObject.NULL;
                    }
                    return identity;
                }
                case "readLegacyMeta": {
                    // The largest allowed read, 8388608 bytes, encodes to (8388610 / 3) × 4 =
                    // 11184812 characters, which fits the factory's 12582912 limit.
                    byte[] data = readLegacySlot(request);
                    return new JSONObject().put("sha256", ObjectStore.sha256Hex(data)).put("bytes", data.length).put("base64", encode(data));
                }
                case "readLifecycle": {
                    LifecycleTracker lifecycleTracker = this.lifecycle;
                    if (lifecycleTracker == null) {
                        return JSONObject.NULL;
                    }
                    // A single read of the atomic state gives an epoch, background flag and
                    // publication status that belong together.
                    LifecycleState lifecycleState = (LifecycleState) lifecycleTracker.state.get();
                    long epoch = lifecycleState.epoch;
                    boolean background = lifecycleState.background;
                    boolean publicationInFlight = lifecycleState.publication != null;
                    return new JSONObject().put("epoch", epoch).put("background", background).put("publicationInFlight", publicationInFlight);
                }
                default:
                    throw new IllegalArgumentException();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable leaves as it
        // is; the return type only lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
