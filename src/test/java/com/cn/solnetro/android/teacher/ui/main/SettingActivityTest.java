/*
 * Checks the settings screen and the screens it opens against the test server. It covers the
 * version check before and after the server's version changes, changing the password with its
 * local validation, and editing the profile with a new photo. It also covers sending feedback,
 * logging out, sharing, the about page and the update download. Tests that change server data set
 * it back afterwards, the version inside a finally, so other tests see the seeded records. tips
 * reads the latest tip toast, next asserts and returns the next started intent, and start builds
 * an activity from that intent.
 */
package com.cn.solnetro.android.teacher.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.AppTest;
import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.ui.home.MainHome;
import com.cn.solnetro.android.teacher.ui.login.DefaultActivity;
import com.cn.solnetro.android.teacher.ui.login.LoginActivity;
import com.cn.solnetro.android.teacher.ui.sub.FeedBackActivity;
import com.cn.solnetro.android.teacher.ui.sub.PersonalInformationActivity;
import com.cn.solnetro.android.teacher.util.application.date.SharePrefrenceUtil;


/** Settings (from MyBaby's title image) and what it opens: version, password, profile, feedback, log out, share, about, update. */
public class SettingActivityTest extends AppTest {

	@Test
	public void settingsFromMyBabyOpenRowsAndTellTheVersion() {
		// Logging in through LoginActivity produces the MainHome intent, and the home screen is
		// built from that intent.
		LoginActivity login = logIn(DEMO_ACCOUNT, DEMO_PASSWORD);
		waitFor(login::isFinishing);
		MainHome home = Robolectric.buildActivity(MainHome.class, shadowOf(login).getNextStartedActivity()).setup().get();
		// VersionEntity logs each Version.ashx GetNew answer it reads: MainHome's, then the settings'
		waitFor(() -> ShadowLog.getLogsForTag("VersionEntity").size() == 1);
		home.findViewById(R.id.actionbar_right_image).performClick();
		SettingActivity setting = start(home, SettingActivity.class);
		waitFor(() -> ShadowLog.getLogsForTag("VersionEntity").size() == 2);
		// With the server's default version, the update badge stays hidden and tapping the row
		// says no update is needed.
		assertEquals(View.GONE, setting.findViewById(R.id.imageViewupdata).getVisibility());
		setting.findViewById(R.id.layoutversionupdata).performClick();
		assertEquals("已经是最新版本，无需更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Rows and screens are paired by index: tapping row i must start screens[i].
		int[] rows = { R.id.layoutpersonal, R.id.layoutchangepassword, R.id.layoutfeedback, R.id.layoutleave };
		Class<?>[] screens = { PersonalInformationActivity.class, ChangePasswordActivity.class, FeedBackActivity.class,
				AboutMeActivity.class };
		for (int i = 0; i < rows.length; i++) {
			setting.findViewById(rows[i]).performClick();
			next(setting, screens[i]);
		}

		// A higher server version makes the badge appear and the row start UpAppActivity; the
		// finally puts 1.0 back for other tests.
		server.store().setVersion("1.1");
		try {
			SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
			waitFor(() -> again.findViewById(R.id.imageViewupdata).getVisibility() == View.VISIBLE);
			again.findViewById(R.id.layoutversionupdata).performClick();
			// The download address reaches UpAppActivity as the address extra.
			assertEquals(server.address() + "/apk/jiayuanshu_parent_1.apk",
					next(again, UpAppActivity.class).getStringExtra("address"));
		} finally {
			server.store().setVersion("1.0");
		}
	}

	@Test
	public void changedPasswordLogsIn() throws Exception {
		String parent = "13800138003"; // its password is set back at the end
		logIn(parent, DEMO_PASSWORD);
		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		// submit fills the old, new and repeat fields and then taps submit.
		submit(change, DEMO_PASSWORD, "abc123", "abc123");
		waitFor(change::isFinishing);
		assertEquals("修改数据成功！", tips());
		// The store now holds the new password for this account.
		assertEquals("abc123", server.store().userRecord(parent).getString("password"));

		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveString("token", "");
		LoginActivity login = logIn(parent, "abc123");
		waitFor(login::isFinishing);
		ChangePasswordActivity back = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		// Sets the password back to DEMO_PASSWORD so later tests can still log in with it.
		submit(back, "abc123", DEMO_PASSWORD, DEMO_PASSWORD);
		waitFor(back::isFinishing);
	}

	@Test
	public void passwordChecksAndAWrongOldPasswordRefuse() throws Exception {
		logIn();
		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		// Each case breaks one local rule and gets its tip at once: a missing old password, an
		// empty new one, five characters against the 6 to 18 range, differing repeats, and a
		// hyphen outside letters and digits.
		assertEquals("请输入原密码", submit(change, "", "abc123", "abc123"));
		assertEquals("密码长度不能为空", submit(change, DEMO_PASSWORD, "", ""));
		assertEquals("密码长度6-18位", submit(change, DEMO_PASSWORD, "abc12", "abc12"));
		assertEquals("两次输入的密码不同", submit(change, DEMO_PASSWORD, "abc123", "abc124"));
		assertEquals("密码请输入6-18位字母或数字！", submit(change, DEMO_PASSWORD, "abc-123", "abc-123"));
		// This request passes the local rules, so it goes to the server, whose refusal arrives
		// later as a tip.
		submit(change, "654321", "abc123", "abc123");
		waitFor(() -> "原密码错误".equals(tips()));
		assertFalse(change.isFinishing());
		// The refused change leaves the stored password untouched.
		assertEquals(DEMO_PASSWORD, server.store().userRecord(DEMO_ACCOUNT).getString("password"));
	}

	@Test
	public void profileLoadsAndSavesANewPhotoAndFields() throws Exception {
		logIn();
		PersonalInformationActivity profile = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
		EditText name = (EditText) profile.findViewById(R.id.edittextname);
		EditText relation = (EditText) profile.findViewById(R.id.edittextparmar);
		ImageView photo = (ImageView) profile.findViewById(R.id.imageurls);
		// Both the fields and the photo load asynchronously.
		waitFor(() -> name.length() > 0 && photo.getDrawable() != null);
		assertEquals("李红 妈妈 440305198801010022", name.getText() + " " + relation.getText() + " "
				+ ((EditText) profile.findViewById(R.id.edittextid)).getText());

		// a photo from the gallery, cropped by the picker, uploaded at once
		photo.performClick();
		// Item 1 of the photo dialog picks the gallery.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		// The gallery intent asks for a crop, which is why the result below carries the bitmap in
		// its data extra.
		assertEquals("true", gallery.intent.getStringExtra("crop"));
		// Counts the uploads first, so the new upload is found at this index afterwards.
		int uploads = server.store().uploads().size();
		// A paused executor holds the upload task until runAll, which shows that exactly one task
		// starts from the result. reset then restores the default executor for later tests.
		PausedExecutorService upload = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(upload);
		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertEquals(1, upload.runAll());
		ShadowPausedAsyncTask.reset();
		// Delivers the upload's result on the main thread before the fields are saved.
		shadowOf(Looper.getMainLooper()).idle();

		name.setText("李红梅");
		relation.setText("母亲");
		profile.findViewById(R.id.butonserver).performClick();
		waitFor(profile::isFinishing);
		assertEquals("修改成功！", tips());
		JSONObject me = server.store().userRecord(DEMO_ACCOUNT);
		// The head field must hold the address of the upload just made.
		assertEquals("李红梅 母亲 " + server.store().uploads().get(uploads),
				me.getString("name") + " " + me.getString("relation") + " " + me.getString("head"));

		PersonalInformationActivity again = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
		EditText name2 = (EditText) again.findViewById(R.id.edittextname);
		EditText relation2 = (EditText) again.findViewById(R.id.edittextparmar);
		waitFor(() -> name2.length() > 0 && ((ImageView) again.findViewById(R.id.imageurls)).getDrawable() != null);
		assertEquals("李红梅 母亲", name2.getText() + " " + relation2.getText());
		// the seeded name and relation back (the new photo stays)
		name2.setText("李红");
		relation2.setText("妈妈");
		again.findViewById(R.id.butonserver).performClick();
		waitFor(again::isFinishing);
	}

	@Test
	public void feedbackReachesTheServerInChinese() throws Exception {
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		String text = "希望能增加每周食谱的提醒功能，谢谢！";
		((EditText) feedback.findViewById(R.id.editcontact)).setText(text);
		feedback.findViewById(R.id.buttijiao).performClick();
		waitFor(feedback::isFinishing);
		assertEquals("提交成功", tips());
		List<?> all = server.store().feedbacks();
		// The latest stored entry parses as JSON, and its text must come back unchanged, Chinese
		// characters included.
		JSONObject last = new JSONObject(String.valueOf(all.get(all.size() - 1)));
		assertEquals(text, last.getString("Text"));
	}

	@Test
	public void shortFeedbackIsRefused() {
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		int before = server.store().feedbacks().size();
		((EditText) feedback.findViewById(R.id.editcontact)).setText("太慢了，请改进");
		feedback.findViewById(R.id.buttijiao).performClick();
		// Seven characters is below the rule, so the tip appears at once and nothing reaches the
		// server.
		assertEquals("请输入数据长度大于10", tips());
		assertFalse(feedback.isFinishing());
		assertEquals(before, server.store().feedbacks().size());
	}

	@Test
	public void logOutClearsTheLoginAndTheNextStartShowsLogin() {
		logIn();
		SharePrefrenceUtil sp = SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication());
		// Login has saved a token, so the check further down shows that logging out removed it.
		assertNotEquals("", sp.getString("token", ""));
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.butexit).performClick();
		waitFor(setting::isFinishing);
		next(setting, LoginActivity.class);
		// Concatenating both values checks that the token and the saved password are empty
		// together.
		assertEquals("", sp.getString("token", "") + sp.getString("logpsd", ""));

