/*
 * Tests the plugin's static calls under Robolectric and reads the results from shadows of the
 * notification, alarm and activity services. Work that ends on other threads is awaited by
 * polling: logged scans the NENEKO log tag, and a loop re-reads the posted notifications, each up
 * to 100 times with 50 ms sleeps, about five seconds. posted drains the main looper first, so
 * notifications queued there are counted.
 */
package com.ralrolix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.ralrolix.common.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class nnkAndroidPluginTest {
	/**
	 * JUnit builds a new instance for each test, so every test gets its own activity and
	 * notification shadow.
	 */
	private final UnityPlayerActivity game = Robolectric.setupActivity(UnityPlayerActivity.class);
	private final NotificationManager nm = game.getSystemService(NotificationManager.class);

	private List<Notification> posted() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(nm).getAllNotifications();
	}

	private String text(int id) {
		Bundle extras = shadowOf(nm).getNotification(id).extras;
		// The template is null for a plain notification and is the style's class name otherwise,
		// for example "title: message: null".
		return extras.get(Notification.EXTRA_TITLE) + ": " + extras.get(Notification.EXTRA_TEXT) + ": " + extras.get(Notification.EXTRA_TEMPLATE);
	}

	private static boolean logged(String text) throws InterruptedException {
		// The sleep runs in the loop's update step, so the log is checked once before any wait.
		// After 100 misses the method returns false and the assertion fails instead of hanging.
		for (int i = 0; i < 100; i++, Thread.sleep(50))
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NENEKO"))
				if (item.msg.contains(text))
					return true;
		return false;
	}

	@Test
	public void notificationTapOpensTheGame() {
		nnkAndroidPlugin.showNotification(game, 1, "t", "m");
		Intent tap = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
		assertEquals(game.getComponentName(), tap.getComponent());
	}

	@Test
	public void isAppInstalledMatchesExactName() {
		assertTrue(nnkAndroidPlugin.isAppInstalled(game, "com.ralrolix"));
		// A prefix of the installed package gives false, so matching is exact. A null name also
		// gives false rather than throwing.
		assertFalse(nnkAndroidPlugin.isAppInstalled(game, "com.ralrol"));
		assertFalse(nnkAndroidPlugin.isAppInstalled(game, null));
	}

	@Test
	public void showNotificationPostsPlainOrBigTextAndReplaces() {
		nnkAndroidPlugin.showNotification(game, 1, "title", "message");
		assertEquals("title: message: null", text(1));
		int icon = game.getResources().getIdentifier("noti_icon", "drawable", "com.ralrolix");
		// Checking for a nonzero id makes sure the icon resource exists before it is compared with
		// the posted icon.
		assertTrue(icon != 0 && icon == shadowOf(nm).getNotification(1).icon);
		nnkAndroidPlugin.showNotification(game, 1, "title2", "message", "long text", false);
		// Posting again under id 1 replaces the first notification instead of adding a second.
		assertEquals(1, posted().size());
		assertEquals("title2: message: " + Notification.BigTextStyle.class.getName(), text(1));
	}

	@Test
	public void pictureNotificationOnlyWhenABitmapArrives() throws Exception {
		nnkAndroidPlugin.showNotification(game, 2, "t", "m", "file:///nowhere.png", true);
		// Waits for the failure log before checking, because the download fails on another thread.
		assertTrue(logged("download failed"));
		assertTrue(posted().isEmpty());
		String png = new File("src/main/res/drawable/noti_icon.png").getAbsolutePath();
		nnkAndroidPlugin.showNotification(game, 3, "t", "m", "file://" + png, true);
		for (int i = 0; i < 100 && posted().isEmpty(); i++)
			Thread.sleep(50);
		assertEquals("t: m: " + Notification.BigPictureStyle.class.getName(), text(3));
	}

	@Test
	public void newerAlarmReplacesAndFiresOneNotification() throws Exception {
		// Taken before scheduling, so the 1000 ms tolerance covers the time the calls take.
		long at = System.currentTimeMillis() + 60000;
		nnkAndroidPlugin.setAlarm(game, "old", "x", 60000);
		nnkAndroidPlugin.setAlarm(game, "new", "msg", 60000);
		var alarms = shadowOf(game.getSystemService(AlarmManager.class)).getScheduledAlarms();
		// The second setAlarm replaces the first, leaving one alarm.
		assertEquals(1, alarms.size());
		assertEquals(AlarmManager.RTC, alarms.get(0).getType());
		assertEquals(at, alarms.get(0).getTriggerAtMs(), 1000);
		alarms.get(0).operation.send();
		assertEquals(1, posted().size());
		assertEquals("new: msg: null", text(nnkBroadcastReceiver.ALARM_NOTI_ID));
	}

	@Test
	public void pushRegistersAndItsBroadcastsPostNothing() throws Exception {
		nnkAndroidPlugin.registerPush(game, "1234");
		// The expected id is package name, colon and sender, as the GCM class on the test path
		// builds it.
		assertTrue(logged("registration id: com.ralrolix:1234"));
		nnkAndroidPlugin.registerPush(game, "");
		assertTrue(logged("registration refused"));
		game.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE"));
		new nnkBroadcastReceiver().onReceive(game, new Intent());
		// Neither the push broadcast nor an empty intent may post a notification.
		assertTrue(posted().isEmpty());
		assertTrue(logged("got alarm... com.google"));
	}

	@Test
	public void shareStartsChooserWithImageOrText() {
		nnkAndroidPlugin.share(game, "Share", "hello", "/sdcard/shot.png");
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("hello image/* file:///sdcard/shot.png", send.getStringExtra(Intent.EXTRA_TEXT) + " " + send.getType() + " " + send.getParcelableExtra(Intent.EXTRA_STREAM));
		nnkAndroidPlugin.share(game, "Share", "hello", "");
		send = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// An empty path falls back to text/plain with no stream.
		assertEquals("text/plain null", send.getType() + " " + send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
