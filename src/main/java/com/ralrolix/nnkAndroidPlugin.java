/*
 * Static helpers for Android services: package lookup, notifications, a delayed alarm, push
 * registration and the share sheet. Every notification path ends in the five-argument
 * showNotification, and the other overloads only pick a style: none, big text, or a downloaded big
 * picture. setAlarm schedules a broadcast that nnkBroadcastReceiver turns back into a
 * notification, so both classes share its action and extra keys.
 */
package com.ralrolix;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Calendar;
import java.util.List;

public class nnkAndroidPlugin {
	/**
	 * Scans every installed application and compares package names exactly; the loop does not stop
	 * at a match, so the result is true if any entry matches.
	 */
	public static boolean isAppInstalled(Context context, String app_identity) {
		PackageManager pm = context.getPackageManager();
	    boolean installed = false;
	    List<ApplicationInfo> list = pm.getInstalledApplications(PackageManager.GET_META_DATA);
	    for (ApplicationInfo appInfo : list) {
	        if(appInfo.packageName.equals(app_identity))
	        	installed = true;
	    }
	    return installed;
	}
	
	public static void showNotification(final Context context, final int notiId, final String title, final String message) {
		showNotification(context, notiId, title, message, null);
	}
	
	/**
	 * With content null the notification is plain. With bitmapUrl true, content is handed to
	 * BitmapDownloader and the notification is posted only once a non-null bitmap arrives, so a
	 * failed download posts nothing. Otherwise content becomes expanded big text.
	 */
	public static void showNotification(final Context context, final int notiId, final String title, final String message, final String content, boolean bitmapUrl) {
		if (content==null) {
			showNotification(context, notiId, title, message, null);
			return;
		}
		
		if (bitmapUrl) {
			new BitmapDownloader(content, new BitmapDownloader.DownloadCompleteListener() {
				@Override
				public void OnDownloadComplete(Bitmap bitmap) {
					if (bitmap != null) {
						showNotification(context, notiId, title, message, new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
					}
				}
			}).start();
		} else {
			showNotification(context, notiId, title, message, new NotificationCompat.BigTextStyle().bigText(content));
		}
	}
	
	/**
	 * Tapping the notification opens the app's launcher activity. Request code 0 with
	 * FLAG_UPDATE_CURRENT reuses one pending intent for every notification, and a repeated notiId
	 * replaces the earlier notification.
	 */
	@SuppressWarnings("deprecation")
	public static void showNotification(Context context, int notiId, String title, String message, NotificationCompat.Style style) {
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		PackageManager pm = context.getPackageManager();
		Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());		
		PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		Resources resources = context.getResources();
		NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(context)
			.setContentTitle(title)
			.setContentText(message)
			.setContentIntent(pendingNotificationIntent)
			.setAutoCancel(true)
			.setSmallIcon(resources.getIdentifier("noti_icon", "drawable", context.getPackageName()));
		if (style!=null)
			notiBuilder.setStyle(style);

		notificationManager.notify(notiId, notiBuilder.build());
	}
	
	/**
	 * Uses wall-clock RTC time, so the alarm fires at now plus the delay (60000 gives one minute)
	 * without waking the device. The intent always has the same action and request code, so a new
	 * call replaces any pending alarm and its extras.
	 */
	public static void setAlarm(Context context, String title, String message, long millisecondsLater) {
		Intent intent = new Intent(nnkBroadcastReceiver.ACTION_ALARM);
		intent.putExtra(nnkBroadcastReceiver.EXTRA_TITLE, title);
		intent.putExtra(nnkBroadcastReceiver.EXTRA_MESSAGE, message);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + millisecondsLater, pendingIntent);
        
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis() + millisecondsLater);
        Log.d("NENEKO", "targetTime? " + c.toString());
        Log.d("NENEKO", "setting alarm");
	}
	
	public static void registerPush(Context context, String senderId) {
		nnkGCMRegistrar.register(context, senderId);
	}

	public static void share(Context context, String shareTitle, String sharingText, String imagePath) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, sharingText);
		
		if (imagePath!=null && imagePath.length()>0) {
			sendIntent.setType("image/*");
			Uri uri = Uri.parse("file://" + imagePath);
			sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
		} else {
			sendIntent.setType("text/plain");
		}
		
		context.startActivity(Intent.createChooser(sendIntent, shareTitle));
	}
}
