/*
 * Keeps a second set of HTTP endpoints, most formed by appending a path to the Http root. The
 * fields are public static and not final, so code may reassign them at runtime. Each derived URL
 * was concatenated once at class initialization, so assigning a new Http later leaves HTTPLOGIN
 * and the others pointing at the old root.
 */
package com.cn.solnetro.android.teacher.util;

/**
 * http连接地址
 */
public class ConfigHttp {
	
	/**
	 * 服务器地址
	 */
	public static String Https_gunide = "http://m.app.example";
	/**
	 * The root ends with a slash, so paths such as account/login are appended without a leading
	 * one.
	 */
	public static String Http = "http://app.example/";
	//手机号登录
	public static String HTTPLOGIN = Http+"account/login";
	//查询总积分
	public static String HTTPCredits = "$service/account/getuserintegral";
	//注册
	public static String HTTPREGISTRATION = Http+"account/register";
	//修改密码
	public static String HTTPCHANGPASSWORD = Http+"account/modifypwd";
	
	//修改个人信息
	public static String HTTPUSERINFOR = Http+"account/modifyinfo";
	
	/**
	 * HTTPLIST and SIGN hold the same account/sign URL as separate fields, so reassigning one
	 * leaves the other unchanged.
	 */
	public static String HTTPLIST = Http+"account/sign";
	
	public static String HTTPLISTS = Http+"account/SignList";
	//查询验证码的发送
	public static String HTTPEMAILSENDER = Http+"account/SendEmail";
	
	//兑换类型
	public static String HTTPLISTAPPCHANGE = Http+"sys/getexchangerole";
	public static String HTTPLISTECHANGLISTPAGE = Http+"integral/applyexchange";
	public static String HTTPLISTTASKLISTPAGE = "";
	//积分类型
	public static String HTTPLISTTYPELIST = "";
	//分工任务类型
	public static String HTTPLISTTASKTYPELIST = "";
	
	public static String GETTASKLIST = Http+"task/gettaskbypage";
	
	public static String SIGN = Http+"account/sign";
	
	public static String NOTIFY = Http+"/sys/WithdrawNotice";
	
	public static String HTTPLISTEDITLIST = "";
	//填写所在单位
	public static String HTTPLISTCOMPANY = "";
	//外网地址
	public static String HTTPLISTETIP = Http+"sys/getip";
	
	//意见反馈
	public static String FEEDBACKHTTP = Http+"account/GetMsgByPage";
	
	public static String FEEDBACKSHTTP = Http+"account/SubmitMsg";
	//用户排名
	public static String RANKINGHTTP = Http+"Account/GetUserRanking";
	
	public static String EXCHTTP = Http+"integral/getexchangelistbypage";
	//等级规则
	public static String RANKHTTP = Http+"sys/GradeRule";
	
	public static String EXCRULEHTTP = Http+"sys/ExchangeRule";
	
	public static String COINRULE = Http+"sys/GoldRule";
	
	public static String OHTERHTTP = Http+"sys/Other";
	
	public static String TASKREHTTPString = Http+"task/GetUserTaskByPage";
	
	public static String HTTPSYSNOTEIC = Http+"sys/SysNotice";
}
