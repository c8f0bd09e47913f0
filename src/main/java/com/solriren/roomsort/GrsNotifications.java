/*
 * Schedules and posts local reminder notifications, driven by JSON commands from the web bridge
 * and by alarm broadcasts. handleCommand stores a snapshot and toggles in one shared preferences
 * file. scheduleNextReminder then asks computeNextReminder for the earliest allowed window and
 * sets a single inexact RTC_WAKEUP alarm. When that alarm fires, onReceive checks every gate
 * again, recomputes the window and posts. It then appends to the posting history and slot list,
 * logs a "posted" event and schedules again. Clicks are matched against the last posted id and
 * logged once as "open" events, which sendResult reports back with the permission and toggle
 * state.
 */
package com.solriren.roomsort;

import app.ads.DispatchRunnable;
import app.ads.PlayGamesBridge;
import app.ads.WebMessageBridge2;
import app.dispatch.LifecycleCallbacks;
import app.dispatch.ReminderWindow;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.internal.dynamicloading.b_2;
import com.safedk.android.utils.Logger;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local reminder notifications. State is kept in the grs.notifications.v1 preferences;
 * the web layer drives it through the notification_* commands.
 */
public final class GrsNotifications extends BroadcastReceiver {
    /**
     * Every persisted key below lives in this single private preferences file, shared by the
     * static helpers, the receiver and the activity-bound instance.
     */
    private static final String PREFS = "grs.notifications.v1";
    private static final String KEY_SNAPSHOT = "snapshot";
    private static final String KEY_HISTORY = "history";
    private static final String KEY_LAST_ACTIVE = "lastActive";
    private static final String KEY_SLOTS = "slots";
    private static final String KEY_EVENTS = "events";
    private static final String KEY_ENERGY = "energy";
    private static final String KEY_RETURN = "return";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_ASKED = "asked";
    private static final String KEY_PROMPT_SHOWN = "promptShown";
    private static final String KEY_SNAPSHOT_AT = "snapshotAt";
    private static final String KEY_DEPLETED = "depleted";
    private static final String KEY_LAST_NOTIFICATION = "lastNotification";
    private static final String KEY_LAST_KIND = "lastKind";
    private static final String KEY_CLICKED = "clicked";
    private static final String NOTIFICATION_ID_EXTRA = "roomsort.notification.id";
    private static final String CHANNEL_ID = "room_reminders_v1";
    /**
     * One fixed id, so each new post replaces the previous reminder and cancelReminders can remove
     * whichever one is showing.
     */
    private static final int NOTIFICATION_ID = 1515;
    private static final int REQUEST_CODE = 1515;
    private static final int PERMISSION_REQUEST_CODE = 2115;
    /**
     * Eight days, 691,200,000 ms; once the last sync is older than this, isReminderActive is false
     * and computeNextReminder returns null.
     */
    private static final long SNAPSHOT_TTL_MS = 8L * 24L * 60L * 60L * 1000L;
    /**
     * Three hours, 10,800,000 ms, added to each history timestamp to push back the earliest energy
     * reminder.
     */
    private static final long MINIMUM_GAP_MS = 3L * 60L * 60L * 1000L;
    /**
     * Posting timestamps older than eight days are dropped when the next notification is posted.
     */
    private static final long HISTORY_RETENTION_MS = 8L * 24L * 60L * 60L * 1000L;
    /**
     * Cap for the slot and event lists: trimming keeps the newest 31 entries and then appends one,
     * so neither list exceeds 32.
     */
    private static final int HISTORY_LIMIT = 32;
    /**
     * Broadcasts carrying any other action only trigger a reschedule in onReceive.
     */
    private static final String ACTION = "com.solriren.roomsort.REMIND";

