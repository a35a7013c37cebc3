/*
 * Drives the chat screen end to end against the stub server. Each test logs in and walks from home
 * to HomeMiddle to ChatingActivity by building every screen from the previous one's next started
 * intent. It then compares what the list shows, via shown(), which lays out each row and reads its
 * side and content, with the messages in the server store. Pictures come through SelectPicture,
 * answered by a fake camera or gallery backed by PhoneMedia. Voice comes from holdToTalk, which
 * writes the recording itself because the shadow recorder does not.
 */
package com.cn.solnetro.android.teacher.ui.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.AppTest;
import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.adapter.ChatMessageItemAdapter;
import com.cn.solnetro.android.teacher.entity.MessageInforEntity2;
import com.cn.solnetro.android.teacher.ui.home.HomeMiddle;
import com.cn.solnetro.android.teacher.ui.home.MainHome;
import com.cn.solnetro.android.teacher.ui.login.LoginActivity;
import com.cn.solnetro.android.teacher.util.application.date.SharePrefrenceUtil;

/** The conversation with the child's teacher, opened from a login as HomeMiddle's first entry does. */
public class ChatingActivityTest extends AppTest {

	@Before
	public void sdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registering PhoneMedia under MediaStore.AUTHORITY makes the camera and gallery paths'
		// media look-ups land in this test's provider.
		Robolectric.buildContentProvider(PhoneMedia.class).create(MediaStore.AUTHORITY);
	}

	@Test
	public void opensHistoryOldestFirstAndPullsOlderPages() throws Exception {
		ChatingActivity chat = openChat();
		List<String> all = expected();
		assertEquals("王丽", ((TextView) chat.findViewById(R.id.titlebar_homeid)).getText().toString());
		// The first page is the newest ten stored messages, shown oldest first.
		assertEquals(all.subList(all.size() - 10, all.size()), shown(chat));
		// a pull that fails asks for the same older page the next time
		ListView list = (ListView) chat.findViewById(R.id.listview_chat);
		// While the server is down, the pull must surface the connection-error toast rather than
		// add rows.
		withServerDown(() -> {
			pullDown(list);
			waitFor(() -> "无法连接服务器,请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		});
		pullDown(list);
		// After the retry, the visible rows must still be an exact suffix of the whole history, so
		// no page was skipped or repeated.
		waitFor(() -> shown(chat).size() > 10);
		assertEquals(all.subList(all.size() - shown(chat).size(), all.size()), shown(chat));
		pullUntil(chat, rows -> rows.size() == all.size());
		assertEquals(all, shown(chat));
		// The seed must hold a picture and a voice message, so the row kinds other than text are
		// covered.
		assertTrue(all.toString(), all.toString().contains("picture") && all.toString().contains("voice"));
		// a full last page leaves one more (empty) page to ask for
		for (int i = 0; i < 2 && !"没有更多聊天记录了".equals(ShadowToast.getTextOfLatestToast()); i++) {
			// At most two pulls; settle is used instead of waitFor because an empty page adds no
			// rows to wait on.
			pullDown((ListView) chat.findViewById(R.id.listview_chat));
			settle();
		}
		assertEquals("没有更多聊天记录了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendsTextShownWhenServerAnswers() throws Exception {
		ChatingActivity chat = openChat();
		EditText box = (EditText) chat.findViewById(R.id.message);
		box.setText("明天下午我来接");
		int rows = shown(chat).size();
		chat.findViewById(R.id.sends).performClick();
		// The box is cleared as soon as the send is tapped.
		assertEquals("", box.getText().toString());
		assertEquals(rows, shown(chat).size()); // not shown before the server has it
		// The row only counts once it is on the parent's side with exactly the sent text.
		waitFor(() -> shown(chat).size() > rows && last(shown(chat)).equals("R 明天下午我来接"));
		// The stored message must be of type text, from parent 1001 to teacher 70.
		assertEquals("text 1001->70 明天下午我来接", describe(last(messages())));
	}

	@Test
	public void emptyOrBlankTextSendsNothing() throws Exception {
		ChatingActivity chat = openChat();
		int stored = messages().size(), rows = shown(chat).size();
		EditText box = (EditText) chat.findViewById(R.id.message);
		// First a tap with the box empty, then one with spaces only.
		chat.findViewById(R.id.sends).performClick();
		box.setText("   ");
		chat.findViewById(R.id.sends).performClick();
		// Gives a request that should not have been made time to reach the server before the
		// counts are compared.
		settle();
		// Blank text stays in the box, unlike a sent message, which clears it.
		assertEquals("   ", box.getText().toString());
		assertEquals(stored, messages().size());
		assertEquals(rows, shown(chat).size());
	}

	@Test
	public void sendsGalleryAndCameraPictures() throws Exception {
		ChatingActivity chat = openChat();
		// a gallery picture over 200 KB goes up decoded and re-encoded (UpImageTask)
		File big = picture("big.jpg", 1000, 800, true);
		// Random noise compresses poorly, which keeps this JPEG over the 200 KB mark that the
		// assertion checks.
		assertTrue(big.length() > 200 * 1024);
		int before = shown(chat).size();
		choose(chat, R.id.image_layout, big);
		waitFor(() -> shown(chat).size() > before && last(shown(chat)).startsWith("R picture upload/files/"));
		JSONObject sent = last(messages());
		assertEquals("picture 1001->70 " + sent.getString("content"), describe(sent));
		// Stored bytes differ from the file, showing the big picture was re-encoded rather than
		// copied.
		assertFalse(Arrays.equals(Files.readAllBytes(big.toPath()), server.store().file(sent.getString("content"))));

		// a small camera photo goes up as it is (UpFileTask)
		File small = picture("small.jpg", 40, 30, false);
		int rows = shown(chat).size();
		choose(chat, R.id.photo_layout, small);
		waitFor(() -> shown(chat).size() > rows && last(shown(chat)).startsWith("R picture upload/files/"));
		sent = last(messages());
		assertEquals("picture 1001->70 " + sent.getString("content"), describe(sent));
		// Byte-for-byte equal: the small picture went up unchanged.
		assertArrayEquals(Files.readAllBytes(small.toPath()), server.store().file(sent.getString("content")));
		ImageView picture = (ImageView) row(chat, shown(chat).size() - 1).findViewById(R.id.image_content);
		// The row's picture loads asynchronously, so the test waits for a bitmap drawable.
		waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
		// Width 40 equals the source width, so the picture is shown unscaled.
		assertEquals(40, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void sendsVoiceAndPlaysItFromServer() throws Exception {
		ChatingActivity chat = openChat();
		// Null picture: the audio entry starts no outside app and only switches the screen to talk
		// mode.
		choose(chat, R.id.audio_layout, null);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.speak).getVisibility());
		assertEquals(View.GONE, chat.findViewById(R.id.message).getVisibility());
		int rows = shown(chat).size();
		// 1500 ms is long enough to count as a real recording, unlike the zero-length press in the
		// next test.
		holdToTalk(chat, 1500);
		waitFor(() -> shown(chat).size() > rows && last(shown(chat)).startsWith("R voice upload/files/"));
		JSONObject sent = last(messages());
		String path = sent.getString("content");
		assertEquals("voice 1001->70 " + path, describe(sent));
		// The server must hold exactly the bytes holdToTalk wrote.
		assertArrayEquals(AMR, server.store().file(path));

		Uri url = Uri.parse(server.address() + "/" + path);
		// Gives the shadow player a 1000 ms clip with no preparation delay for this URL, so
		// preparing and playing it can succeed.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chat, url), new ShadowMediaPlayer.MediaInfo(1000, 0));
		row(chat, shown(chat).size() - 1).findViewById(R.id.audio_content).performClick();
		// The adapter's shared player plays the file from the server address, not a local copy.
		assertEquals(DataSource.toDataSource(chat, url), shadowOf(ChatMessageItemAdapter.mPlayer).getDataSource());
		assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(ChatMessageItemAdapter.mPlayer).getState()); // off the main thread
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(ChatMessageItemAdapter.mPlayer).getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // played to the end
		// Back at 0 once playback has completed.
		assertEquals(0, ChatMessageItemAdapter.ISPLAYINGAUDIO);
	}

	@Test
	public void tooShortVoiceSaysSoAndSendsNothing() throws Exception {
		ChatingActivity chat = openChat();
		choose(chat, R.id.audio_layout, null);
		int uploads = server.store().uploads().size(), stored = messages().size();
		// Zero milliseconds held is below the screen's minimum recording length.
		File recording = holdToTalk(chat, 0);
		assertEquals("语音时间太短", ShadowToast.getTextOfLatestToast());
		// The too-short recording file is deleted, not left in storage.
		assertFalse(recording.exists());
		settle();
		assertEquals(uploads, server.store().uploads().size());
		assertEquals(stored, messages().size());
	}

	@Test
	public void showsPictureLargeAndSavesIt() throws Exception {
		ChatingActivity chat = openChat();
		// Older pages are pulled until a picture from the server's seed files appears on the
		// teacher's side.
		pullUntil(chat, rows -> rows.stream().anyMatch(r -> r.startsWith("L picture upload/seed/")));
		int at = 0;
		// Finds the index of the first such row to open.
		while (!shown(chat).get(at).startsWith("L picture upload/seed/"))
			at++;
		View row = row(chat, at);
		row.findViewById(R.id.image_content).performClick();
		// Tapping the picture starts the large-picture screen, which is then built from that
		// intent.
		Intent large = shadowOf(chat).getNextStartedActivity();
		ChatShowImage show = Robolectric.buildActivity(ChatShowImage.class, large).setup().get();
		ImageView image = (ImageView) show.findViewById(R.id.chat_show_image);
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
		assertEquals(96, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth()); // 48 px, shown doubled
		// The long press opens a dialog; its first item saves the picture.
		image.performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.startsWith("图片保存成功，地址："));
		assertSavedPhoto(toast.substring("图片保存成功，地址：".length()));

		// a long press on the picture in the list saves it too, and is not also taken as a tap
		assertTrue(row.findViewById(R.id.image_content).performLongClick());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// This save finishes asynchronously with its own toast wording; String.valueOf avoids a
		// null pointer exception while no toast exists yet.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存图片成功，路径为："));
		assertSavedPhoto(ShadowToast.getTextOfLatestToast().substring("保存图片成功，路径为：".length()));
	}

	@Test
	public void cameraPictureComesBackAfterTheAppWasClosed() throws Exception {
		ChatingActivity chat = openChat();
		chat.findViewById(R.id.add).performClick();
		IntentForResult toSelect = shadowOf(chat).getNextStartedActivityForResult();
		ActivityController<SelectPicture> select = Robolectric.buildActivity(SelectPicture.class, toSelect.intent).setup();
		select.get().findViewById(R.id.photo_layout).performClick();
		IntentForResult camera = shadowOf(select.get()).getNextStartedActivityForResult();
		Bundle saved = new Bundle();
		// The camera is open here, so the state saved now is all a recreated screen would get
		// back.
		select.saveInstanceState(saved);
		String path = SelectPicture.photoUri.getPath();
		SelectPicture.photoUri = null; // the system closed the app while the camera was open
		// Recreated from the saved bundle alone, it must recover the photo path from that bundle.
		SelectPicture again = Robolectric.buildActivity(SelectPicture.class, toSelect.intent).setup(saved).get();
		// Plays the camera writing its photo to the requested path.
		Files.copy(picture("camera.jpg", 40, 30, false).toPath(), new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(again).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(3, shadowOf(again).getResultCode());
		assertEquals(path, shadowOf(again).getResultIntent().getStringExtra("picture_path"));
	}

	@Test
	public void onlyTheBackKeyIsTakenByTheScreen() {
		ChatingActivity chat = openChat();
		// Keys other than back return false, leaving them to the system, and the screen stays
		// open.
		assertFalse(chat.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(chat.isFinishing());
		// Back is consumed and finishes the screen.
		assertTrue(chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(chat.isFinishing());
	}

	@Test
	public void phonesTheTeacher() {
		ChatingActivity chat = openChat();
		// The action bar's right image starts the dial screen with the teacher's number.
		chat.findViewById(R.id.actionbar_right_image).performClick();
		Intent dial = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000070", dial.getDataString());
	}

	@Test
	public void showsNewMessageAnnouncedWhileOpen() {
		ChatingActivity chat = openChat();
		// The store adds a new teacher message and returns its id.
		int rows = shown(chat).size(), id = server.store().teacherSays(DEMO_ACCOUNT, "下午三点有亲子活动");
		// Announces the stored message on the app's message action; the open screen must show it
		// without a pull.
		chat.sendBroadcast(new Intent(chat.getString(R.string.message_receiver_action))
				.putExtra("parent_message_id", id).putExtra("parent_message_type", 2));
		waitFor(() -> shown(chat).size() > rows && last(shown(chat)).equals("L 下午三点有亲子活动"));
	}

	// ---- helpers ----

	private static final byte[] AMR = "#!AMR\n||||||||||".getBytes();

	/** Logs in and lets MainHome save the parent ("parent_id") and the child's teacher ("teacherId", ...). */
	static MainHome home() {
		LoginActivity login = logIn(DEMO_ACCOUNT, DEMO_PASSWORD);
		waitFor(login::isFinishing);
		// MainHome is built from the intent the finished login screen started.
		MainHome home = Robolectric.buildActivity(MainHome.class, shadowOf(login).getNextStartedActivity()).setup().get();
		SharePrefrenceUtil sp = SharePrefrenceUtil.instance(home);
		// Both values must be saved before returning, since the chat screens opened later read
		// them.
		waitFor(() -> sp.getInt("parent_id") == 1001 && sp.getInt("teacherId") == 70);
		return home;
	}

	/** Opens the chat from the home screen as HomeMiddle's first entry does, and waits for the history. */
	private static ChatingActivity openChat() {
		MainHome home = home();
		// Each tap only records an intent; the next screen is built from it by hand.
		home.findViewById(R.id.homeing_layout).performClick();
		HomeMiddle middle = Robolectric.buildActivity(HomeMiddle.class, shadowOf(home).getNextStartedActivity()).setup().get();
		middle.findViewById(R.id.layoutconnectteacher).performClick();
		ChatingActivity chat = Robolectric.buildActivity(ChatingActivity.class, shadowOf(middle).getNextStartedActivity())
				.setup().get();
		// Waits for the first history page so callers start from a filled list.
		waitFor(() -> shown(chat).size() > 0);
		return chat;
	}

	/** Taps add, then an entry of SelectPicture; the gallery or camera that starts answers with the picture. */
	private static void choose(ChatingActivity chat, int entry, File picture) throws Exception {
		chat.findViewById(R.id.add).performClick();
		IntentForResult toSelect = shadowOf(chat).getNextStartedActivityForResult();
		SelectPicture select = Robolectric.buildActivity(SelectPicture.class, toSelect.intent).setup().get();
		select.findViewById(entry).performClick();
		if (picture != null) {
			IntentForResult app = shadowOf(select).getNextStartedActivityForResult();
			Intent answer = null;
			if (MediaStore.ACTION_IMAGE_CAPTURE.equals(app.intent.getAction())) // writes where it was asked to
				Files.copy(picture.toPath(), new File(SelectPicture.photoUri.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			else // the gallery answers with the picture's media address
				answer = new Intent().setData(PhoneMedia.add(picture.getPath()));
			// The camera answers OK with no data, because it writes to the file it was given.
			shadowOf(select).receiveResult(app.intent, Activity.RESULT_OK, answer);
		}
		// SelectPicture must finish itself once the outside app has answered.
		assertTrue(select.isFinishing());
		// Passes SelectPicture's result code and intent back to the chat as the system would.
		shadowOf(chat).receiveResult(toSelect.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
	}

	/** A JPEG file in the phone's storage, plain blue or noise. */
	private static File picture(String name, int w, int h, boolean noise) throws Exception {
		BufferedImage b = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		// A fixed seed makes the noise picture the same, and so the same size, on every run.
		Random r = new Random(1);
		for (int i = 0; i < w * h; i++)
			b.setRGB(i % w, i / w, noise ? r.nextInt(0x1000000) : 0x3366CC);
		// Written to external storage, where the screens read and write pictures.
		File f = new File(Environment.getExternalStorageDirectory(), name);
		ImageIO.write(b, "jpg", f);
		return f;
	}

	/** Stands in for the phone's media provider: the camera intent's file scan and the gallery's _data look-up. */
	public static class PhoneMedia extends ContentProvider {
		/**
		 * Shared across instances; a path's index plus one is the id at the end of its media
		 * address.
		 */
		private static final List<String> paths = new ArrayList<String>();

		static Uri add(String path) {
			paths.add(path);
			// For example, the first added path gets an address ending in 1 and the third one
			// ending in 3.
			return Uri.parse("content://media/external/images/media/" + paths.size());
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Returns a new media address for the path given as argument, under EXTRA_STREAM.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, add(arg));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			// The id from the address picks the path back, so an address ending in 3 yields the
			// third added path; a non-numeric last segment throws.
			c.addRow(new Object[] { paths.get(Integer.parseInt(uri.getLastPathSegment()) - 1) });
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		// not asked for by the app
		@Override
		public String getType(Uri uri) { return null; }
		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** Holds the talk button for ms; Robolectric's MediaRecorder writes nothing, so the test puts the recording there. */
	private static File holdToTalk(ChatingActivity chat, long ms) throws Exception {
		View speak = chat.findViewById(R.id.speak);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // laid out, below its bar's padding
		// The button must sit lower than the y of 2 used by the MOVE below.
		assertTrue(speak.getY() > 2);
		long t = SystemClock.uptimeMillis();
		speak.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		speak.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 2, 0)); // the finger shifts, still on the button
		// The file is written only after DOWN and MOVE, so it exists by the time UP is handled.
		File recording = new File(chat.audioPath, chat.audioName);
		Files.write(recording.toPath(), AMR);
		Thread.sleep(ms); // the screen measures the press by the wall clock
		// The UP event is stamped ms after DOWN, matching the sleep.
		speak.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 10, 10, 0));
		return recording;
	}

	/** Pulls older pages until the rows hold what is wanted. */
	private static void pullUntil(ChatingActivity chat, Predicate<List<String>> enough) {
		while (!enough.test(shown(chat))) {
			// Every round must add rows or waitFor times out, so a predicate that is never met
			// fails instead of looping forever.
			int before = shown(chat).size();
			pullDown((ListView) chat.findViewById(R.id.listview_chat));
			waitFor(() -> shown(chat).size() > before);
		}
	}

	/**
	 * Scrolls to the top (the screen jumps to the bottom after an older page) and pulls the list down by its right
	 * edge (a pull that starts on a picture or voice bubble is taken by the bubble).
	 */
	private static void pullDown(ListView list) {
		// The first row must be at the top for a pull to count as one.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// A 390 px drag downward in two moves, then a release at the last position.
		float[] ys = { 10, 200, 400, 400 };
		for (int i = 0; i < actions.length; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], list.getWidth() - 2, ys[i], 0));
		// One second of looper time lets the release start its request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Gives a request that should not have been made time to reach the server. */
	private static void settle() throws InterruptedException {
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ChatMessageItemAdapter adapter(ChatingActivity chat) {
		ListAdapter a = ((ListView) chat.findViewById(R.id.listview_chat)).getAdapter();
		// Header views make the list wrap the adapter in a HeaderViewListAdapter, so unwrapping
		// reaches ChatMessageItemAdapter.
		return (ChatMessageItemAdapter) ((HeaderViewListAdapter) a).getWrappedAdapter();
	}

	private static View row(ChatingActivity chat, int i) {
		// A null convertView makes getView build a fresh row, not the one on screen; clicks on it
		// still use the adapter's listeners.
		return adapter(chat).getView(i, null, (ListView) chat.findViewById(R.id.listview_chat));
	}

	/** The rows as the user sees them: side (R own, L teacher's) and the text, or the kind and its file. */
	static List<String> shown(ChatingActivity chat) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter(chat).getCount(); i++) {
			View row = row(chat, i);
			// Measured at an exact width of 480 with free height, then laid out, so the avatar's
			// left position can be read.
			row.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			row.layout(0, 0, 480, row.getMeasuredHeight());
			View avatar = row.findViewById(R.id.iv_user_image);
			String content = ((MessageInforEntity2) adapter(chat).getItem(i)).getChat_content();
			TextView text = (TextView) row.findViewById(R.id.tv_content);
			// Text wins when visible, then picture, then voice, each with the stored content; a
			// row with none of them reads "?".
			String what = text.getVisibility() == View.VISIBLE ? text.getText().toString()
					: row.findViewById(R.id.image_content).getVisibility() == View.VISIBLE ? "picture " + content
					: row.findViewById(R.id.audio_content).getVisibility() == View.VISIBLE ? "voice " + content : "?";
			// An avatar in the right half means the parent's own message: a left of 400 gives "R",
			// a left of 10 gives "L".
			rows.add((avatar.getLeft() > 240 ? "R " : "L ") + what);
		}
		return rows;
	}

	/** The conversation in the server's store, oldest first, as shown() would show it. */
	private static List<String> expected() {
		List<String> rows = new ArrayList<String>();
		for (JSONObject m : messages()) {
			String type = m.optString("type");
			// Text messages get no kind prefix, matching shown(), which prints only the text;
			// sender 1001 is the parent and so "R".
			rows.add((m.optInt("from") == 1001 ? "R " : "L ") + (type.equals("text") ? "" : type + " ") + m.optString("content"));
		}
		return rows;
	}

	/** The store's messages between the demo parent and the teacher, oldest first. */
	private static List<JSONObject> messages() {
		return server.store().messagesOf(DEMO_ACCOUNT);
	}

	private static String describe(JSONObject m) {
		// For example, a text from 1001 to 70 saying hello reads "text 1001->70 hello".
		return m.optString("type") + " " + m.optInt("from") + "->" + m.optInt("to") + " " + m.optString("content");
	}

	private static <T> T last(List<T> l) {
		// Throws on an empty list.
		return l.get(l.size() - 1);
	}

	private static void assertSavedPhoto(String path) {
		File saved = new File(path);
		// The photo must land directly in jiayuanshu/photo under external storage, and be
		// non-empty.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "jiayuanshu/photo"), saved.getParentFile());
		assertTrue(path, saved.length() > 0);
	}
}
