// Stands in for the app's HTTP JSON server (/api2/*.ashx, api2/school.aspx, teacher.api.php and the files its
// answers name), which can't be had here: a small working server on 127.0.0.1 that answers from its Store.
// Run alone: java -cp <classes>:stubs/server/resources:<class path> stubserver.StubServer [port]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer implements HttpHandler {
	private static StubServer running;
	private final HttpServer http;
	private final Store store = new Store();
	private volatile boolean outOfService;

	// endpoints the app calls without a token
	private static final List<String> OPEN = Arrays.asList("User.Login", "User.Register", "User.FindPassword",
			"Verification.Get", "Verification.GetMsg", "School.GetList", "Classes.GetList", "Version.GetNew",
			"File.Updata", "Misc.Feedback", "Misc.GetInformationList", "Misc.GetNoticeList");
	private static final String[] MEALS = { "breakfast", "recess_meal", "lunch", "noon_dessert", "dinner", "night_dessert" };
	private static final String[] CARE_INTS = { "breakfast", "breakfast2", "lunch", "Lunch2", "dinner", "drink", "sleep" };
	private static final String[] CARE_TEXTS = { "excrement", "morning_tem", "noon_tem", "night_tem", "morning_med",
			"noon_med", "night_med", "mood", "message" };

	private StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
	}

	/** Starts a new server on 127.0.0.1 (port 0 = a free port) with a freshly seeded store. */
	public static StubServer start(int port) {
		try {
			final StubServer s = new StubServer(port);
			// the server's own threads take the daemon state of the thread that starts it
			Thread t = new Thread(() -> s.http.start());
			t.setDaemon(true);
			t.start();
			t.join();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The server already running in this class loader, or a new one. */
	public static synchronized StubServer startOnce(int port) {
		if (running == null)
			running = start(port);
		return running;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** http://127.0.0.1:PORT (no trailing slash), the value for the app's server setting. */
	public String address() {
		return "http://127.0.0.1:" + port();
	}

	public Store store() {
		return store;
	}

	/** While out of service every request is answered 503 with no body; the store is kept. */
	public void outOfService(boolean out) {
		outOfService = out;
	}

	public void stop() {
		http.stop(0);
		synchronized (StubServer.class) {
			if (running == this)
				running = null;
		}
	}

	public static void main(String[] args) throws InterruptedException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18086);
		System.out.println("stub server: " + s.address() + "/  (set -Dteacher.server=" + s.address()
				+ " -Dteacher.api=" + s.address() + "/ -Dteacher.img=" + s.address() + "/)");
		System.out.println("demo account: 13800138000 / 123456");
		Thread.currentThread().join();
	}

	// ---- HTTP ----

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			if (outOfService) {
				send(ex, 503, "text/plain", new byte[0]);
				return;
			}
			String path = ex.getRequestURI().getRawPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
			Matcher ashx = Pattern.compile("/api2/(\\w+)\\.ashx").matcher(path);
			if (ashx.matches()) {
				JSONObject answer;
				synchronized (store) {
					answer = api(ashx.group(1) + "." + q.get("action"), q, body,
							ex.getRequestHeaders().getFirst("Content-Type"), base);
				}
				send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/api2/school.aspx")) {
				schoolPage(ex, q.get("id"));
			} else if (path.equals("/teacher.api.php")) {
				JSONObject answer;
				synchronized (store) {
					answer = teacherApi(q);
				}
				send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			} else {
				serveFile(ex, path.substring(1));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 200, "application/json; charset=utf-8",
					fail("服务器错误", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = ex.getRequestMethod().equals("HEAD");
		ex.sendResponseHeaders(status, head ? -1 : data.length == 0 ? -1 : data.length);
		if (!head && data.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(data);
			}
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null)
			return q;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty())
				continue;
			int i = pair.indexOf('=');
			q.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
		}
		return q;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	// a JSON body whatever the Content-Type; UTF-8, else ISO-8859-1; empty or unreadable -> {}
	private static JSONObject json(byte[] body) {
		String s;
		try {
			s = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(body)).toString().trim();
		} catch (CharacterCodingException e) {
			s = new String(body, StandardCharsets.ISO_8859_1).trim();
		}
		try {
			return s.startsWith("{") ? new JSONObject(s) : new JSONObject();
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			Store.put(o, (String) kv[i], kv[i + 1]);
		return o;
	}

	private static JSONObject ok(Object data) {
		return obj("Success", true, "Data", data);
	}

	private static JSONObject fail(String title, String message) {
		return obj("Success", false, "Error", obj("Title", title, "Message", message));
	}

	private static String abs(String base, String path) {
		return path == null || path.isEmpty() || path.startsWith("http") ? path : base + path;
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	// the page pageIndex (from 1) of pageSize items; empty past the end
	private static JSONArray page(List<JSONObject> items, Map<String, String> q) {
		int index = num(q.get("pageIndex"), 1), size = num(q.get("pageSize"), 10);
		JSONArray a = new JSONArray();
		for (int i = (index - 1) * size; i >= 0 && i < items.size() && i < index * size; i++)
			a.put(items.get(i));
		return a;
	}

	private static List<JSONObject> newestFirst(List<JSONObject> list, int schoolId) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : list)
			if (schoolId < 0 || r.optInt("school_id") == schoolId)
				l.add(r);
		l.sort(Comparator.comparingLong((JSONObject r) -> r.optLong("at")).reversed());
		return l;
	}

	// ---- /api2/*.ashx ----

	private JSONObject api(String call, Map<String, String> q, byte[] raw, String contentType, String base)
			throws JSONException {
		Store st = store;
		JSONObject body = json(raw);
		Integer uid = st.tokens.get(q.containsKey("token") ? q.get("token") : "");
		JSONObject me = uid == null ? null : Store.find(st.users, "user_id", uid);
		if (me == null && !OPEN.contains(call))
			return fail("未登录", "登录已失效，请重新登录");
		JSONObject child = st.childOf(me), school = st.schoolOf(me), teacher = st.teacherOf(me);
		int schoolId = school == null ? -1 : school.getInt("school_id");
		List<JSONObject> items = new ArrayList<JSONObject>();
		switch (call) {
		case "User.Login": {
			// the account and password come as a form in the request body
			Map<String, String> form = query(new String(raw, StandardCharsets.UTF_8));
			JSONObject u = st.user(form.get("userName"));
			if (u == null || !u.optString("role").equals("parent") || !u.optString("password").equals(form.get("password")))
				return fail("登录失败", "用户名或密码错误");
			return ok(st.newToken(u.getInt("user_id")));
		}
		case "User.Register": {
			String mobile = body.optString("Mobile"), password = body.optString("Password");
			if (mobile.isEmpty() || st.user(mobile) != null)
				return fail("注册失败", "手机号码已经被注册了");
			JSONObject c = Store.find(st.classes, "classes_id", body.optInt("ClassesId", -1));
			if (c == null || c.getInt("school_id") != body.optInt("SchoolId", -1) || password.isEmpty()
					|| body.optString("Name").isEmpty() || body.optString("ChildName").isEmpty()
					|| !st.codeOk(mobile, body.optString("VerifyCode"), body.optString("VerifyKey")))
				return ok(false);
			int childId = Store.nextId(st.children, "child_id");
			st.children.add(obj("child_id", childId, "child_name", body.optString("ChildName"), "child_age", 3,
					"classes_id", c.getInt("classes_id")));
			st.users.add(obj("user_id", Store.nextId(st.users, "user_id"), "role", "parent", "account", mobile,
					"password", password, "name", body.optString("Name"), "mobile", mobile, "email",
					body.optString("Email"), "relation", body.optString("Relation"), "address", "", "identity",
					body.optString("CardId"), "region", body.optInt("RegionId"), "child_id", childId, "head",
					body.optString("HeadUrl")));
			return ok(true);
		}
		case "User.Info":
			return ok(obj("user_account", me.getString("account"), "user_id", me.getInt("user_id")));
		case "User.GetParentSetting":
			return ok(obj("ImageUrl", abs(base, me.optString("head")), "Name", me.optString("name"), "Address",
					me.optString("address"), "Relation", me.optString("relation"), "ChildId", me.optInt("child_id"),
					"Identity", me.optString("identity")));
		case "User.ParentSetting":
			if (body.optString("Name").isEmpty())
				return fail("修改失败", "姓名不能为空");
			me.put("name", body.getString("Name"));
			me.put("relation", body.optString("Relation"));
			if (!body.optString("ImageUrl").isEmpty())
				me.put("head", body.getString("ImageUrl"));
			return ok(true);
		case "User.ResetHeadUrl":
			if (q.getOrDefault("url", "").isEmpty())
				return fail("修改失败", "没有图片地址");
			me.put("head", q.get("url"));
			return ok(true);
		case "User.ResetPassword":
			if (!me.optString("password").equals(body.optString("OldPassword")))
				return fail("修改失败", "原密码错误");
			if (body.optString("NewPassword").isEmpty())
				return fail("修改失败", "新密码不能为空");
			me.put("password", body.getString("NewPassword"));
			return ok(true);
		case "User.FindPassword": {
			String mobile = body.optString("Mobile");
			JSONObject u = st.user(mobile);
			if (u == null)
				return fail("重置失败", "该手机号码尚未注册");
			if (body.optString("NewPassword").isEmpty())
				return fail("重置失败", "新密码不能为空");
			if (!st.codeOk(mobile, body.optString("VerifyCode"), body.optString("VerifyKey")))
				return fail("重置失败", "验证码错误");
			u.put("password", body.getString("NewPassword"));
			return ok(true);
		}
		case "User.Logout":
			st.tokens.remove(q.get("token"));
			return ok(true);
		case "Verification.Get":
		case "Verification.GetMsg": {
			String mobile = q.getOrDefault("Mobile", "");
			if (!mobile.matches("\\d{11}"))
				return fail("获取验证码失败", "手机号码格式不对");
			if (call.endsWith("GetMsg") && st.user(mobile) == null)
				return fail("获取验证码失败", "该手机号码尚未注册");
			return ok(st.sendCode(mobile));
		}
		case "School.GetList":
			for (JSONObject s : st.schools)
				if (String.valueOf(s.getInt("school_district")).equals(q.getOrDefault("school_district", "").trim()))
					items.add(obj("school_id", s.getInt("school_id"), "school_name", s.getString("school_name"),
							"school_province", s.getInt("school_province"), "school_city", s.getInt("school_city"),
							"school_district", s.getInt("school_district"), "school_address",
							s.getString("school_address"), "admin_phone", s.getString("admin_phone"),
							"technician_phone", s.getString("technician_phone"), "school_website",
							s.getString("school_website"), "agents", s.getString("agents"), "status",
							s.getString("status")));
			return ok(new JSONArray(items));
		case "School.GetSchool":
			if (school == null)
				return fail("没有学校", "孩子还没有分班");
			return ok(obj("school_name", school.getString("school_name"), "school_id", schoolId));
		case "School.GetMasterEmail":
			if (school == null)
				return fail("没有学校", "孩子还没有分班");
			return ok(school.optString("master_email"));
		case "Classes.GetList":
			for (JSONObject c : st.classes)
				if (c.getInt("school_id") == num(q.get("school_id"), -1))
					items.add(obj("classes_id", c.getInt("classes_id"), "school_id", c.getInt("school_id"),
							"master_teacher", c.getInt("master_teacher"), "classes_type", c.getString("classes_type"),
							"classes_num", c.getString("classes_num"), "classes_nickname",
							c.getString("classes_nickname"), "classes_play_type", c.getString("classes_play_type"),
							"status", c.getString("status")));
			return ok(new JSONArray(items));
		case "Child.GetTeacherInfo":
			if (teacher == null)
				return fail("没有老师", "孩子还没有分班");
			return ok(obj("teacher_name", teacher.getString("name"), "mobile", teacher.getString("mobile"), "ImageUrl",
					abs(base, teacher.optString("head")), "user_id", teacher.getInt("user_id")));
		case "Child.GetListById":
			if (child == null)
				return fail("没有孩子", "没有找到孩子");
			return ok(obj("user_id", child.getInt("child_id"), "child_name", child.getString("child_name"),
					"child_age", child.getInt("child_age")));
		case "Child.GetMyChild": {
			JSONObject care = null;
			for (JSONObject c : st.cares)
				if (child != null && c.getInt("child_id") == child.getInt("child_id")
						&& Store.sameDay(c.getLong("at"), Store.now()))
					care = c;
			if (care == null)
				return fail("没有记录", "今天还没有记录");
			JSONObject o = obj("foster_date", care.getLong("at"), "child_id", care.getInt("child_id"));
			for (String k : CARE_INTS)
				o.put(k, care.getInt(k));
			for (String k : CARE_TEXTS)
				o.put(k, care.getString(k));
			return ok(o);
		}
		case "Attendance.GetById":
			if (child == null)
				return fail("没有孩子", "没有找到孩子");
			return ok(attendance(me, child, Store.now(), base, false));
		case "ChildFoster.GetChildFosterByList":
			for (JSONObject c : newestFirst(st.cares, -1)) {
				if (child == null || c.getInt("child_id") != child.getInt("child_id"))
					continue;
				JSONObject f = obj("chf_id", c.getInt("chf_id"), "child_id", String.valueOf(c.getInt("child_id")),
						"teachar_id", String.valueOf(c.getInt("teacher")), "foster_time",
						Store.format("HH:mm:ss", c.getLong("at")), "foster_date",
						Store.format("yyyy-MM-dd", c.getLong("at")), "thermometer", c.getString("thermometer"));
				for (String k : CARE_INTS)
					f.put(k, k.equals("sleep") || k.equals("drink") ? String.valueOf(c.getInt(k)) : c.getInt(k));
				for (String k : CARE_TEXTS)
					f.put(k, c.getString(k));
				items.add(obj("date", (int) c.getLong("at"), "attendance",
						attendance(me, child, c.getLong("at"), base, true), "child_foster", f));
			}
			return ok(page(items, q));
		case "Cookbook.GetList":
			for (JSONObject c : newestFirst(st.cookbooks, schoolId)) {
				JSONObject o = obj("school_id", c.getInt("school_id"), "cookbook_date", c.getLong("at"), "remark",
						c.optString("remark"), "night_img", abs(base, c.optString("night_dessertUrl")));
				for (String k : MEALS) {
					o.put(k, c.optString(k));
					o.put(k + "Url", abs(base, c.optString(k + "Url")));
				}
				items.add(o);
			}
			return ok(page(items, q));
		case "Misc.GetInformationList":
			for (JSONObject a : newestFirst(st.articles, -1))
				items.add(obj("ImageUrl", abs(base, a.getString("image")), "message_content",
						a.getString("message_content"), "message_title", a.getString("message_title"), "message_date",
						a.getLong("at"), "message_id", a.getInt("message_id")));
			return ok(page(items, q));
		case "Misc.GetNoticeList":
			for (JSONObject n : newestFirst(st.notices, schoolId))
				items.add(obj("message_content", n.getString("message_content"), "message_title",
						n.getString("message_title"), "message_date", (int) n.getLong("at"), "message_id",
						n.getInt("message_id")));
			return ok(page(items, q));
		case "Misc.Feedback":
			if (body.optString("Text").trim().isEmpty())
				return fail("提交失败", "内容不能为空");
			st.feedbacks.add(obj("Type", body.optInt("Type"), "Text", body.getString("Text"), "Url",
					body.optString("Url", null), "at", Store.now()));
			return ok(true);
		case "File.Updata": {
			JSONArray paths = new JSONArray();
			for (String[] part : multipart(raw, contentType))
				paths.put(st.store(part[2].getBytes(StandardCharsets.ISO_8859_1), part[0], part[1]));
			return paths.length() == 0 ? fail("上传失败", "没有收到文件") : ok(paths);
		}
		case "Life.GetList":
			for (JSONObject l : newestFirst(st.lives, schoolId))
				items.add(obj("life_id", l.getInt("life_id"), "life_title", l.getString("life_title"), "life_content",
						l.getString("life_content"), "life_date", l.getLong("at"), "publish_date", l.getLong("at"),
						"lifeUrl", abs(base, l.getString("image"))));
			return ok(page(items, q));
		case "Life.GetPaternityList":
			for (JSONObject l : newestFirst(st.paternity, schoolId))
				items.add(obj("life_id", l.getInt("life_id"), "life_title", l.getString("life_title"), "life_content",
						l.getString("life_content"), "publish_date", l.getLong("at"), "life_date", l.getLong("at"),
						"imageUrl", abs(base, l.getString("image"))));
			return ok(page(items, q));
		case "Life.GetPlanList":
			for (JSONObject l : newestFirst(st.plans, schoolId))
				items.add(obj("life_id", l.getInt("life_id"), "school_id", l.getInt("school_id"), "life_title",
						l.getString("life_title"), "life_content", l.getString("life_content"), "life_date",
						l.getLong("at"), "publish_date", l.getLong("publish_at"), "life_type", l.getInt("life_type"),
						"publisher", l.getInt("publisher"), "status", l.getString("status"), "address",
						l.getString("address"), "imageUrl", abs(base, l.getString("image")), "mobile",
						l.getLong("mobile"), "name", l.getString("name")));
			return ok(page(items, q));
		case "Life.Partake": {
			JSONObject plan = Store.find(st.plans, "life_id", num(q.get("id"), -1));
			if (plan == null || plan.getInt("school_id") != schoolId)
				return fail("报名失败", "没有这个活动");
			if (plan.getLong("at") <= Store.now())
				return ok(false);
			Store.set(st.partakers, plan.getInt("life_id")).add(me.getInt("user_id"));
			return ok(true);
		}
		case "Message.GetList":
			for (JSONObject m : st.conversation(me))
				items.add(message(m));
			return ok(page(items, q));
		case "Message.GetById":
			for (JSONObject m : st.conversation(me))
				if (m.getInt("log_id") == num(q.get("id"), -1))
					return ok(message(m));
			return fail("获取消息失败", "没有这条消息");
		case "Message.SendtByTeacher": {
			int type = body.optInt("Type", -1);
			String kind = type == 1 ? "text" : type == 2 ? "picture" : type == 0 ? "voice" : null;
			String content = type == 1 ? body.optString("Text") : body.optString("Url");
			if (type == 0 && content.isEmpty())
				content = body.optString("Text");
			if (kind == null || content.trim().isEmpty())
				return fail("发送失败", "消息内容为空");
			if (teacher == null)
				return fail("发送失败", "孩子还没有老师");
			return ok(message(st.addMessage(me.getInt("user_id"), teacher.getInt("user_id"), kind, content)));
		}
		case "Book.GetList":
		case "Book.GetListByMe":
			for (JSONObject b : st.books)
				if (b.getInt("school_id") == schoolId && (call.endsWith("GetList")
						|| Store.set(st.bought, me.getInt("user_id")).contains(b.getInt("book_id"))))
					items.add(obj("book_id", b.getInt("book_id"), "school_id", b.getInt("school_id"), "book_name",
							b.getString("book_name"), "book_type", b.getString("book_type"), "book_subject",
							b.getString("book_subject"), "book_remark", b.getString("book_remark"), "book_score",
							b.getInt("book_score"), "video_url", abs(base, b.getString("video")), "mobile_video_url",
							abs(base, b.getString("video")), "publish_type", b.getString("publish_type"), "publisher",
							b.getInt("publisher"), "book_date", (int) b.getLong("at"), "book_status",
							b.getString("book_status"), "book_pic", abs(base, b.getString("pic"))));
			return ok(page(items, q));
		case "Book.Buy":
			// a purchase with points, which only the real server decides: never bought here
			if (Store.find(st.books, "book_id", num(q.get("id"), -1)) == null)
				return fail("购买失败", "没有这个课程");
			return ok(false);
		case "Version.GetNew":
			if (st.version.optString("VersionNumber").isEmpty())
				return fail("获取失败", "没有发布的版本");
			return ok(obj("VersionNumber", st.version.getString("VersionNumber"), "Url", st.version.getString("Url")));
		case "Leave.ApplyFor": {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				if (body.optString("Text").trim().isEmpty())
					return fail("申请失败", "请填写请假内容");
				if (f.parse(body.getString("EndTime")).before(f.parse(body.getString("StartTime"))))
					return fail("申请失败", "结束时间早于开始时间");
			} catch (ParseException | JSONException e) {
				return fail("申请失败", "请假时间不对");
			}
			st.leaves.add(obj("leave_id", Store.nextId(st.leaves, "leave_id"), "user_id", me.getInt("user_id"),
					"child_id", child == null ? 0 : child.getInt("child_id"), "Text", body.getString("Text"),
					"StartTime", body.getString("StartTime"), "EndTime", body.getString("EndTime"), "at",
					Store.now()));
			return ok(true);
		}
		default:
			return fail("接口不存在", "没有这个接口：" + call);
		}
	}

	// the child's check-in/out of the day of `when` (times "yyyy-MM-ddTHH:mm:ss" or null)
	private JSONObject attendance(JSONObject me, JSONObject child, long when, String base, boolean full)
			throws JSONException {
		JSONObject a = new JSONObject();
		for (JSONObject r : store.attendance)
			if (r.getInt("child_id") == child.getInt("child_id") && Store.sameDay(r.getLong("at"), when))
				a = r;
		JSONObject teacher = store.teacherOf(me);
		String iso = "yyyy-MM-dd'T'HH:mm:ss";
		JSONObject o = obj("Id", a.optInt("id"), "ImageUrl", abs(base, me.optString("head")), "IsReport", false,
				"InTime", a.has("in_at") ? Store.format(iso, a.getLong("in_at")) : null, "InParent",
				a.optString("in_parent", null), "OutTime", a.has("out_at") ? Store.format(iso, a.getLong("out_at")) : null,
				"OutParent", a.optString("out_parent", null), "Teacher", teacher == null ? "" : teacher.getString("name"),
				"ClassesName", store.className(store.classOf(child)));
		if (full) {
			o.put("Name", child.getString("child_name"));
			o.put("Age", child.getInt("child_age"));
			o.put("IsOut", a.has("out_at"));
		}
		return o;
	}

	// text: chat_type true; voice: false; picture: no chat_type (the app shows an image then)
	private static JSONObject message(JSONObject m) throws JSONException {
		JSONObject o = obj("log_id", m.getInt("log_id"), "send_user", m.getInt("from"), "chat_content",
				m.getString("content"), "log_date", m.getLong("at"));
		if (!m.getString("type").equals("picture"))
			o.put("chat_type", m.getString("type").equals("text"));
		return o;
	}

	// File parts of a multipart body as {file name, content type, data as ISO-8859-1 text}. Lenient: the app's
	// own uploads end lines with a bare \n and pad the file name with spaces.
	private static List<String[]> multipart(byte[] raw, String contentType) {
		List<String[]> parts = new ArrayList<String[]>();
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
		if (!b.find())
			return parts;
		String body = new String(raw, StandardCharsets.ISO_8859_1), delim = "--" + b.group(1).trim();
		int pos = body.indexOf(delim);
		while (pos >= 0) {
			int start = pos + delim.length(), next = body.indexOf(delim, start);
			if (next < 0 || body.startsWith("--", start))
				break;
			String part = body.substring(start, next);
			// lines end in CRLF, as multipart asks; a part with bare line feeds is not read
			int crlf = part.indexOf("\r\n\r\n");
			if (crlf >= 0 && part.endsWith("\r\n")) {
				String headers = part.substring(0, crlf + 4), data = part.substring(crlf + 4, part.length() - 2);
				Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
				Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\s;]+)").matcher(headers);
				if (name.find())
					parts.add(new String[] { name.group(1).trim(), type.find() ? type.group(1) : "application/octet-stream",
							data });
			}
			pos = next;
		}
		return parts;
	}

	// ---- other URLs ----

	// teacher.api.php?action=getClassDetail&teacherUID=N (PUT): the teacher's children with a parent's user id
	private JSONObject teacherApi(Map<String, String> q) throws JSONException {
		JSONObject children = new JSONObject();
		if ("getClassDetail".equals(q.get("action"))) {
			int teacher = num(q.get("teacherUID"), -1);
			for (JSONObject c : store.children) {
				JSONObject cls = store.classOf(c), parent = null;
				for (JSONObject u : store.users)
					if (parent == null && u.optInt("child_id", -1) == c.getInt("child_id"))
						parent = u;
				if (cls != null && cls.getInt("master_teacher") == teacher && parent != null)
					children.put(String.valueOf(c.getInt("child_id")), obj("user_id",
							String.valueOf(parent.getInt("user_id")), "child_name", c.getString("child_name")));
			}
		}
		return obj("data", obj("child_data", children));
	}

	private void schoolPage(HttpExchange ex, String id) throws IOException {
		JSONObject s;
		synchronized (store) {
			s = Store.find(store.schools, "school_id", num(id, -1));
		}
		String html = s == null ? "<html><body><p>没有这所学校</p></body></html>"
				: "<html><head><meta charset=\"utf-8\"><title>" + s.optString("school_name") + "</title></head><body><h2>"
						+ s.optString("school_name") + "</h2><p>" + s.optString("intro") + "</p><p>地址："
						+ s.optString("school_address") + "</p><p>电话：" + s.optString("admin_phone")
						+ "</p></body></html>";
		send(ex, s == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	// uploads and seeded files by their relative path; upload/user_logo|parent_logo/<n>/<id>/<id>_<size>.jpg
	// is the user's avatar; a Range request gets its part
	private void serveFile(HttpExchange ex, String path) throws IOException {
		byte[] data;
		String type;
		synchronized (store) {
			Matcher logo = Pattern.compile("upload/(user|parent)_logo/\\d+/(\\d+)/\\d+_\\w+\\.jpg").matcher(path);
			JSONObject u = logo.matches() ? Store.find(store.users, "user_id", Integer.parseInt(logo.group(2))) : null;
			if (u != null)
				path = u.optString("head");
			data = store.files.get(path);
			type = store.types.get(path);
		}
		if (data == null) {
			send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
		if (range.matches() && Integer.parseInt(range.group(1)) < data.length) {
			int from = Integer.parseInt(range.group(1));
			int to = range.group(2).isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(range.group(2)), data.length - 1);
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
			send(ex, 206, type, Arrays.copyOfRange(data, from, to + 1));
		} else {
			send(ex, 200, type, data);
		}
	}
}
