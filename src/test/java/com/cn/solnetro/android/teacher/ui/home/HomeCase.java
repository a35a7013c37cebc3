/*
 * Static helpers shared by the home-screen tests. They log an account in and open MainHome from
 * the intent the login screen starts, click a tab and return the page it shows, and read texts and
 * data-row counts from lists. They also drive an XListView's load-more and pull-to-refresh, and
 * advance the main looper's clock for delayed handlers. Each action is followed by waitFor or
 * later, so asynchronous work settles before the caller asserts.
 */
package com.cn.solnetro.android.teacher.ui.home;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.AppTest;
import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.ui.login.LoginActivity;

/** Helpers of the home screen's tests: the demo account's home screen, its visible tab, lists and tips. */
abstract class HomeCase extends AppTest {

	/** Logs the demo account in and opens the home screen the login screen starts. */
	static MainHome openHome() {
		return openHome(DEMO_ACCOUNT);
	}

	static MainHome openHome(String account) {
		// Any account is logged in with the demo password; the test blocks until the login screen
		// finishes, then builds MainHome from the intent it started.
		LoginActivity login = logIn(account, DEMO_PASSWORD);
		waitFor(login::isFinishing);
		return Robolectric.buildActivity(MainHome.class, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	/** Clicks a tab of the home bar and returns the page the content frame then shows. */
	static View tab(MainHome home, int tabId) {
		home.findViewById(tabId).performClick();
		// The condition is already true; the call is there for the pass waitFor makes before
		// checking, so the page switch the click asked for is in place.
		waitFor(() -> true);
		ViewGroup content = (ViewGroup) home.findViewById(R.id.content);
		// The content frame can hold several pages with only the current one visible, so the first
		// VISIBLE child is taken as the shown page.
		for (int i = 0; i < content.getChildCount(); i++)
			if (content.getChildAt(i).getVisibility() == View.VISIBLE)
				return content.getChildAt(i);
		throw new AssertionError("no visible page");
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Lets the list's delayed handlers run (refresh and load more wait 1.5 to 4 s). */
	static void later(int seconds) {
		// idleFor moves the paused main looper's clock forward, running every delayed message that
		// falls due within that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static int rows(ListView list) {
		// The adapter counts header and footer views as well as data rows, so they are subtracted;
		// a list with no adapter yet counts as 0.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The list's footer, clicked as the user asks for more. */
	static void loadMore(ListView list) {
		list.findViewById(R.id.xlistview_footer_content).performClick();
	}

	/** Pulls the list down and lets go, as the user refreshes it. */
	static void pull(ListView list) {
		// Action codes 0, 2 and 1 are MotionEvent DOWN, MOVE and UP. The finger presses at y 10,
		// moves to 200 and then 400, and lifts at 400, all at x 50: a 390 px drag down.
		float[] ys = { 10, 200, 400, 400 };
		int[] actions = { 0, 2, 2, 1 };
		for (int i = 0; i < ys.length; i++)
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, actions[i], 50, ys[i], 0));
	}

	/** Whether a tip (TipsToast / ShowTipsToast) with this text was shown. */
	static boolean tip(String text) {
		// Tips are custom toasts, so the match is made on the text of their tips_msg view.
		return ShadowToast.showedCustomToast(text, R.id.tips_msg);
	}
}
