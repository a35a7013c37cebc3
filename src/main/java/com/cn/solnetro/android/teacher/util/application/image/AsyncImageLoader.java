/*
 * Downloads an image on a new background thread for each call and delivers the Drawable to the
 * callback on the main thread.
 */
package com.cn.solnetro.android.teacher.util.application.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.InputStream;
import java.net.URL;

/** 异步加载网络图片，回调在主线程 */
public class AsyncImageLoader {

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		// Bound to the main looper, so the callback runs on the UI thread whatever thread called
		// loadDrawable.
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
			}
		};
		new Thread(new Runnable() {
			public void run() {
				Drawable drawable = null;
				try {
					InputStream is = new URL(imageUrl).openStream();
					drawable = Drawable.createFromStream(is, "src");
					is.close();
				} catch (Exception e) {
					// Any failure leaves drawable null, and the callback still runs with null.
					e.printStackTrace();
				}
				handler.sendMessage(handler.obtainMessage(0, drawable));
			}
		}).start();
		// Always null; the image arrives only through imageCallback.
		return null;
	}

}