    /**
     * Null when the system builds the receiver through the no-argument constructor, so
     * handleCommand and sendResult work only on an instance created with an activity.
     */
    public final MainActivity activity;
    public final WebMessageBridge2 bridge;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Identity-based set; while it holds any element, scheduleNextReminder sets no alarm and
     * onReceive cancels instead of posting.
     */
    public static final Set inFlight = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Process-wide flag so the lifecycle callbacks are registered at most once, even if several
     * instances are constructed.
     */
    public static boolean lifecycleRegistered;
    public static DispatchRunnable hostBridge;
    /**
     * Empty means no permission request is outstanding; notification_enable only starts a system
     * prompt while it is empty.
     */
    public String pendingRequestId = "";

    /**
     * Used when the system instantiates the receiver for a broadcast; only onReceive and the
     * static helpers are usable on such an instance.
     */
    public GrsNotifications() {
        activity = null;
        bridge = null;
    }

    /**
     * All conditions must hold: master switch on, sync time set, not in the future and at most
     * eight days old, and permission "granted". Example: synced nine days ago gives 777,600,000 >
     * 691,200,000, so the result is false.
     */
    public static boolean isReminderActive(Context context, long now) {
        SharedPreferences preferences = prefs(context);
        long snapshotAt = preferences.getLong(KEY_SNAPSHOT_AT, 0L);
        return preferences.getBoolean(KEY_ENABLED, false) && snapshotAt > 0L && now >= snapshotAt && now - snapshotAt <= SNAPSHOT_TTL_MS && "granted".equals(permissionState(context));
    }

    /**
     * Returns one of three strings. On API 33+ without the runtime permission it returns "denied"
     * once a prompt has been recorded, else "prompt". Otherwise "granted" needs app notifications
     * enabled and the channel not set to IMPORTANCE_NONE; a channel not yet created counts as
     * granted.
     */
    public static String permissionState(Context context) {
        if (Build.VERSION.SDK_INT >= 33 && context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ASKED, false) ? "denied" : "prompt";
        } else if (((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled()) {
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel channel = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(CHANNEL_ID);
                if (channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    return "denied";
                }
            }
            return "granted";
        } else {
            return "denied";
        }
    }

    /**
     * Builds the status payload from preferences and sends it through the bridge as a
     * notification_result tagged with requestId; it needs the activity constructor, since activity
     * and bridge are read here.
     */
    public final void sendResult(String requestId) {
        MainActivity context = activity;
        SharedPreferences preferences = prefs(context);
        String permission = permissionState(context);
        // A scope saved before a permission prompt is switched on the first time a result is sent
        // while permission reads "granted".
        if ("granted".equals(permission) && preferences.contains("pendingScope")) {
            applyPendingScope(context, preferences.getString("pendingScope", ""));
        }
        JSONObject payload = buildJson(
            "success", true,
            "supported", true,
            "permission", permission,
            KEY_ENERGY, preferences.getBoolean(KEY_ENERGY, false),
            KEY_RETURN, preferences.getBoolean(KEY_RETURN, false),
            KEY_PROMPT_SHOWN, preferences.getBoolean(KEY_PROMPT_SHOWN, false),
            KEY_EVENTS, parseArray(preferences.getString(KEY_EVENTS, "[]"))
        );
        bridge.onResult("OnNativeCommand", buildJson(
            "command_name", "notification_result",
            "request_id", requestId,
            "payload", payload
        ));
    }

    /**
     * Always removes pendingScope; "energy" or "return" sets one flag, "all" sets both, and any
     * other value only clears the pending entry. It never turns a flag off.
     */
    public static void applyPendingScope(MainActivity context, String scope) {
        SharedPreferences.Editor editor = prefs(context).edit().remove("pendingScope");
        if ("energy".equals(scope) || "all".equals(scope)) {
            editor.putBoolean(KEY_ENERGY, true);
        }
        if ("return".equals(scope) || "all".equals(scope)) {
            editor.putBoolean(KEY_RETURN, true);
        }
        editor.apply();
    }

