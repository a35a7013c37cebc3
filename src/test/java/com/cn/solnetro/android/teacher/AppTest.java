/*
 * Base for the app's tests, run under AppTestRunner so every sandbox shares one stub server.
 * Subclasses drive real screens: logIn fills the login form and taps the button, waitFor pumps the
 * main looper until an asynchronous result shows, and withServerDown makes every request fail for
 * one step.
 */
package com.cn.solnetro.android.teacher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URI;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import android.os.Looper;
import android.widget.EditText;

import com.cn.solnetro.android.teacher.ui.login.LoginActivity;

import stubserver.StubServer;

/** Base of the app's tests: the stub server on the address of the teacher.server setting, and the main looper. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
	/** The stub server's demo account (seed.json). */
	protected static final String DEMO_ACCOUNT = "13800138000";
	protected static final String DEMO_PASSWORD = "123456";
	protected static StubServer server;

	@BeforeClass
	public static void startServer() {
		// Only the port of the setting is used; if teacher.server is not set, URI.create gets null
		// and throws, so the whole test class fails at setup.
		server = StubServer.startOnce(URI.create(System.getProperty("teacher.server")).getPort());
	}

	/** Runs the step with the stub server out of service (every request fails), then brings it back. */
	protected static void withServerDown(Runnable step) {
		server.outOfService(true);
		try {
			step.run();
		} finally {
			server.outOfService(false);
		}
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	protected static void waitFor(BooleanSupplier done) {
		// 500 rounds with 20 ms sleeps give about ten seconds; the condition is checked before
		// each round, so one already met returns without sleeping.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One last idle and check after the loop, so a condition met during the final sleep still
		// passes.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Logs in through the login screen as a user would; the token it saves serves the screens opened after. */
	protected static LoginActivity logIn(String account, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edittextname)).setText(account);
		((EditText) login.findViewById(R.id.edittextpsd)).setText(password);
		// Returns right after the click; the login request completes only while the caller pumps
		// the looper.
		login.findViewById(R.id.login_login_btn).performClick();
		return login;
	}

	/** Logs the demo account in and waits until the login screen has opened the home screen. */
	protected static void logIn() {
		LoginActivity login = logIn(DEMO_ACCOUNT, DEMO_PASSWORD);
		// The login screen finishing is taken as the sign that login succeeded and moved on.
		waitFor(login::isFinishing);
	}
}
