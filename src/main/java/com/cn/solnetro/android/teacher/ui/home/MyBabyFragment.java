/*
 * Shows one child's day to a parent: attendance, name and age, daily care notes, school and class,
 * and a round head photo that can be replaced. onCreateView builds the views and starts four HTTP
 * posts that carry the saved token. Each callback parses the reply into a JSONObject and posts it
 * to the shared handler under a what code, so all view updates run in handleMessage. The photo
 * path runs choosePhoto, then onActivityResult (crop), then UpFileTask, then the handler's 103
 * branch, then getHttpResetHeadUrl, then the handler's 108 branch. Replies can arrive in any
 * order, so the school and class names are joined through mSchoolName and the "classname"
 * preference.
 */
package com.cn.solnetro.android.teacher.ui.home;

import com.cn.solnetro.android.teacher.util.ConfigAddress;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.entity.CheckingEntity;
import com.cn.solnetro.android.teacher.ui.main.SettingActivity;
import com.cn.solnetro.android.teacher.ui.sub.KindergartenDescribe;
import com.cn.solnetro.android.teacher.util.DateTimeUtil;
import com.cn.solnetro.android.teacher.util.FileTools;
import com.cn.solnetro.android.teacher.util.TeacherTools;
import com.cn.solnetro.android.teacher.util.TempTools;
import com.cn.solnetro.android.teacher.util.Tools;
import com.cn.solnetro.android.teacher.util.application.date.SharePrefrenceUtil;
import com.cn.solnetro.android.teacher.util.application.http.NetWorkUtil;
import com.cn.solnetro.android.teacher.util.application.image.AsyncImageLoader;
import com.cn.solnetro.android.teacher.util.application.image.BitmapUtils;
import com.cn.solnetro.android.teacher.util.application.image.RoundPng;
import com.cn.solnetro.android.teacher.util.application.load.TipsToast;
import com.cn.solnetro.android.teacher.util.application.load.ToastUtil;
import com.cn.solnetro.android.teacher.util.application.task.UpFileTask;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that also handles clicks on the head image, the school name and the action bar's right
 * image, all routed through onClick.
 */
public class MyBabyFragment extends Fragment implements View.OnClickListener{
	private static final int CHOOSE_PICTURE = 1;
	private static final int TAKE_PICTURE = 0;
	/**
	 * Static holder for the camera output Uri, set before the camera starts and read in
	 * onActivityResult when request 106 returns; it is reset to null once the temporary file is
	 * consumed or found missing.
	 */
	public static Uri photoUri = null;
	private static final int SCALE = 5;
	/**设置家长头像缓存*/
	private SharePrefrenceUtil spTool;
	ImageView headimage;
	ImageView title ;
	ScrollView scrollview;
	TextView schoolname;
	TextView childname;
	
	/** 获取token*/
	String token;
	/**初始化控件*/
	View views;
	TextView childage;
	TextView intime;
	TextView inParent;
	TextView outtime;
	TextView outParent;
	
	TextView mday;
	TextView mmonth;
	TextView mmood;
	TextView mmorningtemp;
	/**上午*/
	TextView mmorningmedicine;
	TextView msleep;
	TextView mtoilet;
	TextView mmessage;
	
	Button photoes;
	Button butphoto;
	public static final  String LOG="MyBabyFragment";
	
