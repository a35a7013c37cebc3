/*
 * Tests registration through the real form. Region spinners load in cascade, then the district's
 * schools and classes, the relation and an SMS code. The head photo is taken by camera and crop:
 * Media, registered under MediaStore's authority, turns the camera output path into a uri, and the
 * test writes the JPEG the screen reads back before it crops and uploads. After submitting, the
 * server store's user record is checked and the new account logs in; other tests cover the empty
 * form, password mismatch, a district with no schools and a wrong code.
 */
package com.cn.solnetro.android.teacher.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.AppTest;
import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.util.application.city.MyListItem;

/** Registering an account: the form filled as a user would, with the head photo from the camera. */
public class RegisterActivityTest extends AppTest {

	/** Stands in for the device's media provider, which turns the camera's file:// output into its own uri. */
	public static class Media extends ContentProvider {
		/**
		 * Answers any call by treating its path argument as a file path and returning that file's
		 * uri under EXTRA_STREAM.
		 */
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The remaining provider methods hold no data: queries and inserts return null, and
			// changes report zero rows.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Opens the register screen from the login screen. */
	private static RegisterActivity open() {
		// Registering here routes the register screen's MediaStore calls to Media; it is done on
		// every open so each test has the provider.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.butreisget).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Picks the spinner item with this code (or name), then waits a moment as a user would (the lists load). */
	private static void pick(Spinner s, String codeOrName) throws InterruptedException {
		// Every item whose code or name matches is selected in turn, so the last match wins. If
		// none matches, the selection is left as it was.
		for (int i = 0; i < s.getCount(); i++) {
			MyListItem item = (MyListItem) s.getItemAtPosition(i);
			if (codeOrName.equals(item.getPcode()) || codeOrName.equals(item.getName())) {
				s.setSelection(i);
			}
		}
		// Twenty idles, each followed by a 20 ms sleep (about 400 ms), let background list loads
		// post their results to the main looper. The final idle runs whatever arrived during the
		// last sleep.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fills the whole form: region, school, class, relation, SMS code, head photo by camera and crop. */
	private static RegisterActivity fill(String mobile, String code, String password1, String password2) throws Exception {
		RegisterActivity reg = open();
		pick((Spinner) reg.findViewById(R.id.spinner1), "广东省");
		pick((Spinner) reg.findViewById(R.id.spinner2), "深圳市");
		pick((Spinner) reg.findViewById(R.id.spinner3), "南山区");
		Spinner school = (Spinner) reg.findViewById(R.id.spinner4), classes = (Spinner) reg.findViewById(R.id.spinner5);
		// Choosing the district triggers the school and class loads: one school, selected by
		// default, and three classes.
		waitFor(() -> school.getCount() == 1 && classes.getCount() == 3);
		assertEquals("阳光幼儿园", ((MyListItem) school.getSelectedItem()).getName());
		pick(classes, "中班2班");
		pick((Spinner) reg.findViewById(R.id.spinner6), "外婆");

		// A number one digit short keeps the code button disabled; the full number enables it.
		type(reg, R.id.editText7, mobile.substring(1));
		assertFalse(reg.findViewById(R.id.butauthcode).isEnabled());
		type(reg, R.id.editText7, mobile);
		assertTrue(reg.findViewById(R.id.butauthcode).isEnabled());
		reg.findViewById(R.id.butauthcode).performClick();
		// verifyKey is set once the code request has been answered.
		waitFor(() -> reg.verifyKey != null);
		type(reg, R.id.editText8, code != null ? code : server.store().smsCode(mobile));

		// head photo: camera, then crop, then upload
		reg.findViewById(R.id.layoutimage).performClick();
		// Item 0 of the photo dialog is the camera, which is started for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity sa = shadowOf(reg);
		Intent camera = sa.getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		// EXTRA_OUTPUT names the file the screen reads after capture. A 400x300 JPEG is written
		// there before RESULT_OK is returned with no data, as a camera app returns.
		try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		sa.receiveResult(camera, Activity.RESULT_OK, null);
		// A successful capture leads the screen to start a crop. Its result carries a 200x200
		// bitmap under "data", which the screen uploads; the tip confirms the upload.
		Intent crop = sa.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.BLUE);
		sa.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		waitFor(() -> "照片提交成功".equals(LoginActivityTest.tips()));

		type(reg, R.id.editText122, "王小宝");
		type(reg, R.id.editText2, "王芳");
		type(reg, R.id.editText34, "wangfang@example.com");
		type(reg, R.id.editText16, password1);
		type(reg, R.id.editText14, password2);
		return reg;
	}

	/**
	 * Runs the full form with matching passwords, checks the region spinners' display, submits,
	 * and then checks the stored record and a login with the new account.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the head photo is read back from its file by native graphics, as on a device
	public void registerThenLogIn() throws Exception {
		String mobile = "13700000001";
		RegisterActivity reg = fill(mobile, null, "abc123", "abc123");
		// each chosen region name is shown whole in its spinner
		for (int id : new int[] { R.id.spinner1, R.id.spinner2, R.id.spinner3 }) {
			TextView chosen = (TextView) ((Spinner) reg.findViewById(id)).getSelectedView();
			// The space for text is the view width minus its total left and right padding; the
			// measured text must fit in it, or it would be clipped.
			float room = chosen.getWidth() - chosen.getTotalPaddingLeft() - chosen.getTotalPaddingRight();
			assertTrue(chosen.getText() + " in " + room + "px", chosen.getPaint().measureText(chosen.getText().toString()) <= room);
		}
		// The count is taken before submitting, so index uploads - 1 is the photo uploaded during
		// fill, which the record's head must equal.
		int uploads = server.store().uploads().size();
		reg.findViewById(R.id.butregistion).performClick();
		waitFor(reg::isFinishing);
		assertEquals("注册成功", LoginActivityTest.tips());

		JSONObject user = server.store().userRecord(mobile);
		assertEquals("王芳", user.optString("name"));
		assertEquals("外婆", user.optString("relation"));
		assertEquals(440305, user.optInt("region"));
		assertEquals(server.store().uploads().get(uploads - 1), user.optString("head"));
		// The uploaded head file must exist in the store with some content.
		assertTrue(server.store().file(user.optString("head")).length > 0);
		LoginActivityTest.logsIn(mobile, "abc123");
	}

	@Test
	public void emptyFormAsksForHeadPhoto() {
		RegisterActivity reg = open();
		// On an empty form the head photo is checked first, so its tip is the one shown.
		reg.findViewById(R.id.butregistion).performClick();
		assertEquals("头像不能为空！", LoginActivityTest.tips());
	}

	@Test
	public void mismatchedPasswordsAreRefused() throws Exception {
		RegisterActivity reg = fill("13700000002", null, "abc123", "abc124");
		reg.findViewById(R.id.butregistion).performClick();
		// The mismatch is refused before any request, so no record is created.
		assertEquals("两次输入的密码不同", LoginActivityTest.tips());
		assertNull(server.store().userRecord("13700000002"));
	}

	@Test
	public void districtWithoutSchoolsDropsTheChosenSchool() throws Exception {
		RegisterActivity reg = fill("13700000004", null, "abc123", "abc123");
		// Switching to a district with no schools empties the school spinner, and the school
		// chosen earlier must not be kept for the submission.
		pick((Spinner) reg.findViewById(R.id.spinner3), "福田区");
		waitFor(() -> ((Spinner) reg.findViewById(R.id.spinner4)).getCount() == 0);
		reg.findViewById(R.id.butregistion).performClick();
		assertEquals("请选择地区、学校和班级！", LoginActivityTest.tips());
		assertFalse(reg.isFinishing());
		assertNull(server.store().userRecord("13700000004"));
	}

	@Test
	public void wrongSmsCodeIsRefused() throws Exception {
		RegisterActivity reg = fill("13700000003", "000000x", "abc123", "abc123");
		reg.findViewById(R.id.butregistion).performClick();
		// This code can never match, so the server refuses it; no record is stored and the form
		// stays open.
		waitFor(() -> "注册失败".equals(LoginActivityTest.tips()));
		assertFalse(reg.isFinishing());
		assertNull(server.store().userRecord("13700000003"));
	}
}