    /**
     * Cancels the existing alarm before deciding, so at most one reminder alarm is pending; when
     * reminders are inactive it also clears any shown notification.
     */
    public static void scheduleNextReminder(Context context) {
        long now = System.currentTimeMillis();
        SharedPreferences preferences = prefs(context);
        if (!isReminderActive(context, now)) {
            cancelReminders(context);
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(reminderIntent(context));
        // The earlier cancel still applies here, so a non-empty inFlight set leaves no alarm at
        // all.
        if (!inFlight.isEmpty()) return;
        ReminderWindow reminder = computeNextReminder(preferences, now);
        if (reminder != null) {
            // The start is clamped to at least one second ahead, and the alarm may fire anywhere
            // in a 30-minute window. Example: a window that opened 10 minutes ago is set for now +
            // 1000 ms.
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, Math.max(now + 1000L, reminder.startMs), 30L * 60L * 1000L, reminderIntent(context));
        }
    }

    /**
     * Picks the earliest eligible reminder from two sources: one energy candidate, and the 12 and
     * 19 slots of the next nine days for return reminders. A malformed stored snapshot reads as
     * empty, which disables energy and resume.
     */
    public static ReminderWindow computeNextReminder(SharedPreferences preferences, long now) {
        JSONObject snapshot;
        try {
            snapshot = new JSONObject(preferences.getString(KEY_SNAPSHOT, "{}"));
        } catch (Exception error) {
            snapshot = new JSONObject();
        }
        long lastActive = preferences.getLong(KEY_LAST_ACTIVE, 0L);
        long snapshotExpiry = preferences.getLong(KEY_SNAPSHOT_AT, 0L) + SNAPSHOT_TTL_MS;
        long[] history = loadHistory(preferences);
        String[] slots = loadSlots(preferences);
        long fullAt = snapshot.optLong("fullAt");
        boolean energyReady = preferences.getBoolean(KEY_ENERGY, false) && preferences.getBoolean(KEY_DEPLETED, false);
        boolean returnReady = preferences.getBoolean(KEY_RETURN, false);
        boolean resumeReady = snapshot.optBoolean("hasResume");
        TimeZone localZone = TimeZone.getDefault();
        ReminderWindow bestWindow = null;
        // No reminder is computed when the snapshot has expired, no activity has been recorded, or
        // the recorded activity lies in the future.
        if (now > snapshotExpiry || lastActive <= 0L || lastActive > now) {
            return null;
        }
        long startHorizon = now;
        // Any history timestamp in the future also yields null. Otherwise startHorizon becomes
        // max(now, latest post + 3 h); example: one post an hour ago gives now + 2 h.
        for (long historyTime : history) {
            if (historyTime > now) return null;
            startHorizon = Math.max(startHorizon, historyTime + MINIMUM_GAP_MS);
        }
        // Energy is considered only when the energy toggle and the depleted flag are both set and
        // the snapshot carries a positive fullAt.
        if (energyReady && fullAt > 0L) {
            long energyDay = PlayGamesBridge.nextResetTime(fullAt, localZone);
            // The window end is one millisecond before the startOfHour value for hour 21 on
            // energyDay; the candidate must not pass it or the snapshot expiry, and it must
            // satisfy isWithinDailyLimit.
            long energyEnd = PlayGamesBridge.startOfHour(energyDay, 21, localZone) - 1L;
            long energyCandidate = PlayGamesBridge.nextResetTime(Math.max(startHorizon, energyDay), localZone);
            if (energyCandidate <= energyEnd && energyCandidate <= snapshotExpiry && PlayGamesBridge.isWithinDailyLimit(energyCandidate, history, localZone)) {
                // Candidates up to the hour-12 mark take the ":12" slot key, up to the hour-19
                // mark the ":19" key, and later ones an empty key. An energy post therefore uses
                // the same key as the matching return slot, while an empty key is never recorded.
                String baseSlot = energyCandidate <= PlayGamesBridge.startOfHour(energyCandidate, 12, localZone) ? PlayGamesBridge.formatDate(energyCandidate, localZone).concat(":12") : energyCandidate <= PlayGamesBridge.startOfHour(energyCandidate, 19, localZone) ? PlayGamesBridge.formatDate(energyCandidate, localZone).concat(":19") : "";
                bestWindow = new ReminderWindow("energy", energyCandidate, energyEnd, baseSlot);
            }
        }
        // With the return toggle off, only the energy window, or null, can be returned.
        if (!returnReady) return bestWindow;
        Calendar cursor = Calendar.getInstance(localZone);
        cursor.setTimeInMillis(now);
        // Offsets 0 to 8 cover nine calendar days, enough to reach past the eight-day snapshot
        // expiry, which is checked per slot.
        for (int dayOffset = 0; dayOffset <= 8; dayOffset++) {
            for (int baseHour : new int[]{12, 19}) {
                long dayHour = PlayGamesBridge.startOfHour(cursor.getTimeInMillis(), baseHour, localZone);
                // Each slot's window closes one hour after its start; once now is past that, the
                // slot is treated as missed.
                long passedAt = dayHour + 60L * 60L * 1000L;
                String baseSlot = PlayGamesBridge.formatDate(dayHour, localZone) + ":" + baseHour;
                // Slots at or before the last recorded activity are skipped, as are slots already
                // in the posted slot list.
                if (dayHour <= lastActive) continue;
                boolean sent = false;
                for (String slot : slots) if (baseSlot.equals(slot)) sent = true;
                if (sent || now > passedAt || dayHour > snapshotExpiry) continue;
                // A slot whose hour has begun but not ended starts immediately. Example: at 12:20
                // the 12 slot yields start now and end 13:00.
                long kindCandidate = Math.max(now, dayHour);
                if (kindCandidate > snapshotExpiry || !PlayGamesBridge.isWithinDailyLimit(kindCandidate, history, localZone)) continue;
                // Only a strictly earlier start replaces the current best, so on a tie an energy
                // window is kept.
                if (bestWindow == null || kindCandidate < bestWindow.startMs) {
                    // The kind is "resume" whenever the snapshot has hasResume; otherwise it is
                    // "noon" or "evening" by the slot hour.
                    bestWindow = new ReminderWindow(resumeReady ? "resume" : baseHour == 12 ? "noon" : "evening", kindCandidate, passedAt, baseSlot);
                }
            }
            cursor.add(Calendar.DATE, 1);
        }
        return bestWindow;
    }

