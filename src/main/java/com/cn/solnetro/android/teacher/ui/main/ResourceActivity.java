/*
 * Shows three switchable lists of teaching resources: two paged lists loaded from the server, and
 * one fixed list built locally. getMarketBooks and getMyClassBooks post a page request carrying
 * the stored token. Their success callbacks pass the raw response text to handler as message 401
 * or 402. The handler parses the JSON, appends the entries to marketBooks or myClassBooks,
 * rebuilds the adapter and restores the last recorded scroll row. Pull-to-refresh resets the page
 * counter and clears the list before fetching, while load-more raises the counter so pages
 * accumulate; onClick chooses which list is visible.
 */
package com.cn.solnetro.android.teacher.ui.main;

import com.cn.solnetro.android.teacher.util.ConfigAddress;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.adapter.OtherAdapter;
import com.cn.solnetro.android.teacher.adapter.ResourceAdapter;
import com.cn.solnetro.android.teacher.entity.ResourceEntity;
import com.cn.solnetro.android.teacher.ui.sub.ResourceVideoDetail;
import com.cn.solnetro.android.teacher.ui.sub.VideoPlayActivity;
import com.cn.solnetro.android.teacher.util.Tools;
import com.cn.solnetro.android.teacher.util.application.date.SharePrefrenceUtil;
import com.cn.solnetro.android.teacher.util.application.load.LoadingDialog;
import com.cn.solnetro.android.teacher.widget.BaseActivity;
import com.cn.solnetro.android.teacher.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the page counters, entry lists and scroll positions that the listeners, the network
 * callbacks and handler all share. List contents change only inside handleMessage or inside
 * runnables posted to handler.
 */
public class ResourceActivity extends BaseActivity implements View.OnClickListener {
	
	// 超市课程
	XListView gridviewsuper;
	/**
	 * First visible row of the market list, recorded when scrolling stops. It is reapplied with
	 * setSelection after each page is appended, so rebuilding the adapter does not jump back to
	 * the top.
	 */
	int gridviewsuper_currentMenuInfo;
	// 我的课程
	XListView gridviewmeclass;
	/**
	 * Same scroll memory for the my-class list, set by its own scroll listener and read in message
	 * 402.
	 */
	int gridviewmeclass_currentMenuInfo;
	// 其他
	ListView gridviewotherreoues;

	/**
	 * The three buttons act as one tab strip; onClick gives exactly one of them a focused
	 * background.
	 */
	Button supermarketclass, myclass, resource;
	ImageView back;

	// 记录页码
	int index1 = 1, index2 = 1, index3 = 1;
	// 每页显示条目数
	int pageSize = 10;

	/**
	 * Both lists hold every page received so far. Refresh clears them and load-more only appends,
	 * so after three pages a list holds up to 30 entries in arrival order.
	 */
	List<ResourceEntity> marketBooks = new ArrayList<ResourceEntity>();
	List<ResourceEntity> myClassBooks = new ArrayList<ResourceEntity>();

	/**
	 * Null until init assigns this; the click listeners and the adapters built in handleMessage
	 * read it.
	 */
	private Context context;

	// 刷新时间
	SharedPreferences time;
	/**
	 * Kept as a field so the load-more runnables can commit a refresh time under a separate key
	 * for each list.
	 */
	SharedPreferences.Editor editor;

	/**
	 * Only created by loading(). The handler dismisses it when either list response arrives, and
	 * checks for null because responses can arrive when loading() was never called.
	 */
	LoadingDialog loadingDialog;

	@Override
	protected void onCreates() {
		setContentView(R.layout.resource);
	}

	// 初始化控件
	@Override
	protected void findViewById() {

		((TextView) findViewById(R.id.titlebar_homeid)).setText(R.string.resource);

		gridviewsuper = (XListView) findViewById(R.id.listViewgradeeventsuper);
		gridviewmeclass = (XListView) findViewById(R.id.listViewgradeeventmeclass);
		gridviewotherreoues = (ListView) findViewById(R.id.listViewgradeeventotherreoues);
		back = (ImageView) findViewById(R.id.actionbar_left_image);
		back.setOnClickListener(this);
		supermarketclass = (Button) findViewById(R.id.button1super);
		myclass = (Button) findViewById(R.id.buttonmyclass);
		resource = (Button) findViewById(R.id.button1other);

		myclass.setOnClickListener(this);
		supermarketclass.setOnClickListener(this);
		resource.setOnClickListener(this);

		// The market tab starts marked as selected; every later switch resets all three
		// backgrounds in onClick.
		supermarketclass.setBackgroundResource(R.drawable.btn_left_focused);

		// 刷新时间
		time = getApplicationContext().getSharedPreferences("time",
				Context.MODE_PRIVATE);
		editor = time.edit();

		// 超市
		gridviewsuper.setPullLoadEnable(true);
		gridviewsuper.setPullRefreshEnable(true);

		// 我班
		gridviewmeclass.setPullLoadEnable(true);
		gridviewmeclass.setPullRefreshEnable(true);

	}

