/*
 * Tests the forgotten-password reset reached from the login screen. fill() opens the screen,
 * requests an SMS code for a seeded number and waits for the server's reply. It then types the
 * code (the store's real one unless one is given) and the two passwords, and submits. One test
 * resets the password, checks that the old one fails and the new one works, then resets it back;
 * others check the local mismatch refusal and the server's wrong-code refusal.
 */
package com.cn.solnetro.android.teacher.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.EditText;

import com.cn.solnetro.android.teacher.AppTest;
import com.cn.solnetro.android.teacher.R;

/** Resetting a forgotten password with the SMS code. */
public class ForgetPasswordActivityTest extends AppTest {

	// a seeded parent no other test logs in as; the reset test sets the password back
	private static final String MOBILE = "13800138002";

	/** Opens the screen from the login screen, asks for the code and fills the form. */
	private static ForgetPasswordActivity fill(String code, String password1, String password2) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.butforgetpassword).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(ForgetPasswordActivity.class.getName(), next.getComponent().getClassName());
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();
		((EditText) forget.findViewById(R.id.editphononumber)).setText(MOBILE);
		forget.findViewById(R.id.buttonchecking).performClick();
		// verifyKey is set once the code request has been answered; typing the code earlier would
		// race that reply.
		waitFor(() -> forget.verifyKey != null);
		((EditText) forget.findViewById(R.id.editText4)).setText(code != null ? code : server.store().smsCode(MOBILE));
		((EditText) forget.findViewById(R.id.editText2)).setText(password1);
		((EditText) forget.findViewById(R.id.editText3)).setText(password2);
		forget.findViewById(R.id.buttijiao).performClick();
		return forget;
	}

	@Test
	public void resetThenNewPasswordLogsIn() {
		ForgetPasswordActivity forget = fill(null, "newpass1", "newpass1");
		waitFor(forget::isFinishing);
		assertEquals("密码重置成功", LoginActivityTest.tips());
		// After the reset the old password must be refused and the login screen must stay open.
		LoginActivity old = logIn(MOBILE, "123456");
		waitFor(() -> "用户名或密码错误".equals(LoginActivityTest.tips()));
		assertFalse(old.isFinishing());
		LoginActivityTest.logsIn(MOBILE, "newpass1");
		// A second run of fill requests a fresh code before setting the password back.
		ForgetPasswordActivity back = fill(null, "123456", "123456");
		waitFor(back::isFinishing);
	}

	@Test
	public void mismatchedPasswordsAreRefused() {
		ForgetPasswordActivity forget = fill(null, "newpass1", "newpass2");
		// The mismatch is caught before any request, so the tip is already there with no waiting.
		assertEquals("新密码和确认密码不一致", LoginActivityTest.tips());
		assertFalse(forget.isFinishing());
	}

	@Test
	public void wrongSmsCodeIsRefused() {
		// This code can never match the store's code, so the refusal comes from the server and has
		// to be waited for.
		ForgetPasswordActivity forget = fill("000000x", "newpass1", "newpass1");
		waitFor(() -> "密码重置失败,验证码错误".equals(LoginActivityTest.tips()));
		assertFalse(forget.isFinishing());
	}
}
