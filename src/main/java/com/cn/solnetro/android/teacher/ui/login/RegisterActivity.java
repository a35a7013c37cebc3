/*
 * Runs a parent registration screen that gathers personal details, a cropped head photo and a
 * region, school and class choice, then posts them as one JSON body. Regions come from a local
 * SQLite database through three chained spinners. Choosing a province fills the cities, choosing a
 * city fills the districts, and choosing a district asks the server for schools, whose choice in
 * turn asks for classes. Network callbacks and the photo upload all report back through one
 * Handler keyed by message codes. That Handler fills the shared fields headUrl, verifyKey,
 * schoolId and classId, which checkInfo and register later read.
 */
package com.cn.solnetro.android.teacher.ui.login;

import com.cn.solnetro.android.teacher.util.ConfigAddress;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.entity.SchoolEntity;
import com.cn.solnetro.android.teacher.util.application.task.UpFileTask;
import com.cn.solnetro.android.teacher.util.FileTools;
import com.cn.solnetro.android.teacher.util.TeacherTools;
import com.cn.solnetro.android.teacher.util.Tools;
import com.cn.solnetro.android.teacher.util.application.city.DBManager;
import com.cn.solnetro.android.teacher.util.application.city.MyAdapter;
import com.cn.solnetro.android.teacher.util.application.city.MyListItem;
import com.cn.solnetro.android.teacher.util.application.date.SharePrefrenceUtil;
import com.cn.solnetro.android.teacher.util.application.load.TipsToast;
import com.cn.solnetro.android.teacher.util.application.load.ToastUtil;
import com.cn.solnetro.android.teacher.widget.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch on view id serves the head-photo area, the verification-code button, the
 * register button and the back arrow. setListener uses views that findViewById stores, and the
 * phone checks use context set by init, so those hooks must run before any click or listener
 * setup.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    public static final String LOG = "RegisterActivity";
    private Context context;
    LinearLayout headLayout;
    Spinner relationSpinner;
    TextView title;
    ImageView back;
    private static final int SCALE = 5;
    /**
     * TAKE_PICTURE and CHOOSE_PICTURE match the positions of the two items in the picker dialog: 0
     * for the first item, 1 for the second.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int CHOOSE_PICTURE = 1;
    private EditText phoneNumber;// 注册手机号码
    private Button verifyCodeButton;// 获取验证码
    private Button registerButton;
    EditText verifyCodeEdit;// 验证码
    /**
     * Started after each verification-code request and drives the button label through onTick and
     * onFinish.
     */
    private TimeCount countDown;
    ImageView headImage;
    EditText cardId;
    EditText parentName;
    EditText email;

    /**
     * db and dbManager are replaced on every spinner fill and closed at its end, so no connection
     * stays open between fills.
     */
    private SQLiteDatabase db;
    private DBManager dbManager;
    private Spinner provinceSpinner = null;
    private Spinner citySpinner = null;
    private Spinner districtSpinner = null;

    private Spinner schoolSpinner = null;
    private Spinner classSpinner = null;
    /**
     * "-1" means no choice yet. checkInfo blocks registration while either field is "-1". Each new
     * school or class list resets them to "-1" until the spinner reports a selection. register
     * parses both with Integer.parseInt.
     */
    String schoolId = "-1";
    String classId = "-1";

    EditText childName;
    EditText firstPasswordEdit;// 第一次输入密码
    EditText secondPasswordEdit;// 第二次输入密码
    /**
     * Set from the Data field of a successful verification-code reply (message 502). checkInfo
     * requires it to be non-empty, and register sends it as VerifyKey next to the typed code.
     */
    String verifyKey;

    /**
     * Static, so one value is shared by every instance of this activity. It is set just before the
     * camera is launched, read back when result 106 arrives, and cleared once the cropped copy is
     * saved or when the camera wrote no file.
     */
    public static Uri photoUri = null;

    @Override
    protected void onCreates() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 隐藏软键盘
        setContentView(R.layout.register);

    }

    @Override
    protected void findViewById() {
        headLayout = (LinearLayout) findViewById(R.id.layoutimage);
        // Tapping the head area opens the camera-or-gallery picker.
        headLayout.setOnClickListener(this);

        headImage = (ImageView) findViewById(R.id.imageviewheadhead);

        registerButton = (Button) findViewById(R.id.butregistion);
        registerButton.setOnClickListener(this);
        title = (TextView) findViewById(R.id.titlebar_homeid);
        title.setText("注册");

        back = (ImageView) findViewById(R.id.actionbar_left_image);
        back.setOnClickListener(this);

        phoneNumber = (EditText) findViewById(R.id.editText7);// 注册手机号码
        verifyCodeButton = (Button) findViewById(R.id.butauthcode);
        verifyCodeButton.setOnClickListener(this);
        verifyCodeButton.setEnabled(false);// 开始时设置为不可用，输入11位号码后启用
        verifyCodeEdit = (EditText) findViewById(R.id.editText8);
        cardId = (EditText) findViewById(R.id.editText1);// 选填
        parentName = (EditText) findViewById(R.id.editText2);
        relationSpinner = (Spinner) findViewById(R.id.spinner6);
        email = (EditText) findViewById(R.id.editText34);
        childName = (EditText) findViewById(R.id.editText122);
        firstPasswordEdit = (EditText) findViewById(R.id.editText16);
        secondPasswordEdit = (EditText) findViewById(R.id.editText14);

        provinceSpinner = (Spinner) findViewById(R.id.spinner1);
        citySpinner = (Spinner) findViewById(R.id.spinner2);
        districtSpinner = (Spinner) findViewById(R.id.spinner3);
        provinceSpinner.setPrompt("省");
        citySpinner.setPrompt("城市");
        districtSpinner.setPrompt("地区");

        schoolSpinner = (Spinner) findViewById(R.id.spinner4);
        classSpinner = (Spinner) findViewById(R.id.spinner5);
        schoolSpinner.setPrompt("学校");
        classSpinner.setPrompt("班级");

    }

    /**
     * Checks fields in a fixed order, shows only the first failing message, and returns true only
     * when every check passes. The checks are: a head URL from a finished upload, non-blank child
     * and parent names, a chosen district with schoolId and classId not "-1", a phone accepted by
     * TeacherTools.checkPhone, a verification key, and a non-blank email. Passwords are not
     * checked here; onClick calls isCheckPassword afterwards.
     */
    private boolean checkInfo() {
        boolean flag = false;
        if (headUrl.length() == 0 || headUrl == null) {
            TipsToast.makeText_2(getApplicationContext(), "头像不能为空！", 3000).show();
        } else if (childName.getText().toString().trim().length() == 0 || childName.getText() == null) {
            TipsToast.makeText_2(getApplicationContext(), "幼儿姓名不能为空！", 3000).show();
        } else if (parentName.getText().toString().trim().length() == 0 || parentName.getText() == null) {
            TipsToast.makeText_2(getApplicationContext(), "家长姓名不能为空！", 3000).show();
        } else if (district == null || schoolId.equals("-1") || classId.equals("-1")) {
            TipsToast.makeText_2(getApplicationContext(), "请选择地区、学校和班级！", 3000).show();
        } else {
            String phone = phoneNumber.getText().toString();
            // Uses the context field that init sets; it is the only gate on phone content here,
            // since the text watcher checks length alone.
            if (TeacherTools.checkPhone(context, phone)) {
                if (verifyKey == null || verifyKey.length() == 0) {
                    TipsToast.makeText_2(getApplicationContext(), "授权码不能为空！", 3000).show();

                } else {
                    if (email.getText().toString().trim().length() == 0 || email.getText() == null) {
                        TipsToast.makeText_2(getApplicationContext(), "邮箱不能为空！", 3000).show();
                    } else {
                        flag = true;
                    }

                }
            }
        }
        return flag;
    }

    @Override
    protected void setListener() {
        // Android spinners report their initial selection. Setting the province adapter with its
        // listener therefore cascades through city and district down to a school request without
        // user input.
        initProvinceSpinner();
        // A 60000 ms total with a 1000 ms tick makes the button count down once per second for one
        // minute.
        countDown = new TimeCount(60000, 1000);// 构造CountDownTimer对象

        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is tested. Ten characters keep the button disabled and the
                // eleventh enables it. Whether the number is valid is checked later by checkPhone
                // on click.
                if (s.length() == 11) {
                    verifyCodeButton.setEnabled(true);
                } else {
                    verifyCodeButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The relation spinner shows the fixed list from getRelations. Each selection overwrites
        // the relation field with the chosen item's name.
        MyAdapter relationAdapter = new MyAdapter(getApplicationContext(), getRelations());
        relationSpinner.setAdapter(relationAdapter);
        relationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                relation = ((MyListItem) parent.getItemAtPosition(position)).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void init() {
        // Stored for the TeacherTools.checkPhone calls in checkInfo and onClick.
        context = this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutimage:// 头像
                showPicturePicker(this);
                break;
            case R.id.butauthcode:// 获取验证码
                String number = phoneNumber.getText().toString();
                // The request is asynchronous, so the countdown starts straight away whether or
                // not the server replies successfully. While it runs, onTick keeps the button
                // unclickable.
                if (TeacherTools.checkPhone(context, number)) {
                    requestVerifyCode(number);
                    countDown.start();// 验证码 调用计时器
                }
                break;
            case R.id.butregistion:// 注册
                // The order is checkInfo, then isCheckPassword, then the head URL check, then
                // register. A false from isCheckPassword shows the mismatch message here, after
                // any message isCheckPassword showed itself.
                if (checkInfo()) {
                    if (isCheckPassword(firstPasswordEdit, secondPasswordEdit)) {
                        if (!"".equals(headUrl.length()) && headUrl != null) {
                            register(firstPasswordEdit.getText().toString().trim());
                        } else {
                            TipsToast.makeText_2(getApplicationContext(), "头像不能为空", 3000).show();
                        }
                    } else {
                        TipsToast.makeText_2(getApplicationContext(), "两次输入的密码不同", 3000).show();
                    }

                }
                break;
            case R.id.actionbar_left_image:
                RegisterActivity.this.finish();
                break;
            default:
                break;
        }

    }

    /**
     * Appends the phone as the Mobile query parameter and posts with no body. On success the reply
     * text goes to the handler as message 502. On failure only the superclass runs, so no message
     * is sent and verifyKey keeps its previous value.
     */
    private void requestVerifyCode(String number) {
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post(ConfigAddress.getVerifyCode+"&Mobile=" + number, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // Message.obtain takes a message from the pool; the handler matches it by its what
                // code.
                Message msg = Message.obtain();
                msg.obj = t.toString();
                msg.what = 502;
                handler.sendMessage(msg);
            }
        });
    }

    // 头像
    private String photoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jiayuanshu/" + "photo";
    private String photoName = null;


    /**
     * Builds a two-item dialog whose positions match TAKE_PICTURE and CHOOSE_PICTURE. The camera
     * path uses request code 106 and the gallery path uses 100. Code 100 is also what the crop
     * step returns, so onActivityResult treats a gallery result and a crop result the same way.
     */
    public void showPicturePicker(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);
        builder.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case TAKE_PICTURE: {
                        String rootPath = Environment.getExternalStorageDirectory() + "/jiayuanshu/photo";
                        File photo = new File(rootPath);
                        // The result of mkdirs is not checked; a failure only shows up when the
                        // camera tries to write the file.
                        if (!photo.exists()) {
                            photo.mkdirs();
                        }

                        // The name is fixed, so each capture overwrites the previous temporary
                        // file.
                        String name = "temp_" + "jsy_" + "parents_" + "head.jpg";
                        // Recorded before launching because the camera result is located through
                        // photoUri, not through the returned intent.
                        photoUri = Uri.fromFile(new File(rootPath + "/" + name));
                        Intent openPhoto = FileTools.getPhotoIntent(photoUri);
                        startActivityForResult(openPhoto, 106);
                    }
                    break;
                    case CHOOSE_PICTURE: {
                        Intent openImage = FileTools.getImageClipIntent();
                        startActivityForResult(openImage, 100);
                    }
                    break;
                }
            }
        });
        builder.create().show();
    }

    String headUrl = "";
    String relation = "妈妈";
    private String oldHeadImagePath = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery picks and crop results both arrive here and must carry the image as a Bitmap in
        // the "data" extra; without that bitmap nothing happens.
        if (requestCode == 100) {
            if (data != null) {
                // 得到裁剪后的图片
                Bitmap bmp = data.getParcelableExtra("data");
                if (bmp != null) {
                    String saveString = Environment.getExternalStorageDirectory() + "/jiayuanshu/photo";
                    File savePath = new File(saveString);
                    if (!savePath.exists()) {
                        savePath.mkdirs();
                    }

                    // The saved head image also has a fixed name, so each new crop replaces the
                    // last one on disk.
                    File head = new File(savePath, "jsy_" + "parents_head.jpg");
                    FileTools.saveBitmapToFile(bmp, head);
                    // The bitmap is recycled right after saving, and the preview is read back from
                    // the file, so the recycled bitmap is never drawn.
                    bmp.recycle();

                    Bitmap bmpR = FileTools.readImageFromFile(head.getAbsolutePath());
                    headImage.setImageBitmap(bmpR);
                    oldHeadImagePath = head.getAbsolutePath();

                    // With the cropped copy saved, the camera's temporary file is no longer needed
                    // and is deleted. Gallery picks leave photoUri null and skip this.
                    if (photoUri != null) {
                        if (FileTools.fileExists(photoUri.getPath())) {
                            FileTools.deleteFile(photoUri.getPath());
                        }
                        photoUri = null;
                    }

                    // Uploads the single saved file with the handler attached. headUrl is only set
                    // when message 103 arrives, so pressing register before then fails checkInfo.
                    List<File> images = new ArrayList<File>();
                    images.add(head);
                    new UpFileTask(this, images, handler).execute("");
                }
            }

        } else if (requestCode == 106) {
            if (photoUri != null) {
                File photoFile = new File(photoUri.getPath());
                if (!photoFile.exists()) {
                    photoUri = null;
                } else {
                    Intent cut = FileTools.getCutImageIntent(photoUri);
                    startActivityForResult(cut, 100);
                }
            }
        }
    }

    /**
     * Dispatches on message code: 103 and 104 report the photo upload, 401 and 402 report
     * registration, 406 carries the school list from getSchools, 408 carries the class list from
     * getClasses, and 502 carries the verification reply. Unknown codes are ignored.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 103:
                    @SuppressWarnings("unchecked")
                    List<String> urls = (List<String>) msg.obj;
                    ToastUtil.showToast(getApplicationContext(), "照片提交成功", 2000);
                    headUrl = urls.get(0);
                    break;
                case 104:
                    ToastUtil.showToast(getApplicationContext(), "照片上传失败", 2000);
                    break;
                case 401:// 用户注册
                    // Success false shows the already-registered message. Success true with Data
                    // true shows success, overwrites the stored token and closes the screen.
                    // Success true with Data false shows the failure toast.
                    JSONObject registerReply = (JSONObject) msg.obj;
                    try {
                        Boolean flag = registerReply.getBoolean("Success");
                        if (flag) {
                            if (Boolean.valueOf(registerReply.getBoolean("Data"))) {
                                Tools.showToast(R.drawable.tips_warning, R.string.networkregistionsuccess, 3000, getApplicationContext());
                                // The saved token value is replaced before the screen is finished.
                                SharePrefrenceUtil.instance(getApplicationContext()).saveString("token", "");

                                RegisterActivity.this.finish();

                            } else {
                                Tools.showToast(R.drawable.tips_warning, R.string.networkregistionfail, 3000, getApplicationContext());

                            }
                        } else {
                            TipsToast.makeText_2(getApplicationContext(), "手机号码已经被注册了", 3000).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 402:
                    // Sent from register's failure callback.
                    Tools.showToast(R.drawable.tips_warning, R.string.serverregistionfail, 3000, getApplicationContext());
                    break;
                case 406:// 用于请求学校列表
                    String schoolsReply = (String) msg.obj;
                    // Reset before parsing so that a stale school or class id cannot survive a
                    // region change.
                    schoolId = "-1";// 换了地区，原来的学校和班级不再有效
                    classId = "-1";
                    ArrayList<SchoolEntity> schools = new ArrayList<>();
                    // A row missing any of these keys throws and ends the loop. Schools parsed
                    // before that row are still listed, because the spinner items are built after
                    // the catch.
                    try {
                        JSONObject json = new JSONObject(schoolsReply);
                        Boolean success = json.getBoolean("Success");
                        if (success) {
                            JSONArray data = json.getJSONArray("Data");
                            for (int i = 0; i < data.length(); i++) {
                                SchoolEntity school = new SchoolEntity();
                                JSONObject row = data.getJSONObject(i);
                                school.school_id = row.getInt("school_id");
                                school.school_name = row.getString("school_name");
                                school.school_province = row.getInt("school_province");

                                school.school_city = row.getInt("school_city");
                                school.school_district = row.getInt("school_district");

                                school.school_address = row.getString("school_address");
                                school.admin_phone = row.getString("admin_phone");

                                school.technician_phone = row.getString("technician_phone");
                                school.school_website = row.getString("school_website");

                                school.agents = row.getString("agents");
                                school.status = row.getString("status");
                                schools.add(school);
                            }
                        } else {
                            TipsToast.makeText_2(getApplicationContext(), "失败", 3000).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only the name and id reach the spinner, with the id stored as pcode text;
                    // for example, school_id 12 becomes "12" and is later parsed back by register.
                    List<MyListItem> schoolItems = new ArrayList<>();
                    for (int i = 0; i < schools.size(); i++) {
                        MyListItem schoolItem = new MyListItem();
                        schoolItem.setName(schools.get(i).school_name);
                        schoolItem.setPcode(String.valueOf(schools.get(i).school_id));
                        schoolItems.add(schoolItem);
                    }
                    MyAdapter schoolAdapter = new MyAdapter(getApplicationContext(), schoolItems);

                    schoolSpinner.setAdapter(schoolAdapter);
                    // Picking a school stores its id and immediately requests that school's
                    // classes, which replaces the class spinner when message 408 arrives.
                    schoolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            schoolId = ((MyListItem) parent.getItemAtPosition(position)).getPcode();
                            getClasses(schoolId);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                    break;
                case 408:// 获取班级
                    String classesReply = (String) msg.obj;
                    // Reset here so the old class cannot stay selected for a different school.
                    classId = "-1";
                    Log.i("-------", "-------msgess---------" + classesReply);
                    try {
                        JSONObject json = new JSONObject(classesReply);
                        if (json.getBoolean("Success")) {
                            List<MyListItem> classes = new ArrayList<>();
                            JSONArray data = json.getJSONArray("Data");
                            for (int i = 0; i < data.length(); i++) {
                                MyListItem classItem = new MyListItem();
                                JSONObject row = data.getJSONObject(i);
                                // Each row must contain every key read here, even those whose
                                // values are discarded. A missing key throws, and the class
                                // spinner is left unchanged because its adapter is set only after
                                // the loop.
                                classItem.setPcode(String.valueOf(row.getInt("classes_id")));
                                row.getInt("school_id");
                                row.getInt("master_teacher");
                                // The label joins classes_type and classes_num with no separator;
                                // for example, "A" and "2" give "A2".
                                classItem.setName(String.valueOf(row.getString("classes_type")) + row.getString("classes_num"));
                                row.getString("classes_num");
                                row.getString("classes_nickname");
                                row.getString("classes_play_type");
                                row.getString("status");
                                classes.add(classItem);
                            }
                            MyAdapter classAdapter = new MyAdapter(getApplicationContext(), classes);
                            classSpinner.setAdapter(classAdapter);
                            classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    classId = ((MyListItem) parent.getItemAtPosition(position)).getPcode();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                        } else {
                            // On failure the class spinner keeps its previous adapter, while
                            // classId stays "-1" until a new selection is made.
                            TipsToast.makeText_2(getApplicationContext(), "获取数据失败", 3000).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 502:// 验证码
                    String verifyReply = (String) msg.obj;
                    try {
                        JSONObject json = new JSONObject(verifyReply);
                        // Success is read as text and compared with "false". getString also
                        // converts a JSON boolean false to "false", so either form is caught.
                        String success = json.getString("Success");
                        if (success.equals("false")) {
                            Tools.showToast(R.drawable.tips_warning, R.string.networkconnect, 4000, getApplicationContext());
                        } else {
                            verifyKey = json.getString("Data");
                        }
                        // verifyKey is assigned before this lookup, so if Error is absent and this
                        // throws, the key already stored is kept.
                        json.getJSONObject("Error");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /*
     * 注册
     */
    private void register(String password) {
        // The text is trimmed, so card is never null; a blank card id is sent as an empty string.
        String card = cardId.getText().toString().trim();
        if (card == null || card.equals("")) {
            card = "";
        }
        try {

            AsyncHttpClient client = new AsyncHttpClient();
            JSONObject params = new JSONObject();// 封装一个JSON对象
            params.put("HeadUrl", headUrl);
            params.put("Name", parentName.getText().toString().trim());
            params.put("Email", email.getText().toString().toString());
            params.put("Mobile", phoneNumber.getText().toString().trim());
            params.put("Password", password);
            params.put("VerifyCode", verifyCodeEdit.getText().toString().trim());
            params.put("VerifyKey", verifyKey);
            // checkInfo has already made sure district is non-null and schoolId and classId are
            // not "-1". These parse ids that came from the spinner items.
            params.put("RegionId", Integer.parseInt(district.trim()));// 传递类型int类型
            params.put("SchoolId", Integer.parseInt(schoolId));
            params.put("ClassesId", Integer.parseInt(classId));
            params.put("CardId", card);
            params.put("ChildName", childName.getText().toString().trim());
            params.put("Relation", relation);

            // UTF-8 keeps non-ASCII names intact in the body, which is posted with the content
            // type "application/json".
            StringEntity stringEntity = new StringEntity(params.toString(), "UTF-8");
            client.post(this, ConfigAddress.Register+"&type=5", stringEntity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // The handler is told first, so the failure toast does not depend on the
                    // superclass.
                    handler.sendEmptyMessage(402);
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Message msg = Message.obtain();
                    // The parsed JSON object is passed as-is; case 401 casts it back to
                    // JSONObject.
                    msg.obj = response;
                    msg.what = 401;
                    handler.sendMessage(msg);
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 第1个下拉菜单。省
     */
    public void initProvinceSpinner() {
        // 初始化SQLite
        dbManager = new DBManager(this);
        dbManager.openDatabase();
        db = dbManager.getDatabase();
        // 获取省数据
        List<MyListItem> list = new ArrayList<MyListItem>();
        try {
            String sql = "select * from province";
            Cursor cursor = db.rawQuery(sql, null);
            String name;
            String code;
            cursor.moveToFirst();
            while (!cursor.isLast()) {
                code = cursor.getString(cursor.getColumnIndex("id"));
                byte[] bytes = cursor.getBlob(1);
                name = new String(bytes, "utf-8");
                MyListItem myListItem = new MyListItem();
                myListItem.setName(name);
                myListItem.setPcode(code);
                list.add(myListItem);
                cursor.moveToNext();
            }
            code = cursor.getString(cursor.getColumnIndex("id"));
            byte[] bytes = cursor.getBlob(1);
            name = new String(bytes, "utf-8");
            MyListItem myListItem = new MyListItem();
            myListItem.setName(name);
            myListItem.setPcode(code);
            list.add(myListItem);
            cursor.close();
        } catch (Exception e) {
        }
        // The list already holds copies of the values, so the database can be closed before the
        // adapter is built.
        dbManager.closeDatabase();
        db.close();
        // 初始化下拉控件
        MyAdapter myAdapter = new MyAdapter(this, list);
        provinceSpinner.setAdapter(myAdapter);
        provinceSpinner.setOnItemSelectedListener(new ProvinceSelectedListener());
    }

    /**
     * Each field holds the id text of the current selection. All three are sent to getSchools as
     * query values, and district is also sent as RegionId.
     */
    private String province = null;
    private String city = null;
    private String district = null;

    /**
     * 第二个下拉菜单。城市
     */
    public void initCitySpinner(String pcode) {
        // 初始化SQLite
        dbManager = new DBManager(this);
        dbManager.openDatabase();
        db = dbManager.getDatabase();
        // 获取市数据
        List<MyListItem> list = new ArrayList<MyListItem>();
        try {
            String sql = "select * from city where pid=?";
            Cursor cursor = db.rawQuery(sql, new String[]{pcode});
            String name;
            String code;
            cursor.moveToFirst();
            while (!cursor.isLast()) {
                code = cursor.getString(cursor.getColumnIndex("id"));
                byte[] bytes = cursor.getBlob(2);
                name = new String(bytes, "utf-8");
                MyListItem myListItem = new MyListItem();
                myListItem.setName(name);
                myListItem.setPcode(code);
                list.add(myListItem);
                cursor.moveToNext();
            }
            code = cursor.getString(cursor.getColumnIndex("id"));
            byte[] bytes = cursor.getBlob(2);
            name = new String(bytes, "utf-8");
            MyListItem myListItem = new MyListItem();
            myListItem.setName(name);
            myListItem.setPcode(code);
            list.add(myListItem);
            cursor.close();
        } catch (Exception e) {
        }
        dbManager.closeDatabase();
        db.close();
        // 初始化下拉控件
        MyAdapter myAdapter = new MyAdapter(this, list);
        citySpinner.setAdapter(myAdapter);
        citySpinner.setOnItemSelectedListener(new CitySelectedListener());
    }

    /**
     * 第三个下拉菜单。地区
     */
    public void initDistrictSpinner(String cityCode) {
        // Cleared before loading so that checkInfo rejects registration until the new district
        // spinner reports a selection.
        district = null;// 换了城市，原来的地区不再有效
        // 初始化SQLite
        dbManager = new DBManager(this);
        dbManager.openDatabase();
        db = dbManager.getDatabase();
        // 获取区县数据
        List<MyListItem> list = new ArrayList<MyListItem>();
        try {
            String sql = "select * from district where pid=?";
            Cursor cursor = db.rawQuery(sql, new String[]{cityCode});
            String name;
            String code;
            cursor.moveToFirst();
            while (!cursor.isLast()) {
                code = cursor.getString(cursor.getColumnIndex("id"));
                byte[] bytes = cursor.getBlob(2);
                name = new String(bytes, "utf-8");
                MyListItem myListItem = new MyListItem();
                myListItem.setName(name);
                myListItem.setPcode(code);
                list.add(myListItem);
                cursor.moveToNext();
            }
            code = cursor.getString(cursor.getColumnIndex("id"));
            byte[] bytes = cursor.getBlob(2);
            name = new String(bytes, "utf-8");
            MyListItem myListItem = new MyListItem();
            myListItem.setName(name);
            myListItem.setPcode(code);
            list.add(myListItem);
            cursor.close();
        } catch (Exception e) {
        }
        dbManager.closeDatabase();
        db.close();
        // 初始化下拉控件
        MyAdapter myAdapter = new MyAdapter(this, list);
        districtSpinner.setAdapter(myAdapter);
        districtSpinner.setOnItemSelectedListener(new DistrictSelectedListener());
    }

    /**
     * Province choice refills cities, which through their own listener refill districts; each
     * level resets the chain below it.
     */
    class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            province = ((MyListItem) adapterView.getItemAtPosition(position)).getPcode();
            initCitySpinner(province);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    class CitySelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            city = ((MyListItem) adapterView.getItemAtPosition(position)).getPcode();
            initDistrictSpinner(city);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    /**
     * The district choice is the point where the chain leaves the local database and asks the
     * server for schools.
     */
    class DistrictSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            district = ((MyListItem) adapterView.getItemAtPosition(position)).getPcode();
            getSchools(province, city, district);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    /*
     * 获取对应的区所拥有的学校
     */
    private void getSchools(String province, String city, String district) {
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post(ConfigAddress.schoolGetList+"&school_province=" + province + "&school_city=" + city
                + "&school_district=" + district, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Message msg = new Message();
                msg.obj = t.toString();
                msg.what = 406;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Posts the chosen school id and passes the reply text to the handler as message 408. A failed
     * request leaves the class spinner unchanged.
     */
    private void getClasses(String schoolId) {
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post(ConfigAddress.GetListclass+"&school_id=" + schoolId, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Message msg = new Message();
                msg.obj = t.toString();
                msg.what = 408;
                handler.sendMessage(msg);
            }
        });
    }

    // 判断两次输入密码是否相同，是否输入，是否合法
    public boolean isCheckPassword(EditText passwordEdit, EditText confirmEdit) {
        boolean flag = false;
        String password = passwordEdit.getText().toString().trim();
        String confirm = confirmEdit.getText().toString().trim();
        if (!password.equals("") && !confirm.equals("")) {
            int length = password.length();
            int confirmLength = confirm.length();
            if (length != confirmLength) {
                Tools.showShortToast(getApplicationContext(), R.drawable.tips_smile, R.string.passwrodlenghtfail);
                flag = false;
            } else {// 已经为两个密码长度相同
                // Both fields are validated before comparison, but the results are used only when
                // the texts match.
                boolean ps = checkPassword(passwordEdit);
                boolean pa = checkPassword(confirmEdit);
                if (password.equals(confirm)) {// 两次密码相同时再判断是否合法
                    if (ps && pa) {
                        flag = true;
                    } else {
                        TipsToast.makeText_2(getApplicationContext(), "密码请输入6-18位字母或数字！", 3000).show();
                        flag = false;
                    }
                }
            }
        } else {
            TipsToast.makeText_2(getApplicationContext(), "密码不能为空！", 3000).show();
        }
        return flag;
    }

    // 判断密码合法性。
    public boolean checkPassword(EditText passwordEdit) {
        boolean flag = false;
        String password = passwordEdit.getText().toString().trim();
        try {
            String check = "^[_A-Za-z0-9]{6,18}";
            Pattern regex = Pattern.compile(check);
            if (!"".equals(password) || password != null) {
                Matcher matcher = regex.matcher(password);

                flag = matcher.matches();
            }
        } catch (Exception e) {
            // Any exception while compiling or matching counts as invalid.
            flag = false;
        }
        return flag;
    }

    // 家长关系下拉列表
    private List<MyListItem> getRelations() {
        List<MyListItem> relations = new ArrayList<>();
        MyListItem mylist1 = new MyListItem();
        mylist1.setName("爸爸");
        MyListItem mylist2 = new MyListItem();
        mylist2.setName("妈妈");
        MyListItem mylist3 = new MyListItem();
        mylist3.setName("爷爷");
        MyListItem mylist4 = new MyListItem();
        mylist4.setName("奶奶");
        MyListItem mylist5 = new MyListItem();
        mylist5.setName("外公");
        MyListItem mylist6 = new MyListItem();
        mylist6.setName("外婆");
        relations.add(mylist1);
        relations.add(mylist2);
        relations.add(mylist3);
        relations.add(mylist4);
        relations.add(mylist5);
        relations.add(mylist6);
        return relations;
    }

    /**
     * Only clickability is toggled, while the text watcher controls enabled state separately.
     * onTick shows the whole seconds left; for example, 59500 ms remaining gives 59500 / 1000 =
     * 59. onFinish relabels the button and makes it clickable again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            verifyCodeButton.setText("重新验证");
            verifyCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            verifyCodeButton.setClickable(false);
            verifyCodeButton.setText(millisUntilFinished / 1000 + "秒");
        }
    }

}
