/*
 * Tests the login screen: a successful login saves a token and the account but no password, and a
 * saved token skips straight to the home screen. It also tests the empty-field dialog, the dialog
 * shown when the server is down (with the loading dialog closed), and the server's wrong-password
 * tip. tips(), prefs() and logsIn() are reused by the other login-area tests.
 */
package com.cn.solnetro.android.teacher.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.solnetro.android.teacher.AppTest;
import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.ui.home.MainHome;
import com.cn.solnetro.android.teacher.util.application.date.SharePrefrenceUtil;

/** The login screen: log in, stay logged in, and its refusals. */
public class LoginActivityTest extends AppTest {

	/** The text of the latest TipsToast (a toast with the view_tips layout), or "". */
	static String tips() {
		Toast toast = ShadowToast.getLatestToast();
		// Returns "" when no toast has been shown, so callers can compare without a null check;
		// the latest toast must have a tips_msg view.
		return toast == null ? "" : ((TextView) toast.getView().findViewById(R.id.tips_msg)).getText().toString();
	}

	static SharePrefrenceUtil prefs() {
		// Reads the same preference store the activities write, through the application context.
		return SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication());
	}

	/** Logs in through the login screen and asserts it saved a token and opened the home screen. */
	static void logsIn(String account, String password) {
		LoginActivity login = logIn(account, password);
		waitFor(login::isFinishing);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainHome.class.getName(), next.getComponent().getClassName());
		// Success means a non-empty token and the account saved, with the saved password left
		// empty.
		assertNotEquals("", prefs().getString("token", ""));
		assertEquals(account, prefs().getString("logname", ""));
		assertEquals("", prefs().getString("logpsd", ""));
	}

	@Test
	public void logInSavesTokenAndOpensHome() {
		logsIn(DEMO_ACCOUNT, DEMO_PASSWORD);
		assertEquals("登录成功", tips());
	}

	@Test
	public void savedTokenGoesStraightToHome() {
		// After the AppTest login, a fresh login screen finishes at once and starts MainHome.
		logIn();
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity again = controller.get();
		assertTrue(again.isFinishing());
		assertEquals(MainHome.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		// Pausing after the intents have been cleared must not start another activity.
		shadowOf(again).clearNextStartedActivities();
		controller.pause();
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void emptyFieldsShowDialog() {
		// An empty password is refused before any request, with a dialog shown at once.
		LoginActivity login = logIn(DEMO_ACCOUNT, "");
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message, message.contains("帐号或密码不能为空"));
		assertFalse(login.isFinishing());
	}

	@Test
	public void serverDownClosesTheLoadingDialogAndSaysSo() {
		withServerDown(() -> {
			LoginActivity login = logIn(DEMO_ACCOUNT, DEMO_PASSWORD);
			// The loading dialog is up right after the click; once the failure arrives, it must be
			// closed and the error dialog shown.
			assertTrue(login.loadingDialog.isShowing());
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertEquals("登录失败，请重新登录！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			assertFalse(login.loadingDialog.isShowing());
			assertFalse(login.isFinishing());
		});
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		LoginActivity login = logIn(DEMO_ACCOUNT, "wrong1");
		waitFor(() -> "用户名或密码错误".equals(tips()));
		assertFalse(login.isFinishing());
		// A refused login leaves the token empty.
		assertEquals("", prefs().getString("token", ""));
	}
}