	// 设置事件
	@Override
	protected void setListener() {

		gridviewsuper.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 获取item的数据
				ResourceEntity resource = (ResourceEntity) parent
						.getItemAtPosition(position);
				// Opens the detail page only when the tapped row yields an entity.
				if (resource != null) {
					Intent intents = new Intent(context,
							ResourceVideoDetail.class);
					intents.putExtra("video_url", resource.mobile_video_url);
					// Market entries always open with the purchase flag fixed to "否". The numeric
					// id and score are sent as strings.
					intents.putExtra("isbuy", "否");
					intents.putExtra("video_id", String.valueOf(resource.book_id));
					intents.putExtra("video_name", resource.book_name);
					intents.putExtra("video_pic", resource.book_pic);
					intents.putExtra("book_score", String.valueOf(resource.book_score));
					// 文章详情
					intents.putExtra("bookdeatil", resource.book_remark);
					startActivity(intents);
				}

			}
		});

		gridviewmeclass.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				ResourceEntity resource = (ResourceEntity) parent
						.getItemAtPosition(position);
				// My-class rows go straight to playback, passing only the mobile URL and the name.
				Intent intents = new Intent(context, VideoPlayActivity.class);
				intents.putExtra("video_url", resource.mobile_video_url);
				intents.putExtra("video_name", resource.book_name);
				startActivity(intents);

			}
		});
		// This listener stays in place until message 557 fills the list and installs its own.
		gridviewotherreoues.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intents = new Intent(context, ResourceVideoDetail.class);
				startActivity(intents);
			}
		});

		// 超市
		gridviewsuper.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// The reload runs 2000 ms later on handler. The page counter returns to 1 and the
				// list is emptied first, so the response fills it again from page one. Both
				// indicators stop as soon as the request is sent, not when the answer arrives.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {

						index2 = 1;
						marketBooks.clear();
						getMarketBooks(index2);
						gridviewsuper.stopLoadMore();
						gridviewsuper.stopRefresh();
					}
				}, 2000);

			}

			@Override
			public void onLoadMore() {

				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Each load-more requests the next page. After the first load index2 is 1,
						// so the first load-more asks for page 2 and appends its up to 10 entries
						// after the first ones.
						index2++;
						getMarketBooks(index2);
						gridviewsuper.stopLoadMore();

						// Stores the current time under this list's own key, then reads it back
						// straight away to label the list; "0" is only the default if the key is
						// absent.
						editor.putString("myFriendsRefreshTime47",
								Tools.getTime());
						editor.commit();
						gridviewsuper.setRefreshTime(time.getString(
								"myFriendsRefreshTime47", "0"));
					}
				}, 2000);
			}
		});

		// 我班原料
		gridviewmeclass.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Same reset-then-fetch sequence as the market refresh, using index3 and
						// myClassBooks.
						index3 = 1;
						myClassBooks.clear();
						getMyClassBooks(index3);
						gridviewmeclass.stopLoadMore();
						gridviewmeclass.stopRefresh();
					}
				}, 2000);

			}

			@Override
			public void onLoadMore() {

				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Advances the my-class page counter independently of the market one.
						index3++;
						getMyClassBooks(index3);
						gridviewmeclass.stopLoadMore();

						// Uses its own key, so the two lists show separate refresh times.
						editor.putString("myFriendsRefreshTime49",
								Tools.getTime());
						editor.commit();
						gridviewmeclass.setRefreshTime(time.getString(
								"myFriendsRefreshTime49", "0"));
					}
				}, 2000);
			}
		});

		// 超市滚动记录位置
		gridviewsuper.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 0 is SCROLL_STATE_IDLE, so the position is captured only once scrolling has come
				// to rest, not on every scroll frame.
				if (scrollState == 0) {
					gridviewsuper_currentMenuInfo = gridviewsuper
							.getFirstVisiblePosition();

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		// 我班滚动记录位置
		gridviewmeclass.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == 0) {
					gridviewmeclass_currentMenuInfo = gridviewmeclass
							.getFirstVisiblePosition();

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

	}

	// 初始化数据
	@Override
	protected void init() {
		// Assigned before the first requests, because their responses build adapters with context.
		// Both lists start at page 1, since index2 and index3 begin at 1.
		context = this;
		getMarketBooks(index2);
		getMyClassBooks(index3);
	}

	@Override
	public void onClick(View v) {
		// Switching tabs only changes visibility, so the two server lists keep their loaded
		// entries and scroll positions across switches.
		switch (v.getId()) {
		case R.id.button1super:
			supermarketclass.setBackgroundResource(R.drawable.btn_left_focused);
			myclass.setBackgroundResource(R.drawable.btn_middle_normal);
			resource.setBackgroundResource(R.drawable.btn_right_normal);
			gridviewsuper.setVisibility(View.VISIBLE);
			gridviewmeclass.setVisibility(View.GONE);
			gridviewotherreoues.setVisibility(View.GONE);
			break;
		case R.id.buttonmyclass:
			supermarketclass.setBackgroundResource(R.drawable.btn_left_normal);
			myclass.setBackgroundResource(R.drawable.btn_middle_focused);
			resource.setBackgroundResource(R.drawable.btn_right_normal);
			gridviewsuper.setVisibility(View.GONE);
			gridviewmeclass.setVisibility(View.VISIBLE);
			gridviewotherreoues.setVisibility(View.GONE);
			break;
		case R.id.button1other:
			supermarketclass.setBackgroundResource(R.drawable.btn_left_normal);
			myclass.setBackgroundResource(R.drawable.btn_middle_normal);
			resource.setBackgroundResource(R.drawable.btn_right_focused);
			// The fixed list is built only through message 557, and it is rebuilt on every tap of
			// this tab.
			handler.sendEmptyMessage(557);
			gridviewsuper.setVisibility(View.GONE);
			gridviewmeclass.setVisibility(View.GONE);
			gridviewotherreoues.setVisibility(View.VISIBLE);
			break;
		case R.id.actionbar_left_image:
			// The back arrow closes the activity.
			finish();
		default:
			break;
		}
	}

	/**
	 * Created with the activity on the main thread, so its messages and posted runnables run there
	 * too. The network callbacks hand their text here instead of touching views themselves.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 557:
				OtherAdapter other;
				// getData supplies a single locally built entry, so this case never waits on the
				// network.
				other = new OtherAdapter(getData(), getApplicationContext());
				gridviewotherreoues.setAdapter(other);

				gridviewotherreoues
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								ResourceEntity res = (ResourceEntity) parent
										.getItemAtPosition(position);
								// Opens the entry's video_url in whichever app handles ACTION_VIEW
								// for that URI.
								Uri uri = Uri.parse(res.video_url);
								Intent it = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(it);
							}
						});
				break;
			// 课程超市跟我班
			case 401:

				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}

				// msg.obj is the response text from getMarketBooks. The response must be an object
				// with a boolean Success and an array Data. A missing key or a wrong type throws
				// JSONException, which is printed. Entries parsed before the failing item stay in
				// marketBooks, but the adapter is not rebuilt.
				String content = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(content);
					boolean success = json.getBoolean("Success");
					// When Success is false nothing is appended and the current adapter stays as
					// it is.
					if (success) {
						JSONArray data = json.getJSONArray("Data");
						for (int i = 0; i < data.length(); i++) {
							ResourceEntity book = new ResourceEntity();
							JSONObject item = data.getJSONObject(i);
							book.book_id = item.getInt("book_id");
							book.school_id = item.getInt("school_id");
							book.book_name = item.getString("book_name");
							book.book_type = item.getString("book_type");
							book.book_subject = item
									.getString("book_subject");
							book.book_remark = item
									.getString("book_remark");
							book.book_score = item.getInt("book_score");
							book.video_url = item.getString("video_url");
							book.mobile_video_url = item
									.getString("mobile_video_url");
							book.publish_type = item
									.getString("publish_type");
							book.publisher = item.getInt("publisher");
							book.book_date = item.getInt("book_date");
							book.book_status = item
									.getString("book_status");
							book.book_pic = item.getString("book_pic");
							marketBooks.add(book);
						}

						// A fresh adapter is built over the whole accumulated list for each page.
						// setSelection then restores the row recorded by the scroll listener.
						ResourceAdapter marketAdapter = new ResourceAdapter(marketBooks,
								context);
						gridviewsuper.setAdapter(marketAdapter);
						gridviewsuper
								.setSelection(gridviewsuper_currentMenuInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 402:
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				// 处理消息
				String myClassContent = (String) msg.obj;
				try {
					// Parses the my-class response with the same field mapping and the same
					// failure behaviour as message 401.
					JSONObject json = new JSONObject(myClassContent);
					boolean success = json.getBoolean("Success");
					if (success) {
						JSONArray data = json.getJSONArray("Data");
						for (int i = 0; i < data.length(); i++) {
							ResourceEntity book = new ResourceEntity();
							JSONObject item = data.getJSONObject(i);
							book.book_id = item.getInt("book_id");
							book.school_id = item.getInt("school_id");
							book.book_name = item.getString("book_name");
							book.book_type = item.getString("book_type");
							book.book_subject = item
									.getString("book_subject");
							book.book_remark = item
									.getString("book_remark");
							book.book_score = item.getInt("book_score");
							book.video_url = item.getString("video_url");
							book.mobile_video_url = item
									.getString("mobile_video_url");
							book.publish_type = item
									.getString("publish_type");
							book.publisher = item.getInt("publisher");
							book.book_date = item.getInt("book_date");
							book.book_status = item
									.getString("book_status");
							book.book_pic = item.getString("book_pic");
							myClassBooks.add(book);
						}

						ResourceAdapter myClassAdapter = new ResourceAdapter(myClassBooks,
								context);
						gridviewmeclass.setAdapter(myClassAdapter);
						gridviewmeclass
								.setSelection(gridviewmeclass_currentMenuInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	// 超市
	private void getMarketBooks(int tag) {
		// The token comes from preferences, or is empty when absent. It is added with a leading &,
		// after whatever ConfigAddress.GetList already holds. For page 2 the added text is
		// "&pageIndex=2&pageSize=10&token=" followed by the token.
		final String token = SharePrefrenceUtil.instance(
				getApplicationContext()).getString("token", "");
		FinalHttp finalHttp = new FinalHttp();

		finalHttp.post(ConfigAddress.GetList+"&pageIndex=" + tag
				+ "&pageSize=" + pageSize + "&token=" + token,
				new AjaxCallBack<Object>() {

					// Failure only calls the base method, so no message reaches handler and the
					// market list stays as it was.
					public void onFailure(Throwable throwable, int errorNo,
							String strMsg) {
						super.onFailure(throwable, errorNo, strMsg);
					}

					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);
						// what 401 routes the response text to the market parsing branch.
						Message msg = Message.obtain();
						msg.obj = result.toString();
						msg.what = 401;
						handler.sendMessage(msg);
					}
				});
	}

	// 我班
	private void getMyClassBooks(int tag) {
		final String token = SharePrefrenceUtil.instance(
				getApplicationContext()).getString("token", "");
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(ConfigAddress.GetListByMe+"&pageIndex=" + tag
				+ "&pageSize=" + pageSize + "&token=" + token,
				new AjaxCallBack<Object>() {

					public void onFailure(Throwable throwable, int errorNo,
							String strMsg) {
						super.onFailure(throwable, errorNo, strMsg);
						// Logs the failure with an empty tag. As with the market request, nothing
						// is sent to handler.
						Log.w("", "---1111-----" + throwable.toString());
					}

					public void onSuccess(Object result) {
						super.onSuccess(result);
						Message msg = Message.obtain();
						msg.obj = result.toString();
						// what 402 routes the response text to the my-class parsing branch.
						msg.what = 402;
						handler.sendMessage(msg);

					}
				});
	}

	// 菊花
	public void loading() {
		// Kept in a field so the handler can dismiss it when a list response arrives.
		loadingDialog = new LoadingDialog(ResourceActivity.this);
		loadingDialog.show();
	}

	/**
	 * Builds the list shown by the third tab: one entry with a name, a link and an image, made
	 * without any request.
	 */
	private List<ResourceEntity> getData() {
		List<ResourceEntity> resources = new ArrayList<ResourceEntity>();
		ResourceEntity res = new ResourceEntity();
		res.book_name = "娃娃路";
		res.video_url = "http://www.wawalooo.com/mobile/download.html";
		// For this local entry, book_id holds a drawable resource id rather than a server book id.
		res.book_id = R.drawable.othersourcewwl;
		resources.add(res);
		return resources;

	}

}