    /**
     * Returns false unless the event name starts with notification_ and the event type is
     * native_service_request, so other commands pass through to the caller. Missing properties
     * become an empty object.
     */
    public final boolean handleCommand(JSONObject command) {
        String commandName = command.optString("event_name");
        if (!commandName.startsWith("notification_") || !"native_service_request".equals(command.optString("event_type"))) return false;
        JSONObject commandPayload = command.optJSONObject("properties");
        if (commandPayload == null) {
            commandPayload = new JSONObject();
        }
        String requestId = command.optString("request_id");
        MainActivity context = activity;
        SharedPreferences preferences = prefs(context);
        switch (commandName) {
            case "notification_sync":
                // The snapshot and its time are always stored, which restarts the eight-day TTL,
                // but the master switch is on only when enabled is true and the variant is
                // "energy" or "win".
                boolean isEnabled = commandPayload.optBoolean("enabled") && Arrays.asList(new String[]{"energy", "win"}).contains(commandPayload.optString("variant"));
                preferences.edit()
                    .putString(KEY_SNAPSHOT, commandPayload.toString())
                    .putBoolean(KEY_ENABLED, isEnabled)
                    .putLong(KEY_SNAPSHOT_AT, System.currentTimeMillis())
                    .apply();
                if (isEnabled) {
                    // scheduleNextReminder repeats the activity and permission checks, so an
                    // enabled sync without permission schedules nothing.
                    scheduleNextReminder(context);
                } else {
                    cancelReminders(context);
                }
                return true;
            case "notification_depleted":
                // The depleted flag is recorded only while the master switch is on; it gates
                // energy reminders and is cleared after an energy post.
                if (preferences.getBoolean(KEY_ENABLED, false)) preferences.edit().putBoolean(KEY_DEPLETED, true).apply();
                return true;
            case "notification_settings":
                // API 26+ opens the app's notification settings, older versions the app details
                // screen; a missing settings screen is ignored and the command still counts as
                // handled.
                Intent settingsIntent = Build.VERSION.SDK_INT >= 26
                    ? new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName())
                    : new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + context.getPackageName()));
                try {
                    startActivitySafely(context, settingsIntent);
                } catch (ActivityNotFoundException ignore) {
                }
                return true;
            case "notification_status":
                sendResult(requestId);
                return true;
            case "notification_enable":
                String scope = commandPayload.optString("scope");
                // A command is acted on only while the master switch is on and the scope is known;
                // otherwise it just returns the unchanged state.
                if (preferences.getBoolean(KEY_ENABLED, false) && Arrays.asList(new String[]{"energy", "return", "all"}).contains(scope)) {
                    String permission = permissionState(context);
                    if ("granted".equals(permission)) {
                        applyPendingScope(context, scope);
                        sendResult(requestId);
                        scheduleNextReminder(context);
                    } else if ("prompt".equals(permission) && Build.VERSION.SDK_INT >= 33 && pendingRequestId.isEmpty()) {
                        pendingRequestId = requestId;
                        preferences.edit().putBoolean(KEY_ASKED, true).putString("pendingScope", scope).apply();
                        context.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);
                    } else {
                        // Reached for "denied", or for "prompt" while another request is
                        // outstanding; nothing changes.
                        sendResult(requestId);
                    }
                } else {
                    sendResult(requestId);
                }
                return true;
            case "notification_disable":
                scope = commandPayload.optString("scope");
                if ("energy".equals(scope) || "return".equals(scope)) {
                    // The scope string equals the preference key for both toggles. Other scopes,
                    // "all" included, change no flag, but the alarm and shown notification are
                    // still cleared and rescheduled.
                    preferences.edit().putBoolean(scope, false).apply();
                }
                cancelReminders(context);
                scheduleNextReminder(context);
                sendResult(requestId);
                return true;
            case "notification_prompt_shown":
                preferences.edit().putBoolean(KEY_PROMPT_SHOWN, true).apply();
                return true;
            case "notification_ack":
                // Drops every stored event whose event_id equals the payload id, plus any
                // non-object entries; no reply is sent.
                JSONArray currentEvents = parseArray(preferences.getString(KEY_EVENTS, "[]"));
                JSONArray remainingEvents = new JSONArray();
                for (int index = 0; index < currentEvents.length(); index++) {
                    JSONObject event = currentEvents.optJSONObject(index);
                    if (event != null && !event.optString("event_id").equals(commandPayload.optString("id"))) remainingEvents.put(event);
                }
                preferences.edit().putString(KEY_EVENTS, remainingEvents.toString()).apply();
                return true;
            default:
                // Unknown notification_* names are reported as unhandled.
                return false;
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        long now = System.currentTimeMillis();
        // A broadcast with any other action only reschedules from current state.
        if (!ACTION.equals(intent.getAction())) {
            scheduleNextReminder(context);
            return;
        }
        // When blocked or inactive, both the pending alarm and any shown reminder are removed.
        if (!inFlight.isEmpty() || !isReminderActive(context, now)) {
            cancelReminders(context);
            return;
        }
        SharedPreferences preferences = prefs(context);
        // Posting continues only when nextResetTime returns now unchanged and isWithinDailyLimit
        // accepts now against the history; otherwise the alarm is set again.
        if (PlayGamesBridge.nextResetTime(now, TimeZone.getDefault()) != now || !PlayGamesBridge.isWithinDailyLimit(now, loadHistory(preferences), TimeZone.getDefault())) {
            scheduleNextReminder(context);
            return;
        }
        // The window is recomputed at delivery because state may have changed since scheduling; an
        // inexact alarm outside [startMs, endMs] just reschedules.
        ReminderWindow reminder = computeNextReminder(preferences, now);
        if (reminder == null) {
            scheduleNextReminder(context);
            return;
        }
        String slot = (String) reminder.slotKey;
        if (reminder.startMs > now || now > reminder.endMs) {
            scheduleNextReminder(context);
            return;
        }
        JSONObject snapshot;
        try {
            snapshot = new JSONObject(preferences.getString(KEY_SNAPSHOT, "{}"));
        } catch (Exception error) {
            snapshot = new JSONObject();
        }
        String kind = (String) reminder.kind;
        JSONObject texts = snapshot.optJSONObject("texts");
        // The text comes from the snapshot's texts object keyed by kind. If it is still empty
        // after the fallback below, nothing is posted.
        String text = texts == null ? "" : texts.optString(kind);
        // Daily reminders fall back to the generic "return" text
        if (text.isEmpty() && texts != null && ("noon".equals(kind) || "evening".equals(kind))) {
            text = texts.optString("return");
        }
        if (text.isEmpty()) {
            return;
        }
        // A fresh random id per post, stored as the last notification so a later click can be
        // matched to it.
        String notificationId = UUID.randomUUID().toString();
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null) {
            return;
        }
        launchIntent.putExtra(NOTIFICATION_ID_EXTRA, notificationId);
        // FLAG_UPDATE_CURRENT with the fixed request code makes the launch PendingIntent carry the
        // newest notification id.
        PendingIntent contentIntent = PendingIntent.getActivity(context, REQUEST_CODE, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        createNotificationChannel(context);
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? b_2.a(context) : new Notification.Builder(context);
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
            .setContentText(text)
            .setStyle(new Notification.BigTextStyle().bigText(text))
            .setAutoCancel(true)
            .setContentIntent(contentIntent);
        // A SecurityException from posting clears the alarm and returns before history, slots or
        // events are touched.
        try {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
        } catch (SecurityException error) {
            cancelReminders(context);
            return;
        }
        // History keeps only posts younger than eight days plus this one, which feeds both the
        // three-hour gap and isWithinDailyLimit.
        JSONArray nextHistory = new JSONArray();
        for (long postedAt : loadHistory(preferences)) {
            if (now - postedAt < HISTORY_RETENTION_MS) nextHistory.put(postedAt);
        }
        nextHistory.put(now);
        JSONArray nextSlots = new JSONArray();
        String[] oldSlots = loadSlots(preferences);
        // Keeps the newest 31 slots. Example: 32 stored gives start index 1, 31 copied, then this
        // slot makes 32; an empty slot is not appended.
        for (int index = Math.max(0, oldSlots.length - HISTORY_LIMIT + 1); index < oldSlots.length; index++) nextSlots.put(oldSlots[index]);
        if (!slot.isEmpty()) nextSlots.put(slot);
        SharedPreferences.Editor editor = preferences.edit().putString(KEY_HISTORY, nextHistory.toString()).putString(KEY_SLOTS, nextSlots.toString()).putString(KEY_LAST_NOTIFICATION, notificationId).putString(KEY_LAST_KIND, kind);
        // An energy post clears depleted, so the next energy reminder waits for another
        // notification_depleted.
        if ("energy".equals(kind)) editor.putBoolean(KEY_DEPLETED, false);
        editor.apply();
        logEvent(context, "posted", notificationId, kind);
        // Rescheduling after the write lets the new history entry and slot apply to the next
        // window.
        scheduleNextReminder(context);
    }

    /**
     * Same component, action, request code and flags each time, so the PendingIntent used to
     * cancel matches the one the alarm was set with.
     */
    public static PendingIntent reminderIntent(Context context) {
        return PendingIntent.getBroadcast(context, REQUEST_CODE, new Intent(context, GrsNotifications.class).setAction(ACTION), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void cancelReminders(Context context) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(reminderIntent(context));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    /**
     * Appends one event after keeping the newest 31, so at most 32 remain; the experiment and
     * variant are copied from the current snapshot, and an unreadable snapshot leaves them empty.
     */
    public static void logEvent(Context context, String action, String notificationId, String kind) {
        SharedPreferences preferences = prefs(context);
        JSONObject snapshot;
        try {
            snapshot = new JSONObject(preferences.getString(KEY_SNAPSHOT, "{}"));
        } catch (Exception error) {
            snapshot = new JSONObject();
        }
        JSONArray events = parseArray(preferences.getString(KEY_EVENTS, "[]"));
        JSONArray newEvents = new JSONArray();
        for (int index = Math.max(0, events.length() - HISTORY_LIMIT + 1); index < events.length(); index++) {
            newEvents.put(events.opt(index));
        }
        newEvents.put(buildJson(
            "action", action,
            "notification_id", notificationId,
            "event_id", androidx.compose.foundation.layout.a.B(notificationId, ":", action),
            "kind", kind,
            "occurred_at_ms", System.currentTimeMillis(),
            "experiment_id", snapshot.optString("experiment_id"),
            "variant", snapshot.optString("variant")
        ));
        preferences.edit().putString(KEY_EVENTS, newEvents.toString()).apply();
    }

    /**
     * The extra is removed first so the same intent is not counted twice. An "open" is logged only
     * for the most recently posted id and only once, tracked through the clicked key; ids of older
     * notifications are ignored.
     */
    public static void handleNotificationClick(MainActivity activity, Intent intent) {
        if (intent == null) return;
        String notificationId = intent.getStringExtra(NOTIFICATION_ID_EXTRA);
        intent.removeExtra(NOTIFICATION_ID_EXTRA);
        SharedPreferences preferences = prefs(activity);
        if (notificationId == null || !notificationId.equals(preferences.getString(KEY_LAST_NOTIFICATION, "")) || notificationId.equals(preferences.getString(KEY_CLICKED, ""))) return;
        preferences.edit().putString(KEY_CLICKED, notificationId).apply();
        logEvent(activity, "open", notificationId, preferences.getString(KEY_LAST_KIND, ""));
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Entries that are not numbers read as 0 through optLong, which add no gap and pass the
     * future-time check.
     */
    public static long[] loadHistory(SharedPreferences preferences) {
        JSONArray rawHistory = parseArray(preferences.getString(KEY_HISTORY, "[]"));
        long[] history = new long[rawHistory.length()];
        for (int index = 0; index < history.length; index++) history[index] = rawHistory.optLong(index);
        return history;
    }

    public static String[] loadSlots(SharedPreferences preferences) {
        JSONArray rawSlots = parseArray(preferences.getString(KEY_SLOTS, "[]"));
        String[] slots = new String[rawSlots.length()];
        for (int index = 0; index < slots.length; index++) slots[index] = rawSlots.optString(index);
        return slots;
    }

    /**
     * Malformed or unreadable JSON yields an empty array instead of an exception.
     */
    public static JSONArray parseArray(String json) {
        try {
            return new JSONArray(json);
        } catch (Exception error) {
            return new JSONArray();
        }
    }

    // Builds an object from alternating key, value arguments
    public static JSONObject buildJson(Object... values) {
        JSONObject object = new JSONObject();
        try {
            // Callers must pass an even number of arguments, since the loop reads values[index +
            // 1]; a JSONException stops the loop but keeps pairs already added.
            for (int index = 0; index < values.length; index += 2) {
                object.put((String) values[index], values[index + 1]);
            }
        } catch (JSONException ignore) {
        }
        return object;
    }

    /**
     * Creates the channel and registers the lifecycle callbacks once per process. It then checks
     * the intent that launched the activity, so opening the app from a notification logs an
     * "open".
     */
    public GrsNotifications(MainActivity activity, WebMessageBridge2 bridge) {
        this.activity = activity;
        this.bridge = bridge;
        createNotificationChannel(activity);
        Application app = activity.getApplication();
        if (!lifecycleRegistered) {
            lifecycleRegistered = true;
            app.registerActivityLifecycleCallbacks(new LifecycleCallbacks(app, 1));
        }
        handleNotificationClick(activity, activity.getIntent());
    }

    /**
     * Channel at default importance with vibration and badges off; creating it again with the same
     * id is permitted on the platform.
     */
    public static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            channel.setShowBadge(false);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    /**
     * A null intent is ignored; an ActivityNotFoundException from startActivity propagates to the
     * caller, which the settings command catches.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
