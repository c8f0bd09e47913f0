/*
 * Drives the notification feature end to end under Robolectric. The page's native_service_request
 * messages go in through Host.post, replies come back as notification_result events read from
 * Host.delivered(), and state is checked in the grs.notifications.v1 preferences, the shadow
 * AlarmManager and the NotificationManager. processStart clears statics left by earlier tests,
 * creates the init provider and fixes the local clock with localTime, so that reminder times fall
 * at known hours. Most tests call ready() first, because replies sent before initialize_commercial
 * are held back. leave() pauses and stops the activity, and the tests expect alarms to be armed
 * only after that.
 */
package com.solriren.roomsort;

import static com.solriren.roomsort.GrsNotifications.buildJson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import app.ads.GrsSdk;
import app.dispatch.LifecycleCallbacks;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class NotificationsTest {
  /**
   * One hour in milliseconds, the unit for every fullAt, history and lastActive offset here.
   */
  static final long HOUR = 3_600_000L;
  static final String NOTIFY = Manifest.permission.POST_NOTIFICATIONS;
  /**
   * Captured when the test instance is built, before any localTime call, so restoreZone can put
   * back the zone the JVM started with.
   */
  private final TimeZone savedZone = TimeZone.getDefault();
  private Application app;

  /** The process start: statics of earlier tests cleared, then the manifest's provider created as the system does. */
  @Before
  public void processStart() {
    // These statics outlive a test, so without the reset a held reply, a bridge or the
    // registration flag from an earlier test would change this one.
    GrsSdk.instance = null;
    GrsNotifications.inFlight.clear();
    GrsNotifications.hostBridge = null;
    GrsNotifications.lifecycleRegistered = false;
    app = RuntimeEnvironment.getApplication();
    // The authority must match the manifest's entry for the provider.
    Robolectric.setupContentProvider(GrsNotificationInitProvider.class, "com.solriren.roomsort.notifications-init");
    // Every test starts with the local clock reading 14:00 unless it sets its own time.
    localTime(14, 0);
  }

  @After
  public void restoreZone() {
    // TimeZone.setDefault is JVM-wide, so without this the shifted zone would leak into other test
    // classes.
    TimeZone.setDefault(savedZone);
  }

  @Test
  public void snapshotToPostedAndOpenedReminderEndToEnd() throws Exception {
    Host host = ready();
    // fullAt lies an hour in the past, so energy is already full when the reminder fires.
    send(host, "notification_sync", "s", snapshot(System.currentTimeMillis() - HOUR, false));
    send(host, "notification_enable", "e1", buildJson("scope", "energy"));
    shadowOf(app).denyPermissions(NOTIFY);
    // Enabling while the permission is denied sends no reply until the system's answer arrives.
    answer(host, false);
    assertEquals("denied", payload("e1").getString("permission"));
    assertFalse(payload("e1").getBoolean("energy"));
    shadowOf(app).grantPermissions(NOTIFY); // granted later from the system settings
    // With the permission already granted, the second enable is answered at once, without a new
    // request.
    send(host, "notification_enable", "e2", buildJson("scope", "energy"));
    assertEquals("granted", payload("e2").getString("permission"));
    assertTrue(payload("e2").getBoolean("energy"));
    send(host, "notification_depleted", "d", new JSONObject());
    // No alarm is scheduled while the app is still in use.
    assertTrue(alarms().getScheduledAlarms().isEmpty()); // none while the app is in use

    leave(host);
    fire();
    // 1515 is the id under which each test here looks up the reminder.
    Notification posted = shadowOf(notifications()).getNotification(1515);
    assertEquals("Energy is full", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    assertEquals("room_reminders_v1", posted.getChannelId());

    // Sending the content intent starts an activity. The test hands that intent to the existing
    // activity as a new intent, then restarts and resumes it.
    posted.contentIntent.send();
    Intent tap = shadowOf(app).getNextStartedActivity();
    host.controller.newIntent(tap).restart().resume();
    Host.idle();
    send(host, "notification_status", "st", new JSONObject());
    JSONArray events = payload("st").getJSONArray("events");
    // The status reply lists exactly two events, in the order posted, then open.
    assertEquals(2, events.length());
    for (int i = 0; i < 2; i++) {
      JSONObject event = events.getJSONObject(i);
      assertEquals(new String[] {"posted", "open"}[i], event.getString("action"));
      assertEquals("energy", event.getString("kind"));
      // Each event_id joins the notification_id and the action with a colon.
      assertEquals(event.getString("notification_id") + ":" + event.getString("action"), event.getString("event_id"));
      assertEquals("exp-7", event.getString("experiment_id"));
    }

    // Commands with a scope the page does not know change nothing.
    Object before = prefs().getAll();
    send(host, "notification_enable", "u1", buildJson("scope", "weekly"));
    send(host, "notification_disable", "u2", buildJson("scope", "all"));
    assertEquals(before, prefs().getAll());
    // The unknown-scope disable is still answered, and its payload carries the same two events.
    assertEquals(2, payload("u2").getJSONArray("events").length());
  }

  @Test
  public void pageCommandsAreConsumedBeforeTheSdkAndAnsweredThroughTheHost() throws Exception {
    // Launched without initialize_commercial, so the page is not yet ready when the commands
    // arrive.
    Host host = Host.launch();
    shadowOf(app).grantPermissions(NOTIFY);
    send(host, "notification_sync", "1", snapshot(System.currentTimeMillis(), false));
    send(host, "notification_depleted", "2", new JSONObject());
    send(host, "notification_prompt_shown", "3", new JSONObject());
    send(host, "notification_settings", "4", new JSONObject());
    send(host, "notification_ack", "5", buildJson("id", "x"));
    send(host, "notification_status", "6", new JSONObject());
    send(host, "notification_enable", "7", buildJson("scope", "return"));
    send(host, "notification_disable", "8", buildJson("scope", "return"));
    // None of the eight messages reached the SDK: GrsSdk.instance stays null.
    assertNull(GrsSdk.instance);
    assertTrue(Host.delivered().isEmpty()); // held until the page is ready
    // The settings command starts the system's notification settings screen for this package.
    Intent settings = shadowOf(app).getNextStartedActivity();
    assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
    assertEquals(app.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));

    host.post("native_service_request", "initialize_commercial", null);
    List<String> ids = new ArrayList<>();
    for (JSONObject result : results()) {
      ids.add(result.getString("request_id"));
      // Every delivered reply reports promptShown as true, after command 3 recorded the prompt.
      assertTrue(result.getJSONObject("payload").getBoolean("promptShown"));
    }
    // Only status, enable and disable produce replies, and they arrive in the order they were
    // sent.
    assertEquals(List.of("6", "7", "8"), ids);
    assertTrue(payload("7").getBoolean("return"));
    assertFalse(payload("8").getBoolean("return"));
    // The depleted command gave no reply but still set its flag.
    assertTrue(prefs().getBoolean("depleted", false));

    GrsSdk.instance = null;
    // Each message is posted after GrsSdk.instance is cleared, so a non-null instance afterwards
    // shows that it reached the SDK.
    for (String[] other : new String[][] {{"native_service_request", "notification_later"}, {"analytics_event", "notification_status"}}) {
      host.post(other[0], other[1], null);
      assertNotNull(other[1], GrsSdk.instance); // not consumed: it went on to the SDK
      GrsSdk.instance = null;
    }
    // Still three replies: the forwarded messages added none.
    assertEquals(3, results().size());
  }

  @Test
  public void remindersAreScheduledForTheNextWindowAndDisablingCancels() throws Exception {
    Host host = ready();
    shadowOf(app).grantPermissions(NOTIFY);
    leave(host);
    // {local hour, minute, scope, energy full in hours (or none)} -> {day, local hour of the alarm}
    int[][] cases = {
        {14, 0, 'e', 2, 0, 16}, {14, 0, 'e', 9, 1, 10}, {14, 0, 'e', -1, 0, -1},
        {10, 30, 'r', 0, 0, 12}, {14, 0, 'r', 0, 0, 19}, {20, 30, 'r', 0, 1, 12}, {8, 0, 'r', 0, 0, 12}};
    // In each row, hours until full of 0 sends fullAt 0, and -1 sends one hour ago; an expected
    // hour of -1 means the alarm is due now. For {14,0,'e',2,0,16}, energy is full at 16:00 today
    // and the alarm is set for then. For {14,0,'e',9,1,10}, full at 23:00 gives 10:00 tomorrow
    // instead.
    for (int[] c : cases) {
      localTime(c[0], c[1]);
      long now = System.currentTimeMillis();
      String scope = c[2] == 'e' ? "energy" : "return";
      send(host, "notification_sync", "s", snapshot(c[3] == 0 ? 0 : now + c[3] * HOUR, false));
      send(host, "notification_depleted", "d", new JSONObject());
      send(host, "notification_enable", "e", buildJson("scope", scope));
      // For a due-now row, the expected time is the now read before the three sends.
      long expected = c[5] < 0 ? now : at(c[4], c[5]);
      ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
      assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
      // Due-now rows allow 5 s for the time the sends take, while fixed slots must match to the
      // millisecond.
      assertTrue(scope + c[0], Math.abs(alarm.triggerAtTime - expected) < (c[5] < 0 ? 5000 : 1));
      Intent remind = shadowOf(alarm.operation).getSavedIntent();
      assertEquals("com.solriren.roomsort.REMIND", remind.getAction());
      assertEquals(GrsNotifications.class.getName(), remind.getComponent().getClassName());
      // Disabling the scope must clear its alarm, so each row's peek sees only that row's alarm.
      send(host, "notification_disable", "x", buildJson("scope", scope));
      assertTrue(alarms().getScheduledAlarms().isEmpty());
    }
    // Disabling also takes away a posted reminder.
    localTime(14, 0);
    send(host, "notification_sync", "s", snapshot(System.currentTimeMillis() - HOUR, false));
    send(host, "notification_depleted", "d", new JSONObject());
    send(host, "notification_enable", "e", buildJson("scope", "all"));
    fire();
    assertEquals(1, shadowOf(notifications()).size());
    assertFalse(alarms().getScheduledAlarms().isEmpty());
    // Disabling only energy removes the posted reminder but keeps the alarm armed for return.
    send(host, "notification_disable", "x", buildJson("scope", "energy"));
    assertEquals(0, shadowOf(notifications()).size());
    assertFalse(alarms().getScheduledAlarms().isEmpty()); // return is still on
  }

  @Test
  public void alarmPostsTheSnapshotTextOnTheChannelAndReArms() throws Exception {
    Host host = ready();
    shadowOf(app).grantPermissions(NOTIFY);
    send(host, "notification_sync", "s", snapshot(System.currentTimeMillis() - HOUR, false));
    send(host, "notification_enable", "e", buildJson("scope", "all"));
    send(host, "notification_depleted", "d", new JSONObject());
    leave(host);
    fire();
    Notification posted = shadowOf(notifications()).getNotification(1515);
    assertEquals("Energy is full", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    assertEquals("room_reminders_v1", posted.getChannelId());
    assertEquals("room_reminders_v1", shadowOf(notifications()).getNotificationChannels().get(0).getId());
    // Re-armed for tomorrow's noon: the energy post took today's evening slot.
    assertEquals(at(1, 12), alarms().peekNextScheduledAlarm().triggerAtTime);

    // getNextScheduledAlarm removes the alarm, unlike peek, so the alarm checked after the
    // broadcast must come from the boot handling.
    alarms().getNextScheduledAlarm(); // a reboot clears alarms
    app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    Host.idle();
    assertEquals(at(1, 12), alarms().peekNextScheduledAlarm().triggerAtTime);
  }

  @Test
  public void receiverKeepsTheRulesAsWritten() throws Exception {
    Host host = ready();
    shadowOf(app).grantPermissions(NOTIFY);
    send(host, "notification_sync", "s", snapshot(System.currentTimeMillis(), false));
    send(host, "notification_enable", "e", buildJson("scope", "all"));
    leave(host);
    // Texts without the resume entry; each case adds that entry to a fresh copy of this object.
    JSONObject noEvening = buildJson("energy", "Energy is full", "noon", "Lunch break?", "return", "Come back");
    // {local hour, minute, hasResume, depleted, history in hours ago...} -> text posted (null: none)
    Object[][] cases = {
        {12, 10, false, false, null, "Lunch break?"},
        {19, 10, false, false, null, "Come back"},
        {19, 10, true, false, null, "Resume your room"},
        {14, 0, false, true, null, "Energy is full"},
        {14, 0, false, true, new long[] {1}, null},
        {20, 0, false, true, new long[] {9, 5}, null},
        {20, 0, false, true, new long[] {5}, "Energy is full"},
        {22, 0, false, true, null, null},
        {9, 0, false, true, null, null},
        {14, 0, false, false, null, null}};
    // In each row, the history holds post times in hours before now. {14,0,false,true,null} posts
    // the energy text, {14,0,false,true,{1}} posts nothing, and {20,0,false,true,{5}} posts it
    // again while {9,5} does not.
    for (Object[] c : cases) {
      localTime((Integer) c[0], (Integer) c[1]);
      long now = System.currentTimeMillis();
      JSONObject snapshot = snapshot(now - HOUR, (Boolean) c[2]);
      // Reparsing copies noEvening, so adding resume never changes the shared object.
      snapshot.put("texts", new JSONObject(noEvening.toString()).put("resume", "Resume your room"));
      send(host, "notification_sync", "s", snapshot);
      JSONArray history = new JSONArray();
      for (long hoursAgo : c[4] == null ? new long[0] : (long[]) c[4]) history.put(now - hoursAgo * HOUR);
      // Each row overwrites history, slots, depleted and lastActive directly, so earlier rows
      // cannot affect later ones.
      prefs().edit().putString("history", history.toString()).putString("slots", "[]")
          .putBoolean("depleted", (Boolean) c[3])          .putLong("lastActive", now - HOUR / 2).commit();
      // Clearing posted notifications makes getNotification(1515) show only this row's result.
      notifications().cancelAll();
      // The reminder intent is sent directly instead of through the alarm, so the row's state is
      // what the receiver sees.
      GrsNotifications.reminderIntent(app).send();
      Host.idle();
      Notification posted = shadowOf(notifications()).getNotification(1515);
      assertEquals(c[0] + ":" + c[1], c[5], posted == null ? null : posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
      // Every row, even one that posts nothing, leaves an alarm armed.
      assertFalse(c[0] + ":" + c[1], alarms().getScheduledAlarms().isEmpty());
    }
    // An activity in flight: nothing is posted and no alarm stays armed.
    Robolectric.buildActivity(MainActivity.class).create().start();
    GrsNotifications.reminderIntent(app).send();
    Host.idle();
    assertNull(shadowOf(notifications()).getNotification(1515));
    assertTrue(alarms().getScheduledAlarms().isEmpty());
  }

  @Test
  public void enableAsksForThePermissionAndEnablesOnlyOnAGrant() throws Exception {
    Host host = ready();
    ShadowActivity activity = shadowOf(host.activity);
    for (boolean grant : new boolean[] {true, false}) {
      // Clearing the preferences starts each pass with no scope enabled and nothing pending.
      prefs().edit().clear().commit();
      shadowOf(app).denyPermissions(NOTIFY);
      send(host, "notification_sync", "s", snapshot(System.currentTimeMillis(), false));
      String id = "enable-" + grant;
      send(host, "notification_enable", id, buildJson("scope", "energy"));
      ShadowActivity.PermissionsRequest request = activity.getLastRequestedPermission();
      // 2115 is also the code answer() replies with, so the result reaches this request.
      assertEquals(2115, request.requestCode);
      assertEquals(List.of(NOTIFY), List.of(request.requestedPermissions));
      assertNull(id, payload(id)); // the reply waits for the user's answer
      send(host, "notification_enable", "again", buildJson("scope", "return"));
      // A second enable while a request is pending asks nothing new: the last request is
      // unchanged.
      assertEquals(request, activity.getLastRequestedPermission());
      if (grant) shadowOf(app).grantPermissions(NOTIFY);
      answer(host, grant);
      assertEquals(grant ? "granted" : "denied", payload(id).getString("permission"));
      assertEquals(grant, payload(id).getBoolean("energy"));
      // The return scope from the second enable is not applied by the answer.
      assertFalse(payload(id).getBoolean("return"));
      assertFalse(prefs().contains("pendingScope"));
    }
  }

  @Test
  public void tapOpensTheGameAndCountsOncePerPostedReminder() throws Exception {
    Host host = ready();
    shadowOf(app).grantPermissions(NOTIFY);
    send(host, "notification_sync", "s", snapshot(System.currentTimeMillis() - HOUR, false));
    send(host, "notification_enable", "e", buildJson("scope", "energy"));
    send(host, "notification_depleted", "d", new JSONObject());
    leave(host);
    // The activity is destroyed, so the tap must start a new one.
    host.controller.destroy();
    fire();
    PendingIntent content = shadowOf(notifications()).getNotification(1515).contentIntent;
    content.send();
    Intent tap = shadowOf(app).getNextStartedActivity();
    String id = tap.getStringExtra("roomsort.notification.id");
    assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class, new Intent(tap)).setup();
    // Delivering the same tap again must not add a second open event.
    opened.newIntent(new Intent(tap));
    content.send();
    opened.newIntent(new Intent(shadowOf(app).getNextStartedActivity()));
    // A tap carrying a different notification id adds no event either, so only one open is
    // counted.
    opened.newIntent(new Intent(tap).putExtra("roomsort.notification.id", "older"));
    JSONArray events = new JSONArray(prefs().getString("events", "[]"));
    assertEquals(2, events.length());
    assertEquals("open", events.getJSONObject(1).getString("action"));
    assertEquals(id, events.getJSONObject(1).getString("notification_id"));
  }

  @Test
  public void providerRegistersTheLifecycleCallbacksOnceAndLeavingReschedules() throws Exception {
    // A second provider on top of the one from processStart; registration must still happen only
    // once.
    Robolectric.setupContentProvider(GrsNotificationInitProvider.class, "com.solriren.roomsort.notifications-init");
    Host host = ready();
    List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
    int kind1 = 0;
    for (Object callback : callbacks) {
      if (callback instanceof LifecycleCallbacks && ((LifecycleCallbacks) callback).kind == 1) kind1++;
    }
    assertEquals(1, kind1);
    shadowOf(app).grantPermissions(NOTIFY);
    send(host, "notification_sync", "s", snapshot(System.currentTimeMillis() + 2 * HOUR, false));
    send(host, "notification_enable", "e", buildJson("scope", "energy"));
    send(host, "notification_depleted", "d", new JSONObject());
    // A configuration change stops the activity but must not count as leaving.
    host.controller.recreate();
    Host.idle();
    assertFalse(prefs().contains("lastActive")); // a rotation is not leaving
    assertTrue(alarms().getScheduledAlarms().isEmpty());
    long left = System.currentTimeMillis();
    leave(host);
    // Leaving writes lastActive and arms exactly one alarm.
    assertTrue(prefs().getLong("lastActive", 0) >= left);
    assertEquals(1, alarms().getScheduledAlarms().size());
  }

  private static Host ready() {
    Host host = Host.launch();
    // Marks the page as ready, so replies are delivered as they are produced.
    host.post("native_service_request", "initialize_commercial", null);
    return host;
  }

  /** The system's answer to the permission request, delivered as Activity receives it. */
  private static void answer(Host host, boolean granted) {
    // The extras use the keys under which Activity reads a permission result.
    Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {NOTIFY})
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
            new int[] {granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    // This result key and request code route the data to onRequestPermissionsResult, and -1 is
    // Activity.RESULT_OK.
    shadowOf(host.activity).internalCallDispatchActivityResult("@android:requestPermissions:", 2115, -1, data);
    Host.idle();
  }

  private static void leave(Host host) {
    host.controller.pause().stop();
    // Runs the work queued by the lifecycle callbacks before the test checks alarms or
    // preferences.
    Host.idle();
  }

  private static void send(Host host, String name, String requestId, JSONObject properties) throws Exception {
    // Every command goes in as one JSON string, the form a page message takes.
    host.post(new JSONObject().put("event_type", "native_service_request").put("event_name", name)
        .put("request_id", requestId).put("properties", properties).toString());
  }

  private static JSONObject snapshot(long fullAt, boolean hasResume) {
    // Texts hold only energy and return, and experiment_id exp-7 is what the status events must
    // echo.
    return buildJson("enabled", true, "variant", "energy", "fullAt", fullAt, "hasResume", hasResume,
        "experiment_id", "exp-7", "texts", buildJson("energy", "Energy is full", "return", "Come back"));
  }

  /** The notification_result events delivered to the page: {command_name, request_id, payload}. */
  private static List<JSONObject> results() {
    List<JSONObject> out = new ArrayList<>();
    // message[0] is the command name and message[1] its JSONObject argument.
    for (Object[] message : Host.delivered()) {
      JSONObject event = (JSONObject) message[1];
      if ("OnNativeCommand".equals(message[0]) && "notification_result".equals(event.optString("command_name"))) out.add(event);
    }
    return out;
  }

  private static JSONObject payload(String requestId) {
    JSONObject found = null;
    // The last matching reply wins; the result is null when the id has none.
    for (JSONObject result : results()) if (requestId.equals(result.optString("request_id"))) found = result.optJSONObject("payload");
    return found;
  }

  private SharedPreferences prefs() {
    return app.getSharedPreferences("grs.notifications.v1", Context.MODE_PRIVATE);
  }

  private ShadowAlarmManager alarms() {
    return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
  }

  private NotificationManager notifications() {
    return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  /** Delivers the next alarm as the system does. */
  private void fire() {
    // peekNextScheduledAlarm leaves the alarm in the list; fireAlarm delivers its PendingIntent,
    // and idle runs the receiver's work.
    alarms().fireAlarm(alarms().peekNextScheduledAlarm());
    Host.idle();
  }

  /** The default zone in which the wall clock now reads hour:minute. */
  private static void localTime(int hour, int minute) {
    long day = 24 * HOUR;
    // The offset that makes the current instant read hour:minute, reduced to [0, 24 h). With 10:00
    // UTC and 14:00 asked, floorMod(4 h) gives +4 h; with 02:00 UTC and 20:00 asked, it gives 18
    // h.
    long offset = Math.floorMod(hour * HOUR + minute * 60_000L - System.currentTimeMillis(), day);
    // Offsets above 12 h are folded to negative ones, so 18 h becomes -6 h and every zone stays
    // within ±12 h.
    TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "Local"));
  }

  /** Local midnight plus days, at the hour. */
  private static long at(int days, int hour) {
    // The Calendar uses the default zone set by localTime, so the result is local midnight plus
    // the given days, at the hour. Calendar.add rolls over months and years.
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.DATE, days);
    calendar.set(Calendar.HOUR_OF_DAY, hour);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar.getTimeInMillis();
  }
}
