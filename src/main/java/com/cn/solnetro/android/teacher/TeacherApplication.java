/*
 * Sets up the shared Universal Image Loader instance with its default configuration once, when the
 * application process starts, before any screen loads images.
 */
package com.cn.solnetro.android.teacher;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class TeacherApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

}
