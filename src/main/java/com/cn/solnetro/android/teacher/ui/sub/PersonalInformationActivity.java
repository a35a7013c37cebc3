/*
 * Lets a parent view and edit their profile and avatar. onCreates starts a FinalHttp request for
 * the current profile, whose JSON string reaches the handler as what 403; that case fills the
 * name, relation and identity fields and starts an image download. Tapping the avatar offers
 * camera or gallery, and both paths end in a cropped bitmap on request code 100, which is saved to
 * a fixed file, shown and handed to UpFileTask. The handler's 103 case keeps the uploaded URL in
 * head_url. The submit button posts that URL with the two names, and the what 401 reply closes the
 * screen on success.
 */
package com.cn.solnetro.android.teacher.ui.sub;

import com.cn.solnetro.android.teacher.util.ConfigAddress;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.task.DownloadImageTask;
import com.cn.solnetro.android.teacher.util.FileTools;
import com.cn.solnetro.android.teacher.util.application.date.SharePrefrenceUtil;
import com.cn.solnetro.android.teacher.util.application.load.TipsToast;
import com.cn.solnetro.android.teacher.util.application.load.ToastUtil;
import com.cn.solnetro.android.teacher.util.application.task.UpFileTask;
import com.cn.solnetro.android.teacher.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {
    ImageView back;
    TextView title;
    /**
     * These equal the positions of "拍照" and "相册" in the picker list, which is why the dialog's
     * which index is switched on them.
     */
    private static final int TAKE_PICTURE = 0; // 拍照
    private static final int CHOOSE_PICTURE = 1; // 选取相册
    private static final int SCALE = 5;// 照片缩小比例
    private String photoPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/jiayuanshu/"+ "photo";
    private String photoName = null;
    /**
     * Static, so it outlives this instance. It is set when the camera is chosen and cleared once
     * the photo has been cropped and uploaded, or found missing.
     */
    public static Uri photoUri = null; // 拍照的Uri
    private Bitmap headBitmap;
    private FinalBitmap tool;
    /**
     * Set only by handler case 103 and sent as ImageUrl by commit; it stays null until an upload
     * has reported a URL.
     */
    String  head_url;
    private String headUrl;//下载头像地址

    ImageView imagehead;
    EditText childname,parmarname,ID;
    Button but;
    EditText phononumber;

    @Override
    protected void onCreates() {
        // Keeps the soft keyboard hidden when the screen opens, even though the screen holds
        // several EditText fields.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.personal);
        // Only starts the fetch; the result is applied to the widgets later through handler
        // message 403, not in this call.
        getParentSetting();

    }

    @Override
    protected void findViewById() {
        imagehead=(ImageView)findViewById(R.id.imageurls);
        imagehead.setOnClickListener(this);

        title=(TextView)findViewById(R.id.titlebar_homeid);
        title.setText("个人信息");

        back=(ImageView)findViewById(R.id.actionbar_left_image);
        back.setOnClickListener(this);

        but=(Button)findViewById(R.id.butonserver);
        but.setOnClickListener(this);

        childname=(EditText)findViewById(R.id.edittextname);
        parmarname=(EditText)findViewById(R.id.edittextparmar);
        ID  =(EditText)findViewById(R.id.edittextid);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void init() {

        // Creates the FinalBitmap loader used by case 87 and empties its memory cache, so earlier
        // avatar bitmaps are not served from memory.
        tool = FinalBitmap.create(this); //初始化
        tool.clearMemoryCache();
    }

    /**
     * Single dispatch point on the main thread: 87 shows headUrl via FinalBitmap, 88 shows a ready
     * Bitmap, 103 carries an upload URL list, 104 reports an upload failure, 108 is the avatar
     * reset reply, 401 is the save reply and 403 is the raw profile string.
     */
    private Handler handler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 87: //使用FialBitmap 下载图片
                    tool.display(imagehead, headUrl);
                    break;
                case 88: //获得网络下载的图片
                    headBitmap = (Bitmap) msg.obj;
                    imagehead.setImageBitmap(headBitmap);
                    break;
                case 103:// 获取上传的URL
                    // The cast is unchecked. Only the first URL is kept, and an empty list throws
                    // IndexOutOfBoundsException here.
                    List<String> url = (List<String>) msg.obj;
                    head_url = url.get(0);
                    break;
                case 104:// 上传头像失败
                    ToastUtil.showToast(getApplicationContext(), "照片上传失败", 2000);
                    break;
                case 108:
                    // Reply from getHttpResetHeadUrl; a missing "Success" key throws and ends in
                    // the catch without a toast.
                    JSONObject obj=(JSONObject) msg.obj;
                    try {
                      boolean filages= obj.getBoolean("Success");
                        if(filages){
                            TipsToast.makeText_2(getApplicationContext(),"修改头像成功",3000).show();

                        }else{
                            TipsToast.makeText_2(getApplicationContext(),"修改头像失败",3000).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 401://修改家长信息
                    JSONObject obj1=(JSONObject) msg.obj;
                    try {
                        boolean flage=obj1.getBoolean("Success");
                        if(flage==true){
                            TipsToast.makeText_2(getApplicationContext(),"修改成功！",3000).show();
                            finish();
                            // Called right after finish so the closing uses the push_left
                            // transition instead of the default.
                            overridePendingTransition(
                                    R.anim.push_left_out, R.anim.push_left_in);
                        }else{
                            TipsToast.makeText_2(getApplicationContext(),"修改失败！",3000).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 403:
                    // Here msg.obj is a String, the toString of the FinalHttp result, so it is
                    // parsed into JSON first.
                    String msges=(String)msg.obj;
                    try {
                        JSONObject jsone=new JSONObject(msges);
                        boolean falge=jsone.getBoolean("Success");
                        if(falge==true){
                            JSONObject jsonese=jsone.getJSONObject("Data");

                            String ImageUrl=jsonese.getString("ImageUrl");
                            String Name=jsonese.getString("Name");
                            // getString throws when a key is absent. A reply missing any of
                            // ImageUrl, Name, Address, Relation or ChildId therefore stops before
                            // the image download and fills nothing, and values that are read and
                            // dropped still have to be present.
                            jsonese.getString("Address");
                            String Relation=jsonese.getString("Relation");
                            jsonese.getString("ChildId");
                            new DownloadImageTask(handler,ImageUrl).execute("");
                            // Identity is read after the download has started, so if it is absent
                            // the image still loads but the text fields stay unset.
                            ID.setText(""+jsonese.getString("Identity"));
                            // An empty Name or Relation leaves the existing field text unchanged
                            // instead of clearing it.
                            if(Name!=null&&!Name.equals("")){
                                childname.setText(""+Name);

                            }
                            if(Relation!=null&&!Relation.equals("")){
                                parmarname.setText("" + Relation);

                            }
                        }else{
                            // Success false shows a generic system error toast and leaves the
                            // fields unchanged.
                            TipsToast.makeText_2(getApplicationContext(),"系统错误",3000).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageurls://点击头像
                showPicturePicker(this);
                break;
            case R.id.butonserver://提交修改
                commit();
                break;
            case R.id.actionbar_left_image://返回
                finish();
                break;
        }
    }

    /**
     * 显示选择对话框
     */
    public void showPicturePicker(Context context) {
        // Builds a two-item dialog; the cancel button has no listener and only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null); //添加"取消"按钮
        //添加单选列表控件
        builder.setItems(new String[] {"拍照", "相册" }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { // 点击对应项所需处理的
                switch (which) {
                    case TAKE_PICTURE:
                        // 照片保存路径
                        String path = Environment.getExternalStorageDirectory() +  "/jiayuanshu/" +  "photo";
                        // Creates the photo folder on external storage if needed. The camera
                        // writes to a fixed temp name there, so each shot replaces the last.
                        File photo = new File(path);
                        if (!photo.exists()) {
                            photo.mkdirs();
                        }
                        // 文件名称
                        String name = "temp_jsy_parents_head.jpg";
                        // 照片Uri
                        photoUri = Uri.fromFile(new File(path +  "/" + name));
                        // onActivityResult for 106 reads the photo from photoUri, not from the
                        // returned intent.
                        Intent openPhoto = FileTools.getPhotoIntent(photoUri);
                        startActivityForResult(openPhoto, 106);
                        break;
                    case CHOOSE_PICTURE:
                        // The gallery path asks for code 100 directly, the same code the camera
                        // path reaches after cropping, so both end in the one branch below.
                        Intent openImage = FileTools.getImageClipIntent();
                        startActivityForResult(openImage, 100);
                        break;
                }
            }
        });
        builder.create().show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is shared by the gallery pick and the crop after a camera shot. The branch
        // depends only on the intent carrying a "data" bitmap; a null intent or a missing bitmap
        // does nothing.
        if (requestCode == 100) { //相册或裁剪返回
            if (data != null) {//裁剪照片并显示
                Bitmap bmp = data.getParcelableExtra("data");
                if (bmp != null) {
                    String saveString = Environment.getExternalStorageDirectory() + "/jiayuanshu/" + "photo";
                    File savePath = new File(saveString);
                    if (!savePath.exists()) {
                        savePath.mkdirs();
                    }
                    // The file name is always the same, so each new avatar overwrites the previous
                    // saved one before upload.
                    File head = new File(savePath, "jsy_parents_head.jpg");
                    FileTools.saveBitmapToFile(bmp, head);
                    // The original bitmap is recycled after saving, so what is shown is read back
                    // from the saved file.
                    bmp.recycle(); //释放bitmap的内存
                    Bitmap bmpR = FileTools.readImageFromFile(head.getAbsolutePath());
                    Log.i("11", head.getAbsolutePath());
                    imagehead.setImageBitmap(bmpR);
                    //服务器提交图片
                    List<File> images = new ArrayList<File>();
                    images.add(head);
                    // Starts the upload of this one file in the background with the handler passed
                    // in; the screen does not wait for it.
                    new UpFileTask(this, images, handler).execute("");
                    // photoUri is only set on the camera path, so the temporary shot is deleted
                    // only then, after its cropped copy is saved.
                    if (photoUri != null) {//删除临时拍照的图片
                        if (FileTools.fileExists(photoUri.getPath())) {
                            FileTools.deleteFile(photoUri.getPath());
                        }
                        photoUri = null;
                    }
                }
            }
        } else if (requestCode == 106) { //拍照获取相片
            // 调用剪切功能
            if (photoUri != null) {
                File photo = new File(photoUri.getPath());
                // A missing file clears photoUri and skips cropping. Otherwise the shot goes to
                // the crop screen, whose result comes back as code 100.
                if (!photo.exists()) {
                    photoUri = null;
                } else {
                    Intent cut = FileTools.getCutImageIntent(photoUri);
                    startActivityForResult(cut, 100);
                }
            }
        }
    }

    //提交修改
    private void commit() {
        // Sends the edited profile. ImageUrl is head_url, which is null unless an upload has
        // reported a URL, and Name and Relation come trimmed from childname and parmarname. The
        // token comes from shared preferences ("" when absent) and is sent as a query parameter.
        AsyncHttpClient client=new AsyncHttpClient();
        JSONObject json=new JSONObject();
        String token=SharePrefrenceUtil.instance(PersonalInformationActivity.this).getString("token","");
        String url= ConfigAddress.ParentSetting+"&token="+token;
        try {
            json.put("ImageUrl", head_url);
            json.put("Name",childname.getText().toString().trim());
            json.put("Relation", parmarname.getText().toString().trim());
            StringEntity entity=new StringEntity(json.toString(),"UTF-8");
            client.post(this, url,entity,"application/json",new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // Failure is shown straight from the callback; success goes to handler case
                    // 401, which closes the screen.
                    TipsToast.makeText_2(getApplicationContext(),"修改失败！",3000).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Message msg=new Message();
                    msg.what=401;
                    msg.obj=response;
                    handler.sendMessage(msg);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    //获取家长信息
    private void getParentSetting() {
        // The request has no body; the token is sent only in the URL.
        FinalHttp http=new FinalHttp();
        String token=SharePrefrenceUtil.instance(getApplicationContext()).getString("token","");
        http.post(ConfigAddress.PARENTHEAD+"&token="+token, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failed fetch shows nothing and leaves the fields blank.
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Message msg=new Message();
                msg.what=403;
                // The reply is passed on as text, and case 403 parses it.
                msg.obj=t.toString();
                handler.sendMessage(msg);

            }
        });
    }
    //提交头像地址
    private void getHttpResetHeadUrl(String path) {

        // Posts only ImageUrl to the same PARENTHEAD address used to fetch the profile, and the
        // reply reaches the handler as 108.
        AsyncHttpClient client = new AsyncHttpClient();
        String token = SharePrefrenceUtil.instance(getApplicationContext()).getString("token", "").trim().trim();
        String url= ConfigAddress.PARENTHEAD+"&token="+token;
        // If building the body throws, this stays null and the post below still goes out with it.
        StringEntity stringEntity = null;
        try {
            JSONObject json = new JSONObject();
            json.put("ImageUrl", path);
            stringEntity = new StringEntity(json.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        client.post(this, url, stringEntity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Message msg=new Message();
                        msg.obj = response;
                        msg.what = 108;
                        handler.sendMessage(msg);

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
