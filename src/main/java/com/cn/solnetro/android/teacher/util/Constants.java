/*
 * Collects app-wide constants: a debug flag, layout-parameter type codes, server roots, endpoint
 * URLs, file names, page size and network-mode codes. Most endpoint URLs are SERVER_NAME plus a
 * script path, fixed once at class initialization. Reading a non-literal field such as
 * SERVER_NAME, APKPATH or a URL initializes the class, which runs the system-property lookups and
 * the external-storage query. Literal fields like DEBUG or EACH_PAGE_NUM are compile-time
 * constants inlined into callers and do not trigger it.
 */
package com.cn.solnetro.android.teacher.util;

import android.os.Environment;

/**
 * The class is final, so it cannot be subclassed, and every member is a static value.
 */
public final class Constants {

    /**
     * 如果为真，则显示调试输出。
     */
    public static final boolean DEBUG = true;

    /**
     * FrameLayout 布局参数类型
     */
    public static final int FRAME_LAYOUTPARAM = 0;

    /**
     * LinearLayout 布局参数类型
     */
    public static final int LINEAR_LAYOUTPARAM = 1;

    /**
     * 支付宝服务地址
     */
    public static final String server_url = "https://msp.alipay.com/x.htm";

    /**
     * Taken from the teacher.api system property, which must be set before first initialization;
     * the value must keep its trailing slash because the paths below are appended without one.
     */
    public static final String SERVER_NAME = System.getProperty("teacher.api", "https://api.example/");

    public static final String CATEGORY = "category"; //搜索

    /**
     * SERVER_UPDATE and SERCHERSCHOOL are hard-coded, so unlike SERVER_NAME and SERVER_IMG_NAME
     * they ignore the system properties.
     */
    public static final String SERVER_UPDATE = "http://api.example/";
    //文件服务器
    public static final String SERVER_IMG_NAME = System.getProperty("teacher.img", "https://data.example/");
    public static final String SERCHERSCHOOL = "http://api.example/school.php?action=search"; //学校地点的搜索

    /**
     * 第三方应用的 App Key。
     */
    public static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
    /**
     * Callback URL to deliver the request token upon successful login.
     */
    public static final String REDIRECT_URL = "http://www.sina.com";

    // 长连接服务器地址
    public static final String LONG_CONNECT_SERVER = "http://flow.example/";
    /* 我的图书相关 */
    public static final String BUYBOOK = SERVER_NAME + "teacher.api.php?action=buyBook"; //购买图书
    /**
     * This shares the teacher.api.php script with many actions below; only the action value
     * selects the operation.
     */
    public static final String GETBOOKLIST = SERVER_NAME + "teacher.api.php?action=getBookList";//获取图书商城
    public static final String MYBOOKLIST = SERVER_NAME + "teacher.api.php?action=getMyBookList";//获取我的图书
    /* user.php的相关 */
    //用户登陆的界面
    public static final String LOGIN = SERVER_NAME + "user.php?action=login";
    public static final String REGISTER = SERVER_NAME + "user.php?action=teacherReg";
    public static final String USERINFO = SERVER_NAME + "user.php?action=userInfo";
    public static final String SETTING_TEACHER = SERVER_NAME + "user.php?action=updateTeacher"; //更新教师资料
    public static final String CHECKVERSION = SERVER_NAME + "user.php?action=checkVersion"; //检查程序更新
    /* teacher.api.php的相关 */
    public static final String FEEDLIST = SERVER_NAME + "teacher.api.php?action=feedsList"; //获取动态信息
    /**
     * The URL ends with teacherID=, so the caller appends the id itself; with id 42 the query ends
     * teacherID=42.
     */
    public static final String GETATTENTION = SERVER_NAME + "teacher.api.php?action=todayNotice&teacherID="; //获取今日提醒
    public static final String DEL = SERVER_NAME + "teacher.api.php?action=deleteFeeds"; //删除动态
    public static final String SENDFEEDS = SERVER_NAME + "teacher.api.php?action=sendFeeds"; //发表动态
    public static final String ADDCHILED = SERVER_NAME + "teacher.api.php?action=AddChild"; //添加孩子
    /**
     * CLASS and CLASSDETAIL likewise end with teacherUID=, waiting for the id to be appended.
     */
    public static final String CLASS = SERVER_NAME + "teacher.api.php?action=classAbout&teacherUID="; //我的班级网络请求
    public static final String CLASSDETAIL = SERVER_NAME + "teacher.api.php?action=getClassDetail&teacherUID="; //班级详情
    public static final String NEWSORNOTICELIST = SERVER_NAME + "teacher.api.php?action=getNewsList"; //获取新闻或通知列表
    public static final String STUDYLIFEPOST = SERVER_NAME + "teacher.api.php?action=updateLife";//更新学习生活
    //健康
    public static final String HEALTHLIST = SERVER_NAME + "teacher.api.php?action=healthList";//获取健康资讯
    public static final String HEALTHINFO = SERVER_NAME + "teacher.api.php?action=healthInfo";

    /* chat.php的相关 */
    //聊天记录网络请求
    public static final String LOADCHATHISTORY = SERVER_NAME + "chat.php?action=loadChatHistory";
    public static final String EXCHANGESEND = SERVER_NAME + "chat.php?action=sendMsg";//网络发送聊天信息地址

    //获取孩子培养信息
    public static final String CULTURE = SERVER_NAME + "teacher.api.php?action=child_foster";
    public static final String GET_ARTICLE_LIST = SERVER_NAME + "teacher.api.php?action=getArticleList";//获取文章列表
    public static final String VIEW_ARTICLE = SERVER_NAME + "teacher.api.php?action=viewArticle";
    /**
     * The page size: with 10 per page, page 3 covers items 21 to 30.
     */
    public static final int EACH_PAGE_NUM = 10; // 每页展示的条目数

    //    转账记录
    public static final String TRANSFER_RECORD = SERVER_NAME + "card.php?action=transferLog";

    //    老师转账中发送信息
    public static final String TRANSFER_SEND_MSG = SERVER_NAME + "teacher.api.php?action=sendNotice";

    // 图片缓存目录
    public static final String IMAGE_CACHE_DIR = "images";

    // 录音的保存名称
    public static final String AUDIONAME = "audio.mp4";
    /**
     * These are fixed names, unlike AudioTools.setAudioName, which makes a time-based name for
     * each recording.
     */
    public static final String VIDEONAME = "video.mp4";//录制的视频保存名
    public static final String PHOTONAME = "photo.jpg";//拍照的图片保存名称
    public static final String SCREENSHOT = "screenshot.jpg";//剪切的图片保存名

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID"; //QQ APP ID
    public static final String QQ_SCOPE = "all";

    public static final String IS_SEARCH = "search";

    public static final String POSITION_DATA_EXTRA = "position";

    /**
     * A boxed Double; doubleValue() gives the primitive 1.0 for numeric comparison.
     */
    public static final Double VERSION = 1.0;      // 应用的当前版本号
    // 外部存储根目录
    public static final String APKPATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    /* 没有网络 */
    public static final int NO_NETWORK_MODE = 0;
    /* 移动网络 */
    public static final int NET_MOBLILE_MODE = 1;
    /* WiFi网络 */
    public static final int NET_WIFI_MODE = 2;
}
