// Stand-in for Google's push service, which is not rebuilt here: only the members the project calls.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

public class GoogleCloudMessaging {
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type == null ? MESSAGE_TYPE_MESSAGE : type;
	}

	public String register(String senderId) throws IOException {
		if (senderId == null || senderId.isEmpty())
			throw new IOException("INVALID_SENDER");
		// Built locally, unlike the real service, which fetches the id from Google's servers.
		return context.getPackageName() + ":" + senderId;
	}
}
