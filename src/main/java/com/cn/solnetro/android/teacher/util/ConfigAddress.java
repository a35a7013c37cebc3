/*
 * Holds the teacher app's server endpoints and shared key strings. Every URL is built once, when
 * the class is initialized, by appending a handler path and an action parameter to addressip,
 * which comes from the teacher.server system property or its fallback. Because addressip is not a
 * compile-time constant, reading any URL field initializes the class; the key strings at the end
 * are literals and are copied into callers at compile time.
 */
package com.cn.solnetro.android.teacher.util;

/**
 * The property must be set before this class is first initialized; setting it later changes none
 * of the fields, since they are static final values computed once.
 */
public class ConfigAddress {
		//服务器地址，系统属性 teacher.server 可改
		public static final String addressip = System.getProperty("teacher.server", "https://203.0.113.10:8080");
		/**
		 * The server root with a trailing slash, for callers that append a relative path
		 * themselves.
		 */
		public static final String addressips = addressip+"/";
		//签到
		public static final String Checking = addressip+"/api2/Attendance.ashx?action=GetById";
		//学校地址     
		public static final String schoolGetList =addressip+"/api2/School.ashx?action=GetList" ;
		//登入地址
		public static final String login = addressip+"/api2/User.ashx?action=Login&type=5&" ;
		//获取验证码地址
		public static final String getVerifyCode =addressip+"/api2/Verification.ashx?action=Get" ;
		//短信验证码判断  
		public static final String getVerifyMsg =addressip+"/api2/Verification.ashx?action=GetMsg" ;
		//请假申请
		public static final String qijia =addressip+"/api2/Leave.ashx?action=ApplyFor" ;

		/**
		 * This uses the same User.ashx handler as login, ResetPassword and Logout, and only the
		 * action value differs. Unlike login, which already ends with & so parameters follow
		 * directly, this URL needs & before any extra parameter.
		 */
		public static final String Info = addressip+"/api2/User.ashx?action=Info";
		
		/**
		 * Child.ashx handler; GetMyChild and ChilderInfor reach other actions of the same handler.
		 */
		public static final String ChildList = addressip+"/api2/Child.ashx?action=GetListById";
		//导入孩子列表
		public static final String GetMyChildList =addressip+"/api2/ChildFoster.ashx?action=GetChildFosterByList" ;
		//修改头像地址
		public static final String ResetHeadUrl = addressip+"/api2/User.ashx?action=ResetHeadUrl";
		//家长设置界面获取地址
		public static final String PARENTHEAD =addressip+"/api2/User.ashx?action=GetParentSetting";
		//上传图片接口
		public static final String upfile =addressip+"/api2/File.ashx?action=Updata";
		//上传图片
		public static final String UPIMAGE =addressip+"/api2/File.ashx?action=Updata" ;
		
		//软件更新检测
		public static final String updataapk =addressip+"/api2/Version.ashx?action=GetNew" ;
		//获取孩子信息
		public static final String ChilderInfor =addressip+"/api2/Child.ashx?action=GetTeacherInfo" ;
		
		//修改密码接口
		public static final String ResetPassword =addressip+"/api2/User.ashx?action=ResetPassword" ;
		
		//忘记密码接口
		public static final String FINDPASSWORD =addressip+"/api2/User.ashx?action=FindPassword" ;
		//忘记密码
		public static final String SetPassword = addressip+"/api2/User.ashx?action=FindPassword";
		//获取验证码
		public static final String Mobile =addressip+"/api2/Verification.ashx?action=Get" ;
		//查询绑定家长信息
		public static final String GetParentSetting =addressip+"/api2/User.ashx?action=GetParentSetting" ;
		//设置家长界面信息
		public static final String ParentSetting =addressip+"/api2/User.ashx?action=ParentSetting" ;
		//注册接口
		public static final String Register =addressip+"/api2/User.ashx?action=Register" ;
		//获取老师通讯录
		public static final String GetListclass =addressip+"/api2/Classes.ashx?action=GetList" ;
		//获取通知列表
		public static final String GetNoticeList =addressip+"/api2/Misc.ashx?action=GetNoticeList" ;
		//获取校长名单
		public static final String GetMasterEmail =addressip+"/api2/School.ashx?action=GetMasterEmail" ;
		//意见反馈接口
		public static final String Feedback = addressip+"/api2/Misc.ashx?action=Feedback";
		//信息列表
		public static final String MESSAGELIST = addressip+"/api2/Message.ashx?action=GetList";
		//信息内容列表
		public static final String MESSAGEITEM = addressip+"/api2/Message.ashx?action=GetById";
		/**
		 * SENDMSGTOTEACHER and SendtByTeacher hold identical URLs, so editing one does not change
		 * the other. upfile and UPIMAGE, FINDPASSWORD and SetPassword, getVerifyCode and Mobile,
		 * PARENTHEAD and GetParentSetting, and Buy and BuyBook are paired the same way.
		 */
		public static final String SENDMSGTOTEACHER = addressip+"/api2/Message.ashx?action=SendtByTeacher";
		public static final String SendtByTeacher = addressip+"/api2/Message.ashx?action=SendtByTeacher";
		public static final String GetMyChild = addressip+"/api2/Child.ashx?action=GetMyChild";//老师获取自己的孩子
 
