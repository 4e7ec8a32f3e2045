package com.ralrolix;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/** Registers with GCM on a thread of its own: registration blocks on the network. */
public class nnkGCMRegistrar {
	public static void register(final Context context, final String senderId) {
		new Thread() {
			@Override
			public void run() {
				try {
					String regId = GoogleCloudMessaging.getInstance(context).register(senderId);
					Log.d("NENEKO", "registration id: " + regId);
				} catch (IOException e) {
					Log.d("NENEKO", "registration refused: " + e.getMessage());
				}
			}
		}.start();
	}
}
