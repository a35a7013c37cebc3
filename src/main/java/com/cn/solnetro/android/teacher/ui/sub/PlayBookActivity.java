/*
 * Plays a video from the "video_url" extra on a SurfaceView using a MediaPlayer. init creates the
 * player and registers a surface callback. Once the surface exists, the callback binds the player
 * to it and prepares the stream asynchronously, and playback starts when preparation finishes.
 * onPause stops and releases the player and clears the field, and the next surfaceCreated builds a
 * new one, so each return to the screen starts the stream from its beginning.
 */
package com.cn.solnetro.android.teacher.ui.sub;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.widget.BaseActivity;

import java.io.IOException;

/**
 * 通过 SurfaceView 和 MediaPlayer 播放视频，暂停时停止并释放播放器
 */
public class PlayBookActivity extends BaseActivity implements
		OnClickListener {

	private ImageView back;
	private TextView title;
	private SurfaceView playView;
	private MediaPlayer player;
	private SurfaceHolder holder;
	private Intent intent;
	private String bookname;
	MediaController mController;
	VideoView video;

	@Override
	protected void onCreates() {
		setContentView(R.layout.play_book_activity);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) this.findViewById(R.id.actionbar_left_image);
		back.setOnClickListener(this);
		title = (TextView) this.findViewById(R.id.titlebar_homeid);
		playView = (SurfaceView) this.findViewById(R.id.play_book);
		// The holder is kept for init, which attaches the surface callback to it, so init needs
		// this method to have run first.
		holder = playView.getHolder();
	}

	private String video_url;

	@Override
	protected void init() {
		
		intent = this.getIntent();
		if (intent != null) {
			bookname = intent.getStringExtra("video_name");
			video_url = intent.getStringExtra("video_url");
			player = new MediaPlayer();
			holder.setKeepScreenOn(true);
			// Playback cannot begin here because the surface may not exist yet; the callback
			// defers it to surfaceCreated and carries the URL captured now.
			holder.addCallback(new SurfaceListenner(video_url));
			
		}
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left_image:
			finish();
			break;
		default:
			break;
		}

	}

	private class SurfaceListenner implements SurfaceHolder.Callback {
		private String url;

		public SurfaceListenner(String url) {
			this.url = url;

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			if (player == null) {// 暂停时已释放，回到界面时重新创建
				player = new MediaPlayer();
			}
			playM3u8(player, url, holder);
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

		}

	}

	/**
	 * setDataSource is only accepted on a fresh player. That holds here because every call
	 * receives a player just created, either in init or in surfaceCreated after onPause released
	 * the previous one. Any exception is printed, and playback simply does not start.
	 */
	private void playM3u8(MediaPlayer player, String uri, SurfaceHolder holder) {
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			player.setDataSource(uri);
			player.setDisplay(holder);
			// 在后台准备，准备好后开始播放
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			// prepareAsync returns at once, so a slow network stream does not block the UI thread;
			// the prepared listener starts playback later.
			player.prepareAsync();
		} catch (IllegalArgumentException e) {

			e.printStackTrace();
		} catch (SecurityException e) {

			e.printStackTrace();
		} catch (IllegalStateException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		if (player != null) {// 播放与否都释放，界面重建时再创建
			if (player.isPlaying()) {
				player.stop();
			}
			// After release the field is set to null, which is the signal surfaceCreated checks
			// before building a replacement.
			player.release();
			player = null;
		}
		super.onPause();
	}

}
