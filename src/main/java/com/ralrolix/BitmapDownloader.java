package com.ralrolix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads a picture on a thread of its own and hands the listener the bitmap, or null if none arrives.
 */
public class BitmapDownloader extends Thread {
	public interface DownloadCompleteListener {
		void OnDownloadComplete(Bitmap bitmap);
	}

	private final String url;
	private final DownloadCompleteListener listener;

	public BitmapDownloader(String url, DownloadCompleteListener listener) {
		this.url = url;
		this.listener = listener;
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		try (InputStream in = new URL(url).openStream()) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			Log.d("NENEKO", "download failed: " + e);
		}
		listener.OnDownloadComplete(bitmap);
	}
}