	private String imagePath = null;
	/**
	 * Central dispatcher for every asynchronous result: 103/104 come from UpFileTask, 108 from
	 * getHttpResetHeadUrl, 400 from getAttendance, 401 from getChildDay, 402 from getChildList and
	 * 409 from getSchoolInfor; any other code is ignored.
	 */
	Handler handler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
				if(getActivity()==null){// 已离开页面
					return;
				}
				switch(msg.what){
					case 103:{
						// The upload task delivers a list of remote URLs; only the first is used,
						// because one head image is uploaded at a time.
						List<String> url = (List<String>)msg.obj;
						ToastUtil.showToast(getActivity(), "照片提交成功", 2000);
						String head_url=url.get(0);
						getHttpResetHeadUrl(head_url.toString().trim());
						break;
					}
					case 104:
						ToastUtil.showToast(getActivity(), "照片上传失败", 2000);
						break;
					case 108:
						JSONObject headReply=(JSONObject) msg.obj;
					try {
						// A reply without a boolean "Success" throws JSONException, which is only
						// logged, so no toast appears at all.
						boolean success=headReply.getBoolean("Success");
						if(success==true){
							TipsToast.makeText_2(getActivity(), "修改头像成功",3000).show();
						}else{
							TipsToast.makeText_2(getActivity(), "修改头像失败",3000).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
						break;
					case 400:
						/**孩子考勤*/
						  JSONObject check=(JSONObject) msg.obj;
						  try {
							boolean success=check.getBoolean("Success");
							if(success==true){
								JSONObject json=check.getJSONObject("Data");
									// Fields are read with getString/getInt, so a missing key
									// throws and skips every view update after it, leaving earlier
									// labels set and later ones stale.
									CheckingEntity checking =new CheckingEntity();
									try {
										checking.id=json.getInt("Id");
										checking.ImageUrl=json.getString("ImageUrl");
										checking.IsReport=json.getString("IsReport");
										checking.InTime=json.getString("InTime");
										checking.InParent=json.getString("InParent");
										checking.OutTime=json.getString("OutTime");
										checking.OutParent=json.getString("OutParent");
										checking.Teacher=json.getString("Teacher");
										checking.ClassesName=json.getString("ClassesName");
										// The class name is persisted so that the 409 branch can
										// build "school(class)" if the school reply arrives after
										// this one.
										spTool.saveString("classname", checking.ClassesName);
										if(mSchoolName!=null){// 学校名称先到时补上班级
											schoolname.setText(mSchoolName+"("+checking.ClassesName+")");
										}
										
										// org.json's getString returns the text "null" for a JSON
										// null, so both Java null and that text fall back to the
										// bare label, e.g. InTime null gives "入园时间：".
										if(checking.InTime!=null&&(!checking.InTime.equals("null"))){
											intime.setText("入园时间："+DateTimeUtil.dateTimeParser(checking.InTime));
										}else{
											intime.setText("入园时间：");
										}
										if(checking.InParent!=null&&(!checking.InParent.equals("null"))){
											inParent.setText("接送人："+checking.InParent);
										}else{
											inParent.setText("接送人：");
										}
										if(checking.OutTime!=null&&(!checking.OutTime.equals("null"))){
											outtime.setText("离园时间："+DateTimeUtil.dateTimeParser(checking.OutTime));
										}else{
											outtime.setText("离园时间：");
										}
										if(checking.OutParent!=null&&(!checking.OutParent.equals("null"))){
											outParent.setText("接送人："+checking.OutParent);
										}else{
											outParent.setText("接送人：");
										}
										Log.i("MyBabyFragment", "child_head="+checking.ImageUrl);
										
											// The head image is fetched and its URL cached in
											// preferences only when ConfigAddress.addressip is
											// set.
											if(ConfigAddress.addressip!=null){
												loadHeadImage(checking.ImageUrl);
												spTool.saveString("child_head",checking.ImageUrl);
										}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						
						break;
					case 401:
						/**孩子每日情况*/
						JSONObject childDayReply=(JSONObject) msg.obj;
						Log.i("MyBabyFragment", childDayReply.toString());
						try {
							boolean success=childDayReply.getBoolean("Success");
							if(success==true){
								JSONObject data=childDayReply.getJSONObject("Data");
								// Every key from foster_date through message is read before any
								// view changes, so one absent key throws and leaves the whole
								// daily section unchanged.
								long foster_date = data.getLong("foster_date");
								int child_id=data.getInt("child_id");
                                int breakfast=data.getInt("breakfast");
                                int breakfast2=data.getInt("breakfast2");
                                int lunch=data.getInt("lunch");
                                int Lunch2=data.getInt("Lunch2");
                                int dinner=data.getInt("dinner");
                                int drink=data.getInt("drink");
                                    
                                int sleep=data.getInt("sleep");
                                String excrement= data.getString("excrement");
                                String morning_tem=data.getString("morning_tem");
                                String noon_tem=data.getString("noon_tem");
                                String night_tem=data.getString("night_tem");
                                String morning_med=data.getString("morning_med");
                                String noon_med=data.getString("noon_med");
                                String night_med=data.getString("night_med");
                                String mood= data.getString("mood");
                                String message=data.getString("message");
                              /**心情心得*/
                                
                                if(mood!=null&&(!mood.equals("null"))){
                                	
                        		mmood.setText(mood+"");
                                }
                                else{
                                	mmood.setText("");
                                }
                                
                                if(message!=null&&(!message.equals("null"))){
                                	
                                	mmessage.setText(message+"");
                                   }
                                else{
                                	mmessage.setText("");	
                                }
                               /**体温*/
                                if(morning_tem!=null&&(!morning_tem.equals("null"))){
                                	
                                // Unlike the other fields there is no else branch, so a null
                                // morning temperature keeps whatever text the view already had.
                                mmorningtemp.setText(morning_tem+"");
                           }
                               /**服药情况*/
                         if(morning_med!=null&&(!morning_med.equals("null"))){
                                	
                                mmorningmedicine.setText(morning_med+"");
                           }
                   else{
                    // The fallback here is the label "早晨:" rather than an empty string.
                    mmorningmedicine.setText("早晨:");
                
                   }
                             /**大便次数*/
                        if(excrement!=null&&(!excrement.equals("null"))){
                        	
                        mtoilet.setText(excrement+"");
                   }
                        else{

                        mtoilet.setText("");
                        }

                        if("".equals(sleep)){
                        	msleep.setText("");
                        	return;
                        }
                        // The sleep code is in half-hour steps: 1 is 0.5 h, 2 is 1 h, 3 is 1.5 h,
                        // 4 is 2 h, 5 means more than 2 h, and any other value, such as 0, shows
                        // "没睡".
                        if(sleep==1){
                        	msleep.setText("0.5小时");
                        }else if(sleep==2){
                        	msleep.setText("1小时");
                        }else if(sleep==3){
                        	msleep.setText("1.5小时");
                        }else if(sleep==4){
                        	msleep.setText("2小时");
                        }else if(sleep==5){
                        	msleep.setText("2小时以上");
                        }else{
                        	msleep.setText("没睡");
                        }
                     }
						} catch (JSONException e) {
							e.printStackTrace();
						}
                       
						break;
					
					case 402:
						/**得到孩子姓名*/  
						JSONObject childReply=(JSONObject) msg.obj;
						Log.i("MyBabyFragment", childReply.toString());
						try {
							boolean success=childReply.getBoolean("Success");
							if(success==true){
								JSONObject json=childReply.getJSONObject("Data");

								int user_id=json.getInt("user_id");
								String child_name=json.getString("child_name");
								int child_age=json.getInt("child_age");
								
								// Age is shown with the 岁 suffix, e.g. child_age 4 becomes "4岁".
								childname.setText(child_name);
								childage.setText(json.getInt("child_age")+"岁");
								
								// user_id is stored as a string in the shared preferences for use
								// outside this fragment.
								spTool.saveString("user_id",String.valueOf(user_id));
								
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;	
								
									
					case 409:
                        JSONObject schoolReply=(JSONObject) msg.obj;
					try {
						boolean success=schoolReply.getBoolean("Success");
						if(success==true){
						JSONObject data=schoolReply.getJSONObject("Data");
						Log.i("MyBabyFragment", "学校名称："+data.toString());
						// Keeping mSchoolName lets the 400 branch append the class later if
						// attendance arrives second.
						mSchoolName=data.getString("school_name");
	                    // The class name comes from preferences, which may be empty or left from
	                    // an earlier run; with an empty value a school "A" shows as "A()" until
	                    // the attendance reply rewrites it.
	                    String temp = spTool.getString("classname", "");
						schoolname.setText(mSchoolName+"("+temp+")");
					
						spTool.saveString("schoolname",mSchoolName);
						// School_id stays 0 until this reply arrives, and onClick passes whatever
						// value it holds to KindergartenDescribe.
						School_id=data.getInt("school_id");
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

						break;
						
						
					default:
						break;
				}
			}
	};
	/**
	 * Absolute path of the last cropped head file, set in onActivityResult.
	 */
	private String oldHeadImagePath = null;
	/**
	 * Rounded head bitmap set by updateTeacherImage; onActivityResult uses a local variable of the
	 * same name instead.
	 */
	private Bitmap headBitmap;
	private String mSchoolName;
	/**
	 * Package-private school id filled by the 409 branch.
	 */
	int School_id;
	private Bitmap bitmaphead;
	@Override
	public View onCreateView(LayoutInflater inflaters, ViewGroup container,
			Bundle savedInstanceState) {
		// Forces portrait orientation on the hosting activity each time the view is created.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.views=inflaters.inflate(R.layout.maininformmessage_layout, container, false);
		// The token is appended to every request URL; it defaults to an empty string when none is
		// saved.
		token = SharePrefrenceUtil.instance(getActivity()).getString("token","").trim();
		if (token == null) {
			System.exit(0);
		}
		// init must run first: it binds the views and assigns spTool, and both are used by the
		// handler once replies come in.
		init(views);
		// The four requests run in parallel with no ordering, so each handler branch must cope
		// with the others not having arrived yet.
		getAttendance();
		getChildList();
		getChildDay();
		getSchoolInfor();
		// The offline warning is shown after the requests are already started; they are not
		// cancelled.
		if(!NetWorkUtil.isNetworkAvailable(getActivity())){
			Tools.showToast(R.drawable.tips_warning, R.string.networkconnect, 4000, getActivity());
		}
		return views;
	}

	/**
	 * Binds the layout's views, fills the day and month header from the current date, and wires
	 * the click and touch listeners.
	 */
	private void init(View view){
		title=(ImageView) view.findViewById(R.id.actionbar_right_image);
		title.setOnClickListener(this);
		
		TextView ttitle = (TextView) view.findViewById(R.id.titlebar_homeid);
		ttitle.setText("我的宝宝");

		headimage=(ImageView) view.findViewById(R.id.imageheadinfor);
		childname=(TextView) view.findViewById(R.id.tvchildname);
		
		childage=(TextView) view.findViewById(R.id.tvage);
		schoolname=(TextView) view.findViewById(R.id.tvschoolname);
		schoolname.setOnClickListener(this);
		
		intime=(TextView) view.findViewById(R.id.tvintime);
		inParent=(TextView) view.findViewById(R.id.textView7);
		outtime=(TextView) view.findViewById(R.id.textView8);
		outParent=(TextView) view.findViewById(R.id.textView9);
		mmood=(TextView) view.findViewById(R.id.tvchildname5);
		mmorningtemp=(TextView) view.findViewById(R.id.tvchildname1);
		mmorningmedicine=(TextView) view.findViewById(R.id.tvchildname9);
		msleep=(TextView) view.findViewById(R.id.tvage3);
		mtoilet=(TextView) view.findViewById(R.id.tvage6);
		mmessage=(TextView) view.findViewById(R.id.tvage8);
		mday=(TextView) view.findViewById(R.id.textView4);
		mmonth=(TextView) view.findViewById(R.id.textView5);
		scrollview=(ScrollView) view.findViewById(R.id.scrollView1);
		
		mday.setText(""+DateTimeUtil.getDay());
		// The month number is passed through TempTools.Translates before "月" is appended.
		mmonth.setText(TempTools.Translates(DateTimeUtil.getMonth())+"月");
		headimage.setOnClickListener(this);
		// Every finger-down on the scroll view re-issues all four requests, so each touch means
		// four new posts; returning false lets the ScrollView still handle the scroll.
		scrollview.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					getAttendance();
					getChildList();
					getChildDay();
					getSchoolInfor();
			}
				return false;
			}
		});
		// spTool must be set before any reply reaches the handler; this holds because init runs
		// before the requests are sent.
		spTool=SharePrefrenceUtil.instance(getActivity());
	}
	@Override
	public void onClick(View v) {
		// The head image opens the photo chooser, the school name opens the school description,
		// and the right action-bar image opens settings.
		switch (v.getId()) {
		case R.id.imageheadinfor:
			choosePhoto();
			break;
			case R.id.tvschoolname:
				
				Intent intents = new Intent(getActivity(), KindergartenDescribe.class);
				// The extra keys "Shool_id" and "SchoolName" must match the names
				// KindergartenDescribe reads.
				intents.putExtra("Shool_id", School_id);
				intents.putExtra("SchoolName", mSchoolName);

				startActivity(intents);
				break;
			case R.id.actionbar_right_image:	
				Intent intent = new Intent();
				intent.setClass(getActivity(), SettingActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				// The hosting activity is finished right after settings starts, so returning from
				// settings does not come back to it.
				getActivity().finish();
				break;
		}
	}
	/**考勤接口*/
	private void getAttendance() {
		// Posts an empty parameter set; the id and token go in the URL query. A failure only calls
		// super, so the attendance labels keep their previous text.
		FinalHttp fin = new FinalHttp();
		AjaxParams params = new AjaxParams();
		fin.post(ConfigAddress.Checking+"&id=&token="+token,params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				String reply = t.toString();
				 JSONObject json;
				try {
					// A reply that is not a JSON object is only logged and no message is posted,
					// so the UI is not updated.
					json = new JSONObject(reply);
					  Message msg = Message.obtain();
					  msg.obj=json;
					  msg.what=400;
					  handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				 
			}
		});
	}
	/**得到孩子情况*/
	private void getChildList(){
		// Same pattern as getAttendance, posting the parsed reply under code 402 for the name and
		// age.
		FinalHttp finds=new FinalHttp();
		finds.post(ConfigAddress.ChildList+"&id=&token="+token, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				String reply = t.toString();
				 JSONObject json;
				try {
					json = new JSONObject(reply);
					  Message msg = Message.obtain();
					  msg.obj=json;
					  msg.what=402;
					  handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				 
			}
		});
	}
	// 得到我的宝宝每日状况
	@SuppressWarnings("deprecation")
	private void getChildDay() {
		// Fetches the daily status with only the token in the URL and posts the parsed reply under
		// code 401.
		FinalHttp find = new FinalHttp();
		find.post(ConfigAddress.GetMyChild+"&token="+token,new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						String reply = t.toString();
						 JSONObject json;
						try {
							json = new JSONObject(reply);
							  Message msg = Message.obtain();
							  msg.obj=json;
							  msg.what=401;
							  handler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						 
					}
				});
	}

	/**加载网络图片*/
		private void loadHeadImage(String path){
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		    asyncImageLoader.loadDrawable(path,
		                    new AsyncImageLoader.ImageCallback() {
		                        @Override
		                        public void imageLoaded(Drawable imageDrawable, String imageUrl) {
		                        	if(imageDrawable!=null){
		                        		Bitmap bitmap;
		                        		bitmap = BitmapUtils.convertDrawable2BitmapSimple(imageDrawable);
		                        		Bitmap roundBitmap=RoundPng.toRoundBitmap(bitmap);
		                        		headimage.setImageBitmap(roundBitmap);
		        	            }
		                    }
		    });
		}
	private void choosePhoto() {
		// Dialog item 0 opens the gallery crop intent under request 100; item 1 captures with the
		// camera under request 106, which is then routed to cropping.
		TeacherTools.updateTeacherImage2(getActivity(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					Intent openImage = FileTools.getImageClipIntent();
					startActivityForResult(openImage, 100);
					break;
				case 1:
					String path = Environment.getExternalStorageDirectory()+"/jiayuanshu/photo";
					File photo = new File(path);
					if(!photo.exists()){
						photo.mkdirs();
					}
					// The camera writes to a fixed temp name, so each capture overwrites the last;
					// the file is deleted after a successful crop.
					String name = "temp_jsy_parents_head.jpg";
					photoUri = Uri.fromFile(new File(path+"/"+name));
					Intent openPhoto = FileTools.getPhotoIntent(photoUri);
					startActivityForResult(openPhoto, 106);
					break;
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 is the final step for both paths: the cropped bitmap comes back in the
		// "data" extra and a null intent or bitmap is ignored.
		if (requestCode == 100) {
			if (data != null) {
				Bitmap bmp = data.getParcelableExtra("data");
				if (bmp != null) {
					String saveString = Environment.getExternalStorageDirectory()+"/jiayuanshu/photo";
					File savePath = new File(saveString);
					if(!savePath.exists()){
						savePath.mkdirs();
					}
					// The cropped image is always saved as jsy_parents_head.jpg, replacing any
					// earlier head.
					File head = new File(savePath,"jsy_parents_head.jpg");
					FileTools.saveBitmapToFile(bmp, head);
					// The returned bitmap is recycled once written, and the image shown is re-read
					// from the saved file and rounded.
					bmp.recycle();
					Bitmap bmpR = FileTools.readImageFromFile(head.getAbsolutePath());
					Bitmap headBitmap = FileTools.toRoundBitmap(bmpR);
					bmpR.recycle();
					headimage.setImageBitmap(headBitmap);
					oldHeadImagePath = head.getAbsolutePath();
					// Cleans up the camera temp file when the crop came from the camera path; for
					// the gallery path photoUri is null and this is skipped.
					if(photoUri!=null){
						if(FileTools.fileExists(photoUri.getPath())){
							FileTools.deleteFile(photoUri.getPath());
						}
						photoUri = null;
					}
					List<File> images = new ArrayList<File>();
					images.add(head);
					// UpFileTask is given the handler and reports through codes 103 (with the URL
					// list) or 104 (failure).
					new UpFileTask(getActivity(),images,handler).execute("");
				}
			}
		} else if (requestCode == 106) {
			// On camera return, the existence of the temp file decides: present means the file
			// goes to the crop step under request 100, absent clears photoUri and nothing else
			// happens.
			if (photoUri != null) {
				File img = new File(photoUri.getPath());
				if(!img.exists()){
					photoUri = null;
				}else{
					Intent cut = FileTools.getCutImageIntent(photoUri);
					startActivityForResult(cut, 100);
				}
			}
		}
	}
	/**修改头像地址*/
	private void getHttpResetHeadUrl(String path){
		  AsyncHttpClient client=new AsyncHttpClient();
		  // The new head URL is concatenated into the query as is; success posts code 108, while
		  // failure posts nothing and no result toast appears.
		  client.post(ConfigAddress.ResetHeadUrl+"&token="+token+"&url="+path, new JsonHttpResponseHandler(){
			  @Override
			  public void onFailure(int statusCode, Header[] headers,
			    		Throwable throwable, JSONObject errorResponse) {
			    	super.onFailure(statusCode, headers, throwable, errorResponse);
			    }
			  @Override
			  public void onSuccess(int statusCode, Header[] headers,
					  JSONObject response) {
				  super.onSuccess(statusCode, headers, response);
				  Message msg = new Message();
				  msg.obj=response;
				  msg.what=108;
				  handler.sendMessage(msg);
			  }
		  
		  });
	}

	
	private void getSchoolInfor() {
        AsyncHttpClient client = new AsyncHttpClient();
        // Fetches the school name and id and posts the reply under code 409; failures post
        // nothing.
        client.post(ConfigAddress.GetSchool+"&token="+token,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode,
                            Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Message msg = new Message();
                        msg.what = 409;
                        msg.obj = response;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int statusCode,
                            Header[] headers, Throwable throwable,
                            JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }

                });
    }
	@SuppressWarnings("deprecation")
	private void updateTeacherImage() {
		String head = Environment.getExternalStorageDirectory()+"/jiayuanshu/photo/jsy_parents_head.jpg";
		FileTools.deleteFile(head);
		String newHead = Environment.getExternalStorageDirectory()+"/jiayuanshu/photo/jsy_parents_head2.jpg";
		File file = new File(newHead);
		file.renameTo(new File(head));
		Bitmap bmpR = FileTools.readImageFromFile(head);
		headBitmap = FileTools.toRoundBitmap(bmpR);
		bmpR.recycle();
		headimage.setImageBitmap(headBitmap);
  }
	
}
