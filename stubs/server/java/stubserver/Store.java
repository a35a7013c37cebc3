// Stands in for the data of the app's server (users, schools, children, lists, messages, files), which can't be
// had here: everything lives in memory, seeded from stubserver/seed.json; StubServer answers from it.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {
	final List<JSONObject> schools, classes, users, children, attendance, cares, cookbooks, articles, notices, lives,
			paternity, plans, books, messages;
	final List<JSONObject> leaves = new ArrayList<JSONObject>(), feedbacks = new ArrayList<JSONObject>();
	final JSONObject version;
	final Map<String, Integer> tokens = new HashMap<String, Integer>();
	final Map<String, String[]> sms = new HashMap<String, String[]>(); // mobile -> {code, key}
	final Map<Integer, Set<Integer>> bought = new HashMap<Integer, Set<Integer>>(); // user -> books
	final Map<Integer, Set<Integer>> partakers = new HashMap<Integer, Set<Integer>>(); // plan -> users
	final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	final Map<String, String> types = new HashMap<String, String>();
	final List<String> uploads = new ArrayList<String>();
	private final Random random = new Random();

	public Store() {
		try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
			JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			schools = list(seed, "schools");
			classes = list(seed, "classes");
			users = list(seed, "users");
			children = list(seed, "children");
			attendance = list(seed, "attendance");
			cares = list(seed, "cares");
			cookbooks = list(seed, "cookbooks");
			articles = list(seed, "articles");
			notices = list(seed, "notices");
			lives = list(seed, "lives");
			paternity = list(seed, "paternity");
			plans = list(seed, "plans");
			books = list(seed, "books");
			messages = list(seed, "messages");
			version = seed.getJSONObject("version");
			for (JSONObject b : list(seed, "bought"))
				set(bought, b.getInt("user_id")).add(b.getInt("book_id"));
			JSONObject f = seed.getJSONObject("files");
			for (Iterator<String> it = f.keys(); it.hasNext();) {
				String path = it.next(), kind = f.getString(path);
				if (kind.equals("amr"))
					file(path, amr(), "audio/amr");
				else if (kind.equals("mp4"))
					file(path, mp4(), "video/mp4");
				else if (kind.equals("apk"))
					file(path, "stand-in package of jiayuanshu parent app\n".getBytes(StandardCharsets.UTF_8),
							"application/vnd.android.package-archive");
				else
					file(path, png(Integer.parseInt(kind, 16), 48, 48), "image/png");
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("stubserver/seed.json", e);
		}
	}

	// Records of a seed list; "day"/"time" (days from today) become "at" in Unix seconds, likewise
	// "publish_day" -> "publish_at", attendance "in"/"out" -> "in_at"/"out_at".
	private static List<JSONObject> list(JSONObject seed, String name) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONArray a = seed.getJSONArray(name);
		for (int i = 0; i < a.length(); i++) {
			JSONObject r = a.getJSONObject(i);
			if (r.has("day")) {
				int day = r.getInt("day");
				r.put("at", at(day, r.optString("time", "09:00")));
				if (r.has("publish_day"))
					r.put("publish_at", at(r.getInt("publish_day"), "09:00"));
				if (r.has("in"))
					r.put("in_at", at(day, r.getString("in")));
				if (r.has("out"))
					r.put("out_at", at(day, r.getString("out")));
			}
			l.add(r);
		}
		return l;
	}

	// ---- calls for tests ----

	/** The SMS code last "sent" to this mobile by Verification.ashx Get/GetMsg, or null. */
	public synchronized String smsCode(String mobile) {
		String[] s = sms.get(mobile);
		return s == null ? null : s[0];
	}

	/** Marks a course bought for a user (account, mobile or id): the only way a course becomes bought. */
	public synchronized void markBought(String userAccountOrId, int bookId) {
		set(bought, user(userAccountOrId).optInt("user_id")).add(bookId);
	}

	/** A fresh token for the user, as Login would give it. */
	public synchronized String newToken(String userAccountOrId) {
		return newToken(user(userAccountOrId).optInt("user_id"));
	}

	/** A copy of the user's record (user_id, account, password, name, head, relation, child_id, ...), or null. */
	public synchronized JSONObject userRecord(String userAccountOrId) {
		JSONObject u = user(userAccountOrId);
		return u == null ? null : copy(u);
	}

	/** Copies of the messages between the parent and the child's teacher, oldest first. */
	public synchronized List<JSONObject> messagesOf(String parentAccountOrId) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject m : conversation(user(parentAccountOrId)))
			l.add(0, copy(m));
		return l;
	}

	/** The child's teacher sends the parent a text message (as a push would announce it); returns its log_id. */
	public synchronized int teacherSays(String parentAccountOrId, String text) {
		JSONObject u = user(parentAccountOrId);
		return addMessage(teacherOf(u).optInt("user_id"), u.optInt("user_id"), "text", text).optInt("log_id");
	}

	/** Whether the user signed up for the plan (Life.ashx Partake). */
	public synchronized boolean partakes(String userAccountOrId, int lifeId) {
		return set(partakers, lifeId).contains(user(userAccountOrId).optInt("user_id"));
	}

	/** Copies of the leave applications (Leave.ashx ApplyFor): leave_id, user_id, child_id, Text, StartTime, EndTime. */
	public synchronized List<JSONObject> leaves() {
		return copies(leaves);
	}

	/** Copies of the feedbacks (Misc.ashx Feedback): Type, Text, Url. */
	public synchronized List<JSONObject> feedbacks() {
		return copies(feedbacks);
	}

	/** Paths of the files stored by File.ashx Updata, in order. */
	public synchronized List<String> uploads() {
		return new ArrayList<String>(uploads);
	}

	/** The bytes served at this relative path, or null. */
	public synchronized byte[] file(String path) {
		return files.get(path);
	}

	/** The VersionNumber that Version.ashx GetNew announces (seed: "1.0"); "" makes GetNew fail. */
	public synchronized void setVersion(String number) {
		put(version, "VersionNumber", number);
	}

	// ---- lookups and changes used by StubServer (callers hold the lock) ----

	JSONObject user(String accountOrId) {
		for (JSONObject u : users)
			if (u.optString("account").equals(accountOrId) || u.optString("mobile").equals(accountOrId)
					|| String.valueOf(u.optInt("user_id")).equals(accountOrId))
				return u;
		return null;
	}

	static JSONObject find(List<JSONObject> list, String key, int id) {
		for (JSONObject r : list)
			if (r.has(key) && r.optInt(key) == id)
				return r;
		return null;
	}

	JSONObject childOf(JSONObject user) {
		return user == null ? null : find(children, "child_id", user.optInt("child_id", -1));
	}

	JSONObject classOf(JSONObject child) {
		return child == null ? null : find(classes, "classes_id", child.optInt("classes_id", -1));
	}

	JSONObject schoolOf(JSONObject user) {
		JSONObject c = classOf(childOf(user));
		return c == null ? null : find(schools, "school_id", c.optInt("school_id"));
	}

	JSONObject teacherOf(JSONObject user) {
		JSONObject c = classOf(childOf(user));
		return c == null ? null : find(users, "user_id", c.optInt("master_teacher"));
	}

	String className(JSONObject c) {
		return c == null ? "" : c.optString("classes_type") + c.optString("classes_num");
	}

	String newToken(int userId) {
		String t = hex(16);
		tokens.put(t, userId);
		return t;
	}

	// makes a 6-digit code and a key for the mobile, and "sends" the code by printing it
	String sendCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000)), key = hex(16);
		sms.put(mobile, new String[] { code, key });
		System.out.println("[stub SMS] to " + mobile + ": 验证码 " + code);
		return key;
	}

	boolean codeOk(String mobile, String code, String key) {
		String[] s = sms.get(mobile);
		if (s == null || !s[0].equals(code) || !s[1].equals(key))
			return false;
		sms.remove(mobile);
		return true;
	}

	// newest first
	List<JSONObject> conversation(JSONObject user) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONObject t = teacherOf(user);
		if (t == null)
			return l;
		int me = user.optInt("user_id"), him = t.optInt("user_id");
		for (JSONObject m : messages)
			if (m.optInt("from") == me && m.optInt("to") == him || m.optInt("from") == him && m.optInt("to") == me)
				l.add(0, m);
		return l;
	}

	JSONObject addMessage(int from, int to, String type, String content) {
		JSONObject m = StubServer.obj("log_id", nextId(messages, "log_id"), "from", from, "to", to, "type", type,
				"content", content, "at", now());
		messages.add(m);
		return m;
	}

	String store(byte[] data, String fileName, String type) {
		String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase() : "";
		if (!ext.matches("[a-z0-9]{1,5}"))
			ext = type.startsWith("image/") ? "jpg" : type.startsWith("audio/") ? "amr" : "bin";
		String path = "upload/files/" + (uploads.size() + 1) + "_" + hex(4) + "." + ext;
		file(path, data, type);
		uploads.add(path);
		return path;
	}

	void file(String path, byte[] data, String type) {
		files.put(path, data);
		types.put(path, type);
	}

	static int nextId(List<JSONObject> list, String key) {
		int max = 0;
		for (JSONObject r : list)
			max = Math.max(max, r.optInt(key));
		return max + 1;
	}

	static Set<Integer> set(Map<Integer, Set<Integer>> map, int key) {
		Set<Integer> s = map.get(key);
		if (s == null)
			map.put(key, s = new HashSet<Integer>());
		return s;
	}

	static void put(JSONObject o, String key, Object value) {
		try {
			o.put(key, value == null ? JSONObject.NULL : value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	static JSONObject copy(JSONObject o) {
		try {
			return new JSONObject(o.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<JSONObject> copies(List<JSONObject> list) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : list)
			l.add(copy(o));
		return l;
	}

	private String hex(int bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes; i++)
			sb.append(String.format("%02x", random.nextInt(256)));
		return sb.toString();
	}

	// ---- time: Unix seconds, same clock as the app's System.currentTimeMillis() ----

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static long at(int day, String time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		String[] t = (time + ":0:0").split(":");
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), Integer.parseInt(t[0]),
				Integer.parseInt(t[1]), Integer.parseInt(t[2]));
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DATE, day);
		return c.getTimeInMillis() / 1000;
	}

	static String format(String pattern, long seconds) {
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
	}

	static boolean sameDay(long a, long b) {
		return format("yyyy-MM-dd", a).equals(format("yyyy-MM-dd", b));
	}

	// ---- tiny media files ----

	// a solid-colour RGB PNG
	static byte[] png(int rgb, int w, int h) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < h; y++) {
				z.write(0);
				for (int x = 0; x < w; x++) {
					z.write(rgb >> 16);
					z.write(rgb >> 8);
					z.write(rgb);
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}

	// one second of AMR-NB silence (50 NO_DATA frames)
	static byte[] amr() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
		for (int i = 0; i < 50; i++)
			out.write(0x7C);
		return out.toByteArray();
	}

	// an MP4 container without tracks (ftyp + moov/mvhd): enough to be fetched, nothing to play
	static byte[] mp4() {
		ByteBuffer b = ByteBuffer.allocate(140);
		b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
				.put("isommp41".getBytes(StandardCharsets.US_ASCII));
		b.putInt(116).put("moov".getBytes(StandardCharsets.US_ASCII)).putInt(108)
				.put("mvhd".getBytes(StandardCharsets.US_ASCII));
		b.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(0).putInt(0x00010000).putShort((short) 0x0100)
				.put(new byte[10]);
		int[] matrix = { 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000 };
		for (int m : matrix)
			b.putInt(m);
		b.put(new byte[24]).putInt(1);
		return b.array();
	}
}
