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

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    public static final String LOG = "RegisterActivity";
    private Context context;
    LinearLayout layout;
    Spinner parents;
    TextView texttitle;
    Button authorcode;
    ImageView back;
    private static final int SCALE = 5;
    private static final int TAKE_PICTURE = 0;
    private static final int CHOOSE_PICTURE = 1;
    private EditText phononumber;// 注册手机号码
    private Button butauthor;// 获取验证码
    private Button commit;
    EditText aouther;// 验证码
    private TimeCount time;
    ImageView imageheadpic;
    EditText Card;
    EditText ParentName;
    EditText email;

    private SQLiteDatabase db;
    private DBManager dbm;
    private Spinner spinner1 = null;
    private Spinner spinner2 = null;
    private Spinner spinner3 = null;

    private Spinner spinner4school = null;
    private Spinner spinner5class = null;
    String provinceid = "-1";
    String Schoolid = "-1";
    String Classid = "-1";

    EditText studentname;
    EditText psd1;// 第一次输入密码
    EditText psd2;// 第二次输入密码
    private static String distras = "";
    String authorkey;

    public static Uri photoUri = null;

    @Override
    protected void onCreates() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 隐藏软键盘
        setContentView(R.layout.register);

    }

    @Override
    protected void findViewById() {
        layout = (LinearLayout) findViewById(R.id.layoutimage);
        layout.setOnClickListener(this);

        imageheadpic = (ImageView) findViewById(R.id.imageviewheadhead);

        commit = (Button) findViewById(R.id.butregistion);
        commit.setOnClickListener(this);
        texttitle = (TextView) findViewById(R.id.titlebar_homeid);
        texttitle.setText("注册");
        authorcode = (Button) findViewById(R.id.butauthcode);
        authorcode.setOnClickListener(this);

        back = (ImageView) findViewById(R.id.actionbar_left_image);
        back.setOnClickListener(this);

        phononumber = (EditText) findViewById(R.id.editText7);// 注册手机号码
        butauthor = (Button) findViewById(R.id.butauthcode);
        butauthor.setOnClickListener(this);
        butauthor.setEnabled(false);// 开始时设置为不可用，输入11位号码后启用
        aouther = (EditText) findViewById(R.id.editText8);
        Card = (EditText) findViewById(R.id.editText1);// 选填
        ParentName = (EditText) findViewById(R.id.editText2);
        parents = (Spinner) findViewById(R.id.spinner6);
        email = (EditText) findViewById(R.id.editText34);
        studentname = (EditText) findViewById(R.id.editText122);
        psd1 = (EditText) findViewById(R.id.editText16);
        psd2 = (EditText) findViewById(R.id.editText14);

        spinner1 = (Spinner) findViewById(R.id.spinner1);
        spinner2 = (Spinner) findViewById(R.id.spinner2);
        spinner3 = (Spinner) findViewById(R.id.spinner3);
        spinner1.setPrompt("省");
        spinner2.setPrompt("城市");
        spinner3.setPrompt("地区");

        spinner4school = (Spinner) findViewById(R.id.spinner4);
        spinner5class = (Spinner) findViewById(R.id.spinner5);
        spinner4school.setPrompt("学校");
        spinner5class.setPrompt("班级");

    }

    private boolean CheckInfor() {
        boolean flag = false;
        if (head_url.length() == 0 || head_url == null) {
            TipsToast.makeText_2(getApplicationContext(), "头像不能为空！", 3000).show();
        } else if (studentname.getText().toString().trim().length() == 0 || studentname.getText() == null) {
            TipsToast.makeText_2(getApplicationContext(), "幼儿姓名不能为空！", 3000).show();
        } else if (ParentName.getText().toString().trim().length() == 0 || ParentName.getText() == null) {
            TipsToast.makeText_2(getApplicationContext(), "家长姓名不能为空！", 3000).show();
        } else if (district == null || Schoolid.equals("-1") || Classid.equals("-1")) {
            TipsToast.makeText_2(getApplicationContext(), "请选择地区、学校和班级！", 3000).show();
        } else {
            String phone = phononumber.getText().toString();
            if (TeacherTools.checkPhone(context, phone)) {
                if (authorkey == null || authorkey.length() == 0) {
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
        initSpinner1();
        time = new TimeCount(60000, 1000);// 构造CountDownTimer对象

        phononumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 11) {
                    butauthor.setEnabled(true);
                } else {
                    butauthor.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        MyAdapter myAdaspter = new MyAdapter(getApplicationContext(), getParents());
        parents.setAdapter(myAdaspter);
        parents.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Relation = ((MyListItem) parent.getItemAtPosition(position)).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void init() {
        context = this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutimage:// 头像
                showPicturePicker(this);
                break;
            case R.id.butauthcode:// 获取验证码
                String number = phononumber.getText().toString();
                if (TeacherTools.checkPhone(context, number)) {
                    getAuthor(number);
                    time.start();// 验证码 调用计时器
                }
                break;
            case R.id.butregistion:// 注册
                if (CheckInfor()) {
                    if (isCheckPasswrod(psd1, psd2)) {
                        if (!"".equals(head_url.length()) && head_url != null) {
                            comment(psd1.getText().toString().trim());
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

    private void getAuthor(String number) {
        FinalHttp fin = new FinalHttp();
        fin.post(ConfigAddress.getAuhor+"&Mobile=" + number, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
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
                        if (!photo.exists()) {
                            photo.mkdirs();
                        }

                        String name = "temp_" + "jsy_" + "parents_" + "head.jpg";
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

    String head_url = "";
    String Relation = "妈妈";
    private String oldHeadImagePath = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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

                    File head = new File(savePath, "jsy_" + "parents_head.jpg");
                    FileTools.saveBitmapToFile(bmp, head);
                    bmp.recycle();

                    Bitmap bmpR = FileTools.readImageFromFile(head.getAbsolutePath());
                    imageheadpic.setImageBitmap(bmpR);
                    oldHeadImagePath = head.getAbsolutePath();

                    if (photoUri != null) {
                        if (FileTools.fileExsit(photoUri.getPath())) {
                            FileTools.deleteFile(photoUri.getPath());
                        }
                        photoUri = null;
                    }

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

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 103:
                    @SuppressWarnings("unchecked")
                    List<String> urls = (List<String>) msg.obj;
                    ToastUtil.showToast(getApplicationContext(), "照片提交成功", 2000);
                    head_url = urls.get(0);
                    break;
                case 104:
                    ToastUtil.showToast(getApplicationContext(), "照片上传失败", 2000);
                    break;
                case 401:// 用户注册
                    JSONObject jsr = (JSONObject) msg.obj;
                    try {
                        Boolean flag = jsr.getBoolean("Success");
                        if (flag) {
                            if (Boolean.valueOf(jsr.getBoolean("Data"))) {
                                Tools.showToast(R.drawable.tips_warning, R.string.networkregistionsuccess, 3000, getApplicationContext());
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
                    Tools.showToast(R.drawable.tips_warning, R.string.serverregistionfail, 3000, getApplicationContext());
                    break;
                case 406:// 用于请求学校列表
                    String msge = (String) msg.obj;
                    Schoolid = "-1";// 换了地区，原来的学校和班级不再有效
                    Classid = "-1";
                    ArrayList<SchoolEntity> schoole = new ArrayList<>();
                    try {
                        JSONObject jsones = new JSONObject(msge);
                        Boolean flager = jsones.getBoolean("Success");
                        if (flager) {
                            JSONArray jsonarr = jsones.getJSONArray("Data");
                            for (int i = 0; i < jsonarr.length(); i++) {
                                SchoolEntity School = new SchoolEntity();
                                JSONObject jseones = jsonarr.getJSONObject(i);
                                School.school_id = jseones.getInt("school_id");
                                School.school_name = jseones.getString("school_name");
                                School.school_province = jseones.getInt("school_province");

                                School.school_city = jseones.getInt("school_city");
                                School.school_district = jseones.getInt("school_district");

                                School.school_address = jseones.getString("school_address");
                                School.admin_phone = jseones.getString("admin_phone");

                                School.technician_phone = jseones.getString("technician_phone");
                                School.school_website = jseones.getString("school_website");

                                School.agents = jseones.getString("agents");
                                School.status = jseones.getString("status");
                                schoole.add(School);
                            }
                        } else {
                            TipsToast.makeText_2(getApplicationContext(), "失败", 3000).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    List<MyListItem> listsss = new ArrayList<>();
                    for (int i = 0; i < schoole.size(); i++) {
                        MyListItem listes = new MyListItem();
                        listes.setName(schoole.get(i).school_name);
                        listes.setPcode(String.valueOf(schoole.get(i).school_id));
                        listsss.add(listes);
                    }
                    MyAdapter myAdapter = new MyAdapter(getApplicationContext(), listsss);

                    spinner4school.setAdapter(myAdapter);
                    spinner4school.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            Schoolid = ((MyListItem) parent.getItemAtPosition(position)).getPcode();
                            getSchoolClass(Schoolid);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                    break;
                case 408:// 获取班级
                    String msgess = (String) msg.obj;
                    Classid = "-1";
                    Log.i("-------", "-------msgess---------" + msgess);
                    try {
                        JSONObject jsoneees = new JSONObject(msgess);
                        if (jsoneees.getBoolean("Success")) {
                            List<MyListItem> listsws = new ArrayList<>();
                            JSONArray jsonear = jsoneees.getJSONArray("Data");
                            for (int i = 0; i < jsonear.length(); i++) {
                                MyListItem mylistes = new MyListItem();
                                JSONObject jseones = jsonear.getJSONObject(i);
                                mylistes.setPcode(String.valueOf(jseones.getInt("classes_id")));
                                jseones.getInt("school_id");
                                jseones.getInt("master_teacher");
                                mylistes.setName(String.valueOf(jseones.getString("classes_type")) + jseones.getString("classes_num"));
                                jseones.getString("classes_num");
                                jseones.getString("classes_nickname");
                                jseones.getString("classes_play_type");
                                jseones.getString("status");
                                listsws.add(mylistes);
                            }
                            MyAdapter myAdaspter = new MyAdapter(getApplicationContext(), listsws);
                            spinner5class.setAdapter(myAdaspter);
                            spinner5class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    Classid = ((MyListItem) parent.getItemAtPosition(position)).getPcode();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                        } else {
                            TipsToast.makeText_2(getApplicationContext(), "获取数据失败", 3000).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 502:// 验证码
                    String mssg = (String) msg.obj;
                    try {
                        JSONObject jsossn = new JSONObject(mssg);
                        String falge = jsossn.getString("Success");
                        if (falge.equals("false")) {
                            Tools.showToast(R.drawable.tips_warning, R.string.networkconnect, 4000, getApplicationContext());
                        } else {
                            authorkey = jsossn.getString("Data");
                        }
                        jsossn.getJSONObject("Error");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    String log = "registactivityss";

    /*
     * 注册
     */
    private void comment(String psd) {
        String mcard = Card.getText().toString().trim();
        if (mcard == null || mcard.equals("")) {
            mcard = "";
        }
        try {

            AsyncHttpClient client = new AsyncHttpClient();
            JSONObject params = new JSONObject();// 封装一个JSON对象
            params.put("HeadUrl", head_url);
            params.put("Name", ParentName.getText().toString().trim());
            params.put("Email", email.getText().toString().toString());
            params.put("Mobile", phononumber.getText().toString().trim());
            params.put("Password", psd);
            params.put("VerifyCode", aouther.getText().toString().trim());
            params.put("VerifyKey", authorkey);
            params.put("RegionId", Integer.parseInt(district.trim()));// 传递类型int类型
            params.put("SchoolId", Integer.parseInt(Schoolid));
            params.put("ClassesId", Integer.parseInt(Classid));
            params.put("CardId", mcard);
            params.put("ChildName", studentname.getText().toString().trim());
            params.put("Relation", Relation);

            StringEntity stringEntity = new StringEntity(params.toString(), "UTF-8");
            client.post(this, ConfigAddress.forpadnumber+"&type=5", stringEntity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    handler.sendEmptyMessage(402);
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Message msg = Message.obtain();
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
    public void initSpinner1() {
        // 初始化SQLite
        dbm = new DBManager(this);
        dbm.openDatabase();
        db = dbm.getDatabase();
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
        dbm.closeDatabase();
        db.close();
        // 初始化下拉控件
        MyAdapter myAdapter = new MyAdapter(this, list);
        spinner1.setAdapter(myAdapter);
        spinner1.setOnItemSelectedListener(new SpinnerOnSelectedListener1());
    }

    private String province = null;
    private String city = null;
    private String district = null;

    /**
     * 第二个下拉菜单。城市
     */
    public void initSpinner2(String pcode) {
        // 初始化SQLite
        dbm = new DBManager(this);
        dbm.openDatabase();
        db = dbm.getDatabase();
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
        dbm.closeDatabase();
        db.close();
        // 初始化下拉控件
        MyAdapter myAdapter = new MyAdapter(this, list);
        spinner2.setAdapter(myAdapter);
        spinner2.setOnItemSelectedListener(new SpinnerOnSelectedListener2());
    }

    /**
     * 第三个下拉菜单。地区
     */
    public void initSpinner3(String distras) {
        district = null;// 换了城市，原来的地区不再有效
        // 初始化SQLite
        dbm = new DBManager(this);
        dbm.openDatabase();
        db = dbm.getDatabase();
        // 获取区县数据
        List<MyListItem> list = new ArrayList<MyListItem>();
        try {
            String sql = "select * from district where pid=?";
            Cursor cursor = db.rawQuery(sql, new String[]{distras});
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
        dbm.closeDatabase();
        db.close();
        // 初始化下拉控件
        MyAdapter myAdapter = new MyAdapter(this, list);
        spinner3.setAdapter(myAdapter);
        spinner3.setOnItemSelectedListener(new SpinnerOnSelectedListener3());
    }

    class SpinnerOnSelectedListener1 implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            province = ((MyListItem) adapterView.getItemAtPosition(position)).getPcode();
            initSpinner2(province);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    class SpinnerOnSelectedListener2 implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            city = ((MyListItem) adapterView.getItemAtPosition(position)).getPcode();
            initSpinner3(city);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    class SpinnerOnSelectedListener3 implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            district = ((MyListItem) adapterView.getItemAtPosition(position)).getPcode();
            getSchoolLocal(province, city, district);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    /*
     * 获取对应的区所拥有的学校
     */
    private void getSchoolLocal(String province, String city, String dist) {
        FinalHttp find = new FinalHttp();
        find.post(ConfigAddress.gain+"&school_province=" + province + "&school_city=" + city
                + "&school_district=" + dist, new AjaxCallBack<Object>() {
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

    private void getSchoolClass(String schoolid) {
        FinalHttp find = new FinalHttp();
        find.post(ConfigAddress.GetListclass+"&school_id=" + schoolid, new AjaxCallBack<Object>() {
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
    public boolean isCheckPasswrod(EditText mpassword, EditText mpasswords) {
        boolean flag = false;
        String nam = mpassword.getText().toString().trim();
        String nams = mpasswords.getText().toString().trim();
        if (!nam.equals("") && !nams.equals("")) {
            int msga = nam.length();
            int msgb = nams.length();
            if (msga != msgb) {
                Tools.showShortToast(getApplicationContext(), R.drawable.tips_smile, R.string.passwrodlenghtfail);
                flag = false;
            } else {// 已经为两个密码长度相同
                boolean ps = checkPassword(mpassword);
                boolean pa = checkPassword(mpasswords);
                if (nam.equals(nams)) {// 两次密码相同时再判断是否合法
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
    public boolean checkPassword(EditText names) {
        boolean flag = false;
        String nam = names.getText().toString().trim();
        try {
            String check = "^[_A-Za-z0-9]{6,18}";
            Pattern regex = Pattern.compile(check);
            if (!"".equals(nam) || nam != null) {
                Matcher matcher = regex.matcher(nam);

                flag = matcher.matches();
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    // 家长关系下拉列表
    private List<MyListItem> getParents() {
        List<MyListItem> lister = new ArrayList<>();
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
        lister.add(mylist1);
        lister.add(mylist2);
        lister.add(mylist3);
        lister.add(mylist4);
        lister.add(mylist5);
        lister.add(mylist6);
        return lister;
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            authorcode.setText("重新验证");
            authorcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            authorcode.setClickable(false);
            authorcode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

}