		public static final String Logout = addressip+"/api2/User.ashx?action=Logout";//退出
		/**
		 * The Life.ashx group: the plan list, the list, the paternity list and partake all share
		 * one handler.
		 */
		public static final String GetPlanList = addressip+"/api2/Life.ashx?action=GetPlanList";//时间地点GetPlanList
		public static final String GetListAction = addressip+"/api2/Life.ashx?action=GetList";//学习生活
		public static final String GetPaternityList = addressip+"/api2/Life.ashx?action=GetPaternityList";//好爸爸列表
		public static final String PartakeAction = addressip+"/api2/Life.ashx?action=Partake";//参与
		/**
		 * Cookbook.ashx has separate detail (GetById) and list (GetList) actions.
		 */
		public static final String CookbookGetById = addressip+"/api2/Cookbook.ashx?action=GetById";//食谱详情
		public static final String GetSchool = addressip+"/api2/School.ashx?action=GetSchool";//获取学校
		public static final String CookbookGetList = addressip+"/api2/Cookbook.ashx?action=GetList";//获取食谱
		
		public static final String GetInformationList = addressip+"/api2/Misc.ashx?action=GetInformationList";//健康讯息
		/**
		 * Book.ashx covers the book list, buying and the list of books already bought; GetPrice
		 * sits on a different handler.
		 */
		public static final String GetList = addressip+"/api2/Book.ashx?action=GetList";//图书
		public static final String Buy = addressip+"/api2/Book.ashx?action=Buy";//购买
		public static final String GetListByMe = addressip+"/api2/Book.ashx?action=GetListByMe";//我购买的图书
		public static final String GetPrice = addressip+"/api2/Alipay.ashx?action=GetPrice";//支付宝
		public static final String BuyBook = addressip+"/api2/Book.ashx?action=Buy";//购买图书
		
		/**
		 * This URL ends with ? and carries no action parameter, so whatever query the caller
		 * appends is the whole query.
		 */
		public static final String GetSchoolById = addressip+"/api2/school.aspx?";//获取学校信息getSchoolById
		
		/**
		 * These are plain literal keys, not URLs. They do not depend on addressip, and because
		 * they are compile-time constants, changing one means recompiling every class that reads
		 * it.
		 */
		public static final String TOKEN = "token";
		public static final String TERROR = "Error";
		public static final String TERRORMESSAGE = "Message";
		public static final String TERRORTITLE = "Title";
		public static final String TSUCCESS = "Success";
		public static final String TDATA = "Data";
		
		/**
		 * The keys mix casing styles (teacherId versus child_head), so any lookup matches the
		 * exact literal, not the constant name.
		 */
		public static final String TEACHERID = "teacherId";
		public static final String TEACHERHEAD = "teacherHead";
		public static final String CHILD_HEAD = "child_head";
		public static final String TEACHERNAME = "teacherName";
		public static final String TEACHERMOBILE = "teacherMobile";
		public static final String SCHOOLNAME = "schoolname";
		public static final String CLASSNAME = "classname";
		
		public static final String PARENT_MESSAGE_TYPE = "parent_message_type";
		public static final String PARENT_MESSAGE_ID = "parent_message_id";
		public static final String PARENT_ACCOUNT = "parent_account";
		public static final String PARENT_ID = "parent_id";
		
		public static final String ISCHATING = "ischating";
		
		public static final String CHAT_UPDATE_TIME = "chat_update_time";
		
		public static final String ISHAVINGMSG = "is_having_msg";
		
		public static final String NEWMSG = "newMsg";
		
		public static final String MESSAGE_IDS = "message_ids";
}
