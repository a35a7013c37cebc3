/*
 * Shows one video's picture, name, description and required points from intent extras, with a
 * single button whose text decides the action. Text ending with the watch marker opens
 * PlayBookActivity with the URL and name. Text ending with the buy marker posts a purchase request
 * carrying the video id and the stored token. The JSON reply goes to a handler that checks the
 * Success and Data flags, shows a toast, and closes the screen on a confirmed purchase.
 */
package com.cn.solnetro.android.teacher.ui.sub;

import com.cn.solnetro.android.teacher.util.ConfigAddress;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.util.application.date.SharePrefrenceUtil;
import com.cn.solnetro.android.teacher.util.application.image.LoadingManager;
import com.cn.solnetro.android.teacher.util.application.load.TipsToast;
import com.cn.solnetro.android.teacher.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceVideoDetail extends BaseActivity implements OnClickListener {

	TextView bookdeatil;
	TextView booksoren;
	TextView bookname;
	TextView buyvideo;
	String video_pic;
	String video_name;
	String video_url;
	String isbuy;
	String video_id;
	String book_score; // 分数
	String bookdeatils;
	String token;

	@Override
	protected void onCreates() {
		setContentView(R.layout.resourcevideodetail);
		setFinishOnTouchOutside(true);
		// All extras are read here, before findViewById fills the views from them; any missing
		// extra stays null.
		video_url = this.getIntent().getStringExtra("video_url");
		isbuy = this.getIntent().getStringExtra("isbuy");
		video_id = this.getIntent().getStringExtra("video_id");
		video_name = this.getIntent().getStringExtra("video_name");
		video_pic = this.getIntent().getStringExtra("video_pic");
		book_score = this.getIntent().getStringExtra("book_score");
		bookdeatils = this.getIntent().getStringExtra("bookdeatil");
		// If no token was saved, an empty one is used and sent unchanged by buyVideo.
		token = SharePrefrenceUtil.instance(getApplicationContext()).getString("token", "");
	}

	@Override
	protected void findViewById() {
		buyvideo = (TextView) this.findViewById(R.id.book_detail_buy);
		buyvideo.setOnClickListener(this);
		ImageView videourl = (ImageView) this
				.findViewById(R.id.book_detail_image);
		ImageLoader.getInstance().displayImage(video_pic, videourl,
				LoadingManager.getDataRounds());
		bookdeatil = (TextView) this.findViewById(R.id.book_detail_bookremark);
		booksoren = (TextView) this.findViewById(R.id.book_detail_score);
		bookname = (TextView) this.findViewById(R.id.book_detail_tvname);
		// The "" prefix turns a null name into the text "null" instead of throwing.
		bookname.setText("" + video_name);
		if (bookdeatils != null) {
			bookdeatil.setText("" + bookdeatils);
		}else{
			bookdeatil.setText("");
		}

		// A missing score is shown as 0 points, so this label never reads "null".
		if (book_score == null) {
			booksoren.setText("所需积分" + 0);
		} else {
			booksoren.setText("所需积分" + book_score);
		}

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void init() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.book_detail_buy:
			// The button's own text is the only state that picks the action; text ending in
			// neither marker does nothing.
			String bookname = buyvideo.getText().toString().trim();
			
			if (bookname.endsWith("【点击观看】")) {
				Intent intents = new Intent(getApplicationContext(),
						PlayBookActivity.class);
				intents.putExtra("video_id", video_id);
				intents.putExtra("video_url", video_url);// 播放地址
				intents.putExtra("video_name", video_name);
				startActivity(intents);
				
			} else if (bookname.endsWith("【点击购买】")) {
				buyVideo(video_id);
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Only code 401 is handled. A reply whose Success is false shows nothing. A reply missing
	 * either key throws JSONException, which is printed, and also shows nothing.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 401:
				JSONObject jeson=(JSONObject) msg.obj;
				try {
					boolean flages1=jeson.getBoolean("Success");
					if(flages1){
						boolean falgese2 = jeson.getBoolean("Data");
						if(falgese2){
							TipsToast.makeText_2(getApplicationContext(), "购买成功", 3000).show();
							// The label is switched to the watch marker, but finish follows right
							// away, so the change lasts only until the screen closes.
							buyvideo.setText("【点击观看】");
							finish();
						}else{
							TipsToast.makeText_2(getApplicationContext(), "购买失败", 3000).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};
	
	private void buyVideo(String id) {
		AsyncHttpClient client = new AsyncHttpClient();
		// The id and token are joined with "&", so they extend whatever query ConfigAddress.Buy
		// already carries, and neither is URL-encoded.
		String address=ConfigAddress.Buy+"&id="+id+"&token=" + token;
		client.post(address, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// A failed request only reaches the superclass, so the user gets no message.
				super.onFailure(statusCode, headers, throwable,
						errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Message msg = Message.obtain();
				msg.obj = response;
				msg.what = 401;
				// handleMessage is called directly instead of being sent through the handler's
				// queue, so it runs inside this response callback.
				handler.handleMessage(msg);
			}

		});

	}

}
