/*
 * Receives broadcasts, turning the alarm scheduled by nnkAndroidPlugin.setAlarm into a
 * notification and passing any other action to the Google Cloud Messaging message-type check.
 */
package com.ralrolix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class nnkBroadcastReceiver extends BroadcastReceiver {
	public static final String ACTION_ALARM = "com.ralrolix.action.alarm";
	public static final String EXTRA_TITLE = "e_title";
	public static final String EXTRA_MESSAGE = "e_message";
	/**
	 * A fixed id, so each alarm notification replaces the previous one if it is still shown.
	 */
	public static final int ALARM_NOTI_ID = 8923456;
	
	public nnkBroadcastReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		if (intentAction != null) {
			Log.d("NENEKO", "got alarm... " + intentAction);
			if (intentAction.equals(ACTION_ALARM)) { // alarm!!!
				String title = intent.getStringExtra(EXTRA_TITLE);
				String message = intent.getStringExtra(EXTRA_MESSAGE);
				nnkAndroidPlugin.showNotification(context, ALARM_NOTI_ID, title, message);
			} else {
				// for GCM
		        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
		        // Every action other than the alarm is classified by GoogleCloudMessaging; only
		        // the plain message type is tested, and nothing is posted for it.
		        String messageType = gcm.getMessageType(intent);
		        if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
		        	// message payloads are not handled
		        }
			}
		}
	}
}
