/*
 * Backs the teacher–parent chat list. Each MessageInforEntity2 becomes a row inflated from the
 * receive layout when its sender differs from the stored parent_id, and from the send layout
 * otherwise. The row shows text, a remote image through FinalBitmap, or an audio button. The
 * constructor starts two avatar downloads whose results come back through the handler, which
 * rounds them and refreshes the list; until then avatars load straight from their URLs. Audio
 * playback shares the static mPlayer and ISPLAYINGAUDIO flag, so a tap while any clip plays stops
 * it instead of starting another.
 */
package com.cn.solnetro.android.teacher.adapter;

import com.cn.solnetro.android.teacher.util.ConfigAddress;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.entity.MessageInforEntity2;
import com.cn.solnetro.android.teacher.task.DownloadImageTask2;
import com.cn.solnetro.android.teacher.task.DownloadImageTask3;
import com.cn.solnetro.android.teacher.ui.chat.ChatShowImage;
import com.cn.solnetro.android.teacher.util.FileTools;
import com.cn.solnetro.android.teacher.util.application.date.SharePrefrenceUtil;

import java.io.IOException;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 老师与家长的即时聊天界面的Adapter
 * 
 */
public class ChatMessageItemAdapter extends BaseAdapter {
	public static final String LOG = "ChatMessageItemAdapter";
	/*
	 * 常量
	 */
	public static final int TEACHERTAG = 1;
	/**
	 * Passed to DownloadImageTask3 and returned in msg.arg1, so the handler knows which avatar
	 * field a downloaded bitmap belongs to.
	 */
	public static final int CHILDTAG = 2;
	/**
	 * 文本
	 */
	public static int TYPE_TEXT = 0;
	/**
	 * 图片
	 */
	public static int TYPE_IMAGE = 1;
	/**
	 * 语音
	 */
	public static int TYPE_AUDIO = 2;
	/**
	 * 正在播放语音
	 */
	public static int ISPLAYINGAUDIO = 0;
	/*
	 * 变量
	 */
	private LayoutInflater inflater = null;
	private List<MessageInforEntity2> data;
	/**
	 * Values returned by getItemViewType; getViewTypeCount returns 2 to match these two kinds.
	 */
	private int RECEIVE_MSG = 1;
	private int SEND_MSG = 0;
	private Bitmap teacherBitmap = null;
	private Bitmap childBitmap = null;
	/**
	 * Directory for images saved by long press; each file is named imageName plus the current
	 * milliseconds plus ".jpg", for example jsy_parent_chat_<millis>.jpg.
	 */
	private String imagePath = Environment.getExternalStorageDirectory()
			+ "/jiayuanshu/photo";
	private String imageName = "jsy_parent_chat_";
	private String parentHead;
	/**
	 * Compared with each message's getSend_user(): equal means the parent's own message (send
	 * layout and child avatar), anything else means a received message.
	 */
	private int parentID;
	private String teacherHead;
	private FinalBitmap tool;

	/**
	 * 语音动画
	 */
	public static AnimationDrawable send_audio_anim;
	/**
	 * Static, so every adapter instance and every row share these two animations; each constructor
	 * reloads them.
	 */
	public static AnimationDrawable receive_audio_anim;
	/**
	 * 媒体播放器，用于播放听到的语音
	 */
	public static MediaPlayer mPlayer;
	private Context context;

