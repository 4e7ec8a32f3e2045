/*
 * Drives the plugin's calls once against a Robolectric-built game activity and prints what comes
 * out instead of asserting it. Three kinds of notification, an alarm fired at once, push
 * registration with a good and an empty sender, and a share all run first. After a pause and a
 * drain of the main looper, it prints the posted notifications, the chooser's extras and the
 * NENEKO log lines.
 */
package com.ralrolix;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.ralrolix.common.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/** The start: plays the game's C# part. */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	@Test
	public void play() throws Exception {
		UnityPlayerActivity game = Robolectric.setupActivity(UnityPlayerActivity.class);
		System.out.println("started " + game + ", installed: " + nnkAndroidPlugin.isAppInstalled(game, "com.ralrolix") + ", " + nnkAndroidPlugin.isAppInstalled(game, "com.other"));
		nnkAndroidPlugin.showNotification(game, 1, "Hello", "Plain");
		nnkAndroidPlugin.showNotification(game, 2, "News", "Big text", "Longer text", false);
		nnkAndroidPlugin.showNotification(game, 3, "Picture", "Big picture", "file://" + new File("src/main/res/drawable/noti_icon.png").getAbsolutePath(), true);
		nnkAndroidPlugin.setAlarm(game, "Come back", "Energy full", 60000);
		// Sends the scheduled alarm's PendingIntent now instead of waiting the 60000 ms (one
		// minute) delay.
		shadowOf(game.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
		nnkAndroidPlugin.registerPush(game, "1234567890");
		// An empty sender id makes registration throw, so a refusal is logged instead of an id.
		nnkAndroidPlugin.registerPush(game, "");
		nnkAndroidPlugin.share(game, "Share score", "I scored 100!", "");
		Thread.sleep(1000);
		// Runs the tasks queued on the main thread, so notifications handed back from other
		// threads are posted before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		for (Notification n : shadowOf(game.getSystemService(NotificationManager.class)).getAllNotifications())
			System.out.println("notification " + n.extras.get(Notification.EXTRA_TITLE) + ": " + n.extras.get(Notification.EXTRA_TEXT) + ", " + n.extras.get(Notification.EXTRA_TEMPLATE));
		// The share call's chooser is the next started activity, and its extras hold the title and
		// the wrapped send intent.
		System.out.println("chooser " + shadowOf(game).getNextStartedActivity().getExtras());
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NENEKO"))
			System.out.println("log " + item.msg);
	}
}