		// Clears earlier started intents so the next one peeked is the splash's.
		shadowOf(setting).clearNextStartedActivities();
		DefaultActivity splash = Robolectric.buildActivity(DefaultActivity.class).setup().get();
		// The splash starts its next screen asynchronously; peek polls without consuming the
		// intent, which start then takes.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		// With no saved login the splash opens LoginActivity, which stays open.
		assertFalse(start(splash, LoginActivity.class).isFinishing());
	}

	@Test
	public void shareHandsTitleTextAndLinkToTheChooser() {
		logIn();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.layoutshared).performClick();
		// Read from the application's shadow, where the chooser intent is recorded.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("学伴", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("我正在使用学伴互动平台") && text.endsWith("/AppDownload"));
	}

	@Test
	public void aboutOpensItsPage() {
		AboutMeActivity about = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.titlebar_homeid)).getText().toString());
		WebView page = (WebView) about.findViewById(R.id.news_body_datails);
		// Checks only that the loaded URL contains the portal path.
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("kindergarten-portal"));
	}

	@Test
	public void updateDownloadsThePackageAndDropsOneNotSignedLikeTheApp() {
		// Storage must report mounted for the download to have somewhere to write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpAppActivity.class)
				.putExtra("address", server.address() + "/apk/jiayuanshu_parent_1.apk");
		UpAppActivity up = Robolectric.buildActivity(UpAppActivity.class, intent).setup().get();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("下载新版本，立刻升级？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The served package is not signed like the app, so once it is downloaded the screen
		// reports failure.
		waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		// APKTask logs "ok" once the package is written
		assertTrue(ShadowLog.getLogsForTag("APKTask").stream().anyMatch(l -> l.msg.equals("ok")));
		File apk = new File(Environment.getExternalStorageDirectory(), "jiayuanshu/apk/jiayuanshu_parent_1.apk");
		assertTrue(apk.getParentFile().isDirectory());
		// The directory was made and the package was written, then removed after the failed check.
		assertFalse(apk.exists());
		// The progress dialog is closed after the failure.
		assertFalse(up.dialog.isShowing());
	}

	// fills the three fields, submits and returns the message shown at once
	private static String submit(ChangePasswordActivity change, String old, String new1, String new2) {
		((EditText) change.findViewById(R.id.editText1)).setText(old);
		((EditText) change.findViewById(R.id.editText2)).setText(new1);
		((EditText) change.findViewById(R.id.editText3)).setText(new2);
		change.findViewById(R.id.buttijiao).performClick();
		return tips();
	}

	// the text of the latest TipsToast (a toast with the view_tips layout)
	private static String tips() {
		// Returns null when no toast has been shown yet, so waits that call equals on a constant
		// get false instead of an exception.
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg)).getText().toString();
	}

	/**
	 * Consumes the next started intent and asserts its target class before returning it.
	 */
	private static Intent next(Activity from, Class<?> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private static <T extends Activity> T start(Activity from, Class<T> screen) {
		return Robolectric.buildActivity(screen, next(from, screen)).setup().get();
	}
}