	/**
	 * 构造函数
	 * 
	 * @param data
	 *            信息列表
	 */
	public ChatMessageItemAdapter(Context context,
			List<MessageInforEntity2> data) {
		super();
		this.context = context;
		this.data = data;
		parentHead = SharePrefrenceUtil.instance(this.context).getString(
				"child_head", "");
		parentID = SharePrefrenceUtil.instance(this.context).getInt("parent_id");
		teacherHead = SharePrefrenceUtil.instance(this.context).getString(
				"teacherHead"); // 取出教师头像
		inflater = LayoutInflater.from(this.context);
		send_audio_anim = (AnimationDrawable) this.context.getResources()
				.getDrawable(R.anim.send_audio_playing);
		receive_audio_anim = (AnimationDrawable) this.context.getResources()
				.getDrawable(R.anim.receive_audio_playing);
		// 动态加载用户头像
		tool = FinalBitmap.create(context);
		tool.clearMemoryCache(); // 清理所有内存，防止出现OOM
		// Downloads run asynchronously and report back to the handler with code 88 (bitmap) or 87
		// (failure).
		new DownloadImageTask3(this.handler, parentHead, CHILDTAG)
				.execute(""); // 下载家长头像
		Log.i(LOG, "家长头像：" + parentHead);
		new DownloadImageTask3(this.handler, teacherHead, TEACHERTAG)
				.execute(""); // 下载教师头像
		Log.i(LOG, "教师头像：" + teacherHead);
	}

