// Stand-in for afinal's net.tsz.afinal.FinalBitmap (afinal 0.5): loads and shows images by handing on to
// universal-image-loader (initialised by the app's Application class).
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FinalBitmap {

	private static FinalBitmap instance;
	private final Context context;

	private FinalBitmap(Context context) {
		this.context = context;
	}

	public static synchronized FinalBitmap create(Context ctx) {
		if (instance == null) {
			instance = new FinalBitmap(ctx.getApplicationContext());
		}
		return instance;
	}

	public void display(View imageView, String uri) {
		// A View that is not an ImageView throws ClassCastException here and in the other display,
		// whereas afinal's FinalBitmap shows the image as that view's background.
		ImageLoader.getInstance().displayImage(uri, (ImageView) imageView);
	}

	public void display(View imageView, String uri, Bitmap loadingBitmap, Bitmap failBitmap) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(new BitmapDrawable(context.getResources(), loadingBitmap))
				.showImageOnFail(new BitmapDrawable(context.getResources(), failBitmap))
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(uri, (ImageView) imageView, options);
	}

	public void clearMemoryCache() {
		ImageLoader.getInstance().clearMemoryCache();
	}
}
