/*
 * Loads remote images with two caches: a URL-keyed map of soft references to decoded drawables,
 * and files under the SD path's /app/friendhead_image/ directory. On a memory miss, loadDrawable
 * and loadDrawable2 return null at once and start a plain thread. That thread calls
 * loadImageFromUrl, caches the result and posts it to a Handler, which passes it to the caller's
 * callback. The file loaders reuse a file already on disk, else download it, then decode it and
 * round its corners with Utils.getRCB.
 */
package com.cn.solnetro.android.teacher.util.application.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.util.Utils;
import com.cn.solnetro.android.teacher.util.application.file.SDFileUtils;
import com.cn.solnetro.android.teacher.util.application.http.HttpUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** 该类功能：实现异步加载图片   */
public class ImageLoader {
	
// 用于缓存图片对象的集合[默认原始类型]；下载线程和界面线程同时读写，用并发的Map
private ConcurrentHashMap<String, SoftReference<Drawable>> imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();
private ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 6, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

/** 清除缓存图片对象 */
public void clearCache(String imageUrl)
{
	// Only the memory entry goes; the file on disk stays, so the next load decodes it again
	// without downloading.
	imageCache.remove(imageUrl);
}
/** 清除所有缓存图片，默认为原始形式图片  */
public void clearAllCache()
{
	imageCache.clear();
}

/**
 * Returns a cached drawable synchronously; otherwise returns null and later hands the result,
 * possibly null, to imageCallback.
 */
public Drawable loadDrawable(final String imageUrl, final View iv, final ImageCallback imageCallback)
{
	// 判断缓存中是否已经存在该图片
	if (imageCache.containsKey(imageUrl)) 
	{
		SoftReference<Drawable> softReference = imageCache.get(imageUrl);
		// The soft reference may have been cleared by the garbage collector or may hold null from
		// a failed load; either way control falls through and the image is fetched again.
		Drawable drawable = softReference.get();
		if (drawable != null)
		{
			return drawable;
		}
	}
	
	// Bound to the calling thread's Looper, so that thread must have one, normally the UI thread;
	// the callback then runs there and may touch views.
	final Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message message) 
		{
			imageCallback.imageLoaded((Drawable) message.obj, iv, imageUrl);
		}
	};
	
	new Thread(new Runnable() 
	{
		public void run() 
		{
			Drawable drawable = loadImageFromUrl(imageUrl);
			// A failed load caches a reference to null, which the next call treats as a miss, so
			// the load is retried.
			imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
			Message message = handler.obtainMessage(0, drawable);
			handler.sendMessage(message);
		}
	}).start();
	
	return null;
}

/** 通过URL加载网络图片，给参数ImageView设置图片，如果没有网络就会设置默认图标 */
public void LoadImage(final String url, final ImageView iv)
{
	if (iv.getImageMatrix() == null)
		iv.setImageResource(R.drawable.preinstall);
	
	Drawable cacheImage = loadDrawable(url, iv, new ImageCallback() 
	{
		public void imageLoaded(Drawable imageDrawable, View iv, String imageUrl) 
		{
			if (imageDrawable != null) 
			{
				((ImageView) iv).setImageDrawable(imageDrawable);// 换下前景的占位图
				iv.postInvalidate();
			}
		}
	});
	
	// On a cache miss the placeholder shows until the callback sets the downloaded image in its
	// place.
	if (cacheImage != null) 
	{
		// On a hit no thread was started, so the callback never fires and the image is set here
		// directly.
		iv.setImageDrawable(cacheImage);
		iv.invalidate();
	}
	else 
	{
		iv.setImageResource(R.drawable.unread_yao_qing_count_flag);
	}
}

/**
 * Unlike loadDrawable, it sets the image on a non-null iv itself: the foreground on a hit, the
 * background after a download. It gives the callback the preinstall drawable when the download
 * yields nothing.
 */
public Drawable loadDrawable2(final String imageUrl, final ImageView iv, final ImageCallback2 imageCallback, final Context context)
{
	// 判断缓存中是否已经存在该图片
	if (imageCache.containsKey(imageUrl)) 
	{
		SoftReference<Drawable> softReference = imageCache.get(imageUrl);
		Drawable drawable = softReference.get();
		if (drawable != null)
		{
			if(iv!=null)
				iv.setImageDrawable(drawable);
			return drawable;
		}
	}
	
	final Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message message) 
		{
			imageCallback.imageLoaded2((Drawable) message.obj, iv, imageUrl);
			if(iv!=null)
				iv.setBackgroundDrawable((Drawable) message.obj);
		}
	};
	
	new Thread(new Runnable() 
	{
		public void run() 
		{
			Drawable drawable = loadImageFromUrl(imageUrl);
			if (drawable == null) {
				drawable =  context.getResources().getDrawable(R.drawable.preinstall);
			}
			// The placeholder is cached like a real image, so later calls return it from memory
			// until clearCache(imageUrl) removes it.
			imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
			Message message = handler.obtainMessage(0, drawable);
			handler.sendMessage(message);
		}
	}).start();
	
	return null;
}