	/**
	 * 处理异步操作
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 88 carries the downloaded bitmap in obj and the CHILDTAG or TEACHERTAG value in
			// arg1; the rounded copy replaces the raw-URL avatar on the next refresh.
			case 88:
				Bitmap bitmap = (Bitmap) msg.obj;
				int tag = msg.arg1;
				// 生成圆形头像
				switch (tag) {
				case ChatMessageItemAdapter.CHILDTAG:
					childBitmap = FileTools.toRoundBitmap(bitmap);
					break;
				case ChatMessageItemAdapter.TEACHERTAG:
					teacherBitmap = FileTools.toRoundBitmap(bitmap);
					break;
				default:
					break;
				}
				// The downloaded bitmap is recycled once the rounded copy exists, so it must not
				// be drawn anywhere afterwards.
				bitmap.recycle(); // 回收没用的头像
				// 更新适配器的数据
				ChatMessageItemAdapter.this.notifyDataSetChanged();
				break;
			case 87:
				Toast.makeText(ChatMessageItemAdapter.this.context, "设置圆形头像失败",
						Toast.LENGTH_SHORT).show();
				break;
			// Codes 90 and 89 come from the DownloadImageTask2 started by the long-press save,
			// with the saved path in obj on success.
			case 90: // 保存图片成功
				String image_path = (String) msg.obj; // 保存相片的路径
				Toast.makeText(ChatMessageItemAdapter.this.context,
						"保存图片成功，路径为：" + image_path, Toast.LENGTH_SHORT).show();
				break;
			case 89: // 保存图片失败
				Toast.makeText(ChatMessageItemAdapter.this.context, "保存图片失败",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ChatItemHolder item = null;
		MessageInforEntity2 message = data.get(position); // 取出信息实体
		// A holder is built only for a freshly inflated view; a recycled view keeps the layout it
		// was inflated with, and ListView picks recycled views by getItemViewType.
		if (v == null) {
			item = new ChatItemHolder();
			if (message.getSend_user() != parentID) { // 收到的信息
				v = inflater.inflate(R.layout.chat_receive_message_item, null);
			} else { // 发送的信息
				v = inflater.inflate(R.layout.chat_send_message_item, null);
			}
			// 获取控件
			item.timeTextView = (TextView) v.findViewById(R.id.tv_time);
			item.userImageView = (ImageView) v
					.findViewById(R.id.iv_user_image);
			item.contentTextView = (TextView) v.findViewById(R.id.tv_content);
			item.contentImageView = (ImageView) v
					.findViewById(R.id.image_content);
			item.contentAudioView = (ImageView) v
					.findViewById(R.id.audio_content);
			v.setTag(item);
		} else {
			item = (ChatItemHolder) v.getTag();
		}
		/*
		 * 设置内容
		 */
		// 时间
		item.timeTextView.setVisibility(View.GONE); // 暂时去掉显示时间
		// 类型
		int type = message.getType();
		// Type codes here are the literals 1 text, 2 image, 3 audio. Each case sets all three
		// content views because recycled rows may carry another type's visibility; the default
		// branch leaves them as they were.
		switch (type) {
		case 1:
			item.contentTextView.setVisibility(View.VISIBLE);
			item.contentImageView.setVisibility(View.GONE);
			item.contentAudioView.setVisibility(View.GONE);
			item.contentTextView.setText(message.getChat_content()); // 内容
			break;
		case 2:
			item.contentImageView.setVisibility(View.VISIBLE);
			item.contentTextView.setVisibility(View.GONE);
			item.contentAudioView.setVisibility(View.GONE);
			try {
				// Chat content holds a path that is appended to ConfigAddress.addressips to form
				// the image URL.
				tool.display(item.contentImageView,
						ConfigAddress.addressips
								+ message.getChat_content());
			} catch (OutOfMemoryError e) {
				// On OutOfMemoryError only a toast is shown and the image view keeps whatever it
				// displayed before.
				Toast.makeText(context, "空间不足请关闭无用程序", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 3:
			item.contentAudioView.setVisibility(View.VISIBLE);
			item.contentTextView.setVisibility(View.GONE);
			item.contentImageView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// 头像
		if (message.getSend_user() != parentID) {
			// 接收方
			if (teacherBitmap == null) {
				tool.display(item.userImageView, teacherHead);
			} else {
				item.userImageView.setImageBitmap(teacherBitmap);
			}
		} else {
			// 发送方
			if (childBitmap == null) {
				tool.display(item.userImageView, parentHead);
			} else {
				item.userImageView.setImageBitmap(childBitmap);
			}
		}
		/*
		 * 给控件增加监听(主要是点击事件)
		 */
		addListenner(v, message, context);
		return v;
	}

	/**
	 * 添加监听事件
	 * 
	 * @param v
	 * @param message
	 */
	private void addListenner(View v, final MessageInforEntity2 message,
			final Context context) {
		// 事件监听
		int type = message.getType();
		// Captured by the listeners below; for type 2 it is the image path, for type 3 the audio
		// path, both relative to ConfigAddress.addressips.
		final String content = message.getChat_content();
		switch (type) {
		case 2:
			// 图片的监听事件
			v.findViewById(R.id.image_content).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showImage(content);
						}
					});
			// 添加图片长按监听 可以启动保存到本地的功能
			v.findViewById(R.id.image_content).setOnLongClickListener(
					new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							new AlertDialog.Builder(context).setTitle("家园树")
									.setItems(new String[] { "保存到手机" },
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													Log.i(LOG,
															"which=" + which);
													// 保存图片
													String imageName2 = imageName
															+ String.valueOf(System
																	.currentTimeMillis())
															+ ".jpg";
													new DownloadImageTask2(
															handler,
															ConfigAddress.addressips
																	+ content,
															imagePath,
															imageName2)
															.execute("");
												}
											}).setNegativeButton("取消", null)
									.show();
							return true;// 长按已处理，不再当作点击打开大图
						}
					});
			break;
		case 3:
			// 语音的监听事件
			v.findViewById(R.id.audio_content).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The flag is static, so it reflects any clip playing in any row; 0
							// starts this clip, 1 stops the current one.
							if (ISPLAYINGAUDIO == 0) { // 没有播放
								// 开始播放
								playAudio(
										content,
										(message.getSend_user() != parentID) ? 1
												: 0, (ImageView) v);
								// playAudio leaves mPlayer null when setting the data source threw
								// IOException.
								if (mPlayer == null) { // 无法播放，不显示播放中
									return;
								}
								if (message.getSend_user() != parentID) {
									// 收到的语音 左侧
									v.setBackgroundDrawable(ChatMessageItemAdapter.receive_audio_anim);
									receive_audio_anim.start(); // 开始动画
								} else if (message.getSend_user() == parentID) {
									// 发送的语音 右侧
									v.setBackgroundDrawable(ChatMessageItemAdapter.send_audio_anim);
									send_audio_anim.start(); // 开始动画
								}
								Log.i(LOG, "开始动画");
								// Set only after playback was started and the animation shown; the
								// completion listener and stopAudio paths reset it to 0.
								ChatMessageItemAdapter.ISPLAYINGAUDIO = 1;
							} else if (ISPLAYINGAUDIO == 1) { // 正在播放
								stopAudio(); // 停止播放
								if (message.getSend_user() != parentID) {
									// 收到的语音 左侧
									receive_audio_anim.stop(); // 停止动画
									v.setBackgroundResource(R.drawable.receiveaudio3); // 引用静止动画
								} else if (message.getSend_user() == parentID) {
									// 发送的语音 右侧
									send_audio_anim.stop(); // 停止动画
									v.setBackgroundResource(R.drawable.send_audio_playing3);
								}
								ChatMessageItemAdapter.ISPLAYINGAUDIO = 0;
							}

						}
					});
			break;
		default:
			break;
		}
	}

	/**
	 * 显示图片
	 * 
	 * @param path
	 *            图片路径
	 */
	private void showImage(String path) {
		Intent showImage = new Intent(context, ChatShowImage.class);
		showImage.putExtra("picture_path", path);
		context.startActivity(showImage);
	}

	/**
	 * 播放听到的录音
	 * 
	 * @param path
	 *            录音路径
	 * @param isReceive
	 *            是接收的录音
	 * @param v
	 *            按钮控件
	 */
	private void playAudio(String path, final int isReceive, final ImageView v) {
		// A new player is created on every play; onPrepared starts it after prepareAsync, and the
		// completion listener releases it, clears mPlayer, restores the still background and
		// resets the flag.
		mPlayer = new MediaPlayer();
		try {
			Log.i(LOG, ConfigAddress.addressips + path);
			mPlayer.setDataSource(context,
					Uri.parse(ConfigAddress.addressips + path));
			// 在后台准备，准备好后播放；准备出错时播放器转到下面的完成回调
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			mPlayer.prepareAsync();
		} catch (IOException e) {
			Log.i(LOG, "播放录音失败");
			mPlayer.release();
			mPlayer = null;
			ISPLAYINGAUDIO = 0;
			return;
		}
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// 释放资源
				mp.release();
				Log.i(LOG, "录音播放完毕，释放资源");
				mPlayer = null;
				// 停止动画
				Log.i(LOG, "停止动画");
				if (isReceive == 1) {
					ChatMessageItemAdapter.receive_audio_anim.stop(); // 停止动画
					v.setBackgroundResource(R.drawable.receiveaudio3); // 引用静止动画
				} else if (isReceive == 0) {
					send_audio_anim.stop(); // 停止动画
					v.setBackgroundResource(R.drawable.send_audio_playing3);
				}
				ChatMessageItemAdapter.ISPLAYINGAUDIO = 0;
			}
		});
	}

	/**
	 * 停止播放录音
	 */
	private void stopAudio() {
		// isPlaying() is checked before stop(); a player still preparing is released without
		// stopping.
		if (mPlayer != null) {// 还在准备的也释放
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		MessageInforEntity2 entity = data.get(position);
		// Uses the same parentID comparison as getView: 1 for received, 0 for sent.
		return entity.getSend_user() != parentID ? RECEIVE_MSG : SEND_MSG;
	}

	/**
	 * 对话框聊天内容的控件缓存
	 * 
	 */
	private class ChatItemHolder {
		private TextView timeTextView;
		private TextView contentTextView;
		private ImageView userImageView;
		private ImageView contentImageView;
		private ImageView contentAudioView;
	}

	/**
	 * 增加一个即时消息
	 * 
	 * @param msg
	 *            消息实体
	 */
	public void addChatMessage(MessageInforEntity2 msg) {
		// The list given to the constructor is held directly, so this also adds to the caller's
		// list.
		data.add(msg);
		notifyDataSetChanged(); // 通知更新
	}

}