public Drawable loadImageFromUrl(final String url)
{
	String imgFName = "";
	String imgPathTemp = "";
	Drawable drawable = null;
	if(TextUtils.isEmpty(url)){
		return null;
	}
	imgFName = url.substring(url.lastIndexOf("/") + 1);
	int p = imgFName.lastIndexOf(".");
	if(p != -1){
		imgFName = imgFName.substring(0, p);
	}else{
		return null;
	}
	imgPathTemp = SDFileUtils.getSDPath() + "/app/friendhead_image/";
	SDFileUtils.createDir(imgPathTemp);
	try{
		File fRunTemp = new File(imgPathTemp, imgFName);
        // An existing file is reused with no network request; if that path is a directory, the
        // else branch decodes nothing and null is returned.
        if (!fRunTemp.exists() && !fRunTemp.isDirectory())
        {
        	byte[] b = HttpUtils.getInstance().httpImageGet(url);
			if (b != null && b.length != 0){
				InputStream bais = new ByteArrayInputStream(b);
				OutputStream fos =  null;
				try {
					fos = new FileOutputStream(fRunTemp);
				    byte[] bs = new byte[4096];
				    for (int i = 0; (i = bais.read(bs)) !=-1;){
				    	fos.write(bs, 0, i);
				    }
				    fos.flush();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}finally {
					try {
						if(fos != null){
							fos.close();
						}
						if(bais != null){
							bais.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
        		Bitmap bt= BitmapFactory.decodeFile(fRunTemp.getAbsolutePath());
        		// The corner radius is one eighth of the width, e.g. 25 for a 200-pixel-wide
        		// bitmap.
        		drawable = new BitmapDrawable(com.cn.solnetro.android.teacher.util.Utils.getRCB(bt,bt.getWidth()/8));
			}
		} else {
			Bitmap bt= BitmapFactory.decodeFile(fRunTemp.getAbsolutePath());
			if(bt!=null)
				drawable = new BitmapDrawable(com.cn.solnetro.android.teacher.util.Utils.getRCB(bt,bt.getWidth()/8));
		}
	}catch (Exception e){
      e.printStackTrace();
	}
	return drawable;
}

//转位图
public Bitmap loadImagFromUrl(final String url)
{
	// Bitmap variant using the same file name and directory, but it downloads through
	// saveUrlToFile; an empty url ends as a name without a dot and returns null.
	String imgFName = "";
	String imgPathTemp = "";
	Bitmap bt = null;
	if(url!=null){
		imgFName = url.substring(url.lastIndexOf("/") + 1);
		int p = imgFName.lastIndexOf(".");
		if(p != -1){
			imgFName = imgFName.substring(0, p);
		}else{
			return null;
		}
		imgPathTemp = SDFileUtils.getSDPath() + "/app/friendhead_image/";
		SDFileUtils.createDir(imgPathTemp);
		try{
			File fRunTemp = new File(imgPathTemp, imgFName);
	        // && binds tighter than ||, so a download runs when the file is missing and not a
	        // directory, or when it exists but is empty.
	        if (!fRunTemp.exists() && !fRunTemp.isDirectory() || fRunTemp.length() == 0){
	            saveUrlToFile(url, fRunTemp);
	            bt = BitmapFactory.decodeFile(fRunTemp.getAbsolutePath());
			} else {
				bt = BitmapFactory.decodeFile(fRunTemp.getAbsolutePath());
			}
		}catch (Exception e){
			bt = null;
	        e.printStackTrace();
		}
		// Rounding sits after the try, so a failed decode skips it and null is returned.
		if(bt!=null)
			bt = Utils.getRCB(bt,bt.getWidth()/8);
	}
	return bt;
}

/**
 * The extension stays in the file name, so "photo.jpg" is stored apart from the "photo" file the
 * other loaders use, and the image is returned unrounded.
 */
public Drawable loadImageFromUrl(Context con ,final String url, String sacePath)
{
	Drawable d = null;
	String imgFName = "";
	String imgPathTemp = "";
	if(url==null){
		return null;
	}
	imgFName = url.substring(url.lastIndexOf("/") + 1);
	imgPathTemp = SDFileUtils.getSDPath() + "/app/friendhead_image/";
	SDFileUtils.createDir(imgPathTemp);
	try{
		File fRunTemp = new File(imgPathTemp, imgFName);
        if (!fRunTemp.exists() && !fRunTemp.isDirectory())
        {
            saveUrlToFile(url, fRunTemp);
    		d = Drawable.createFromPath(fRunTemp.toString());
		} else {
			d = Drawable.createFromPath(fRunTemp.toString());
		}
	}catch (Exception e){
		d = null;
        e.printStackTrace();
	}
	return d;
}

/** 把url的内容存到file；读写出错时也关闭两个流 */
private static void saveUrlToFile(String url, File file) throws IOException
{
	// Opening the file truncates it first, so a failed download leaves an empty or partial file;
	// only loadImagFromUrl fetches again, and only when the file is empty.
	FileOutputStream fos = new FileOutputStream(file);
	InputStream is = null;
	try {
		is = new URL(url).openStream();
		int data = is.read();
		while (data != -1)
		{
			fos.write(data);
			data = is.read();
		}
	} finally {
		fos.close();
		if (is != null)
			is.close();
	}
}

// 对外界开放的回调接口
public interface ImageCallback 
{
	// 注意 此方法是用来设置目标对象的图像资源
	public void imageLoaded(Drawable imageDrawable, View iv, String imageUrl);
}

// 对外界开放的回调接口
public interface ImageCallback2 
{
	// 注意 此方法是用来设置目标对象的图像资源
	public void imageLoaded2(Drawable imageDrawable, ImageView iv, String imageUrl);
}
}
