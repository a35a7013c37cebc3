/*
 * Tests MainHome after login. It checks the profile and push registration saved to preferences,
 * tab switching with its icons and titles, and the version check's update dialog and failure
 * toast. It also checks the middle button's screen with its six entries and the new-message dots
 * set by a push broadcast. The two version tests change the shared server store and restore it in
 * finally, so later tests see the normal version.
 */
package com.cn.solnetro.android.teacher.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.ui.main.UpAppActivity;
import com.cn.solnetro.android.teacher.util.application.date.SharePrefrenceUtil;

public class HomeTest extends HomeCase {

	private static int icon(MainHome home, int id) {
		// Returns the resource id the tab image's drawable was created from, so selected and plain
		// icons are compared by id.
		return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void homeSavesProfileRegistersPushAndSwitchesTabs() {
		MainHome home = openHome();
		SharePrefrenceUtil sp = SharePrefrenceUtil.instance(home);
		// Profile values are saved asynchronously after the home screen opens, so the test waits
		// until both ids are stored before reading the rest.
		waitFor(() -> sp.getInt("parent_id") == 1001 && sp.getInt("teacherId") == 70);
		assertEquals("王丽", sp.getString("teacherName"));
		assertEquals("13900000070", sp.getString("teacherMobile"));
		assertTrue(sp.getString("teacherHead").endsWith("upload/seed/u70.png"));
		assertEquals("13800138000", sp.getString("parent_account"));
		// The first log line under this tag is the push registration message, which joins the
		// parent id and the account with an underscore.
		assertEquals("信鸽注册成功：1001_13800138000", ShadowLog.getLogsForTag("JYSXGTools").get(0).msg);

		assertEquals("我的宝宝", text(tab(home, R.id.child_layouts), R.id.titlebar_homeid));
		assertEquals(R.drawable.loginmainc_selected, icon(home, R.id.child_image));
		assertEquals("每日食谱", text(tab(home, R.id.inform_layouts), R.id.titlebar_homeid));
		assertEquals(R.drawable.loginmained_selected, icon(home, R.id.inform_image));
		// After the inform tab is chosen, the child tab's icon has gone back to its plain
		// drawable: selecting a tab also clears the previous one.
		assertEquals(R.drawable.loginmainsc, icon(home, R.id.child_image));
		assertEquals("资讯通知", text(tab(home, R.id.lesson_layouts), R.id.titlebar_homeid));
		assertEquals(R.drawable.loginmaine_selected, icon(home, R.id.lesson_image));
		assertEquals("成长事件", text(tab(home, R.id.health_layouts), R.id.titlebar_homeid));
		assertEquals(R.drawable.loginmainf_selected, icon(home, R.id.health_image));
		// no tab offers a 返回 that does nothing
		for (int id : new int[] { R.id.child_layouts, R.id.inform_layouts, R.id.lesson_layouts, R.id.health_layouts }) {
			View page = tab(home, id);
			ArrayList<View> back = new ArrayList<View>();
			page.findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_TEXT);
			assertTrue(back.isEmpty() && page.findViewById(R.id.actionbar_left_image) == null);
		}
	}

	@Test
	public void newerVersionOnServerOffersUpdate() {
		// The store is shared by all tests, so the version is raised only inside try and always
		// put back to 1.0 in finally.
		server.store().setVersion("2.0");
		try {
			MainHome home = openHome();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("发现最新版的家园树家长端，是否升级？", shadowOf(dialog).getMessage().toString());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// The update screen may start after the click returns. peekNextStartedActivity does
			// not consume the intent, so getNextStartedActivity can still take it.
			waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
			Intent up = shadowOf(home).getNextStartedActivity();
			assertEquals(UpAppActivity.class.getName(), up.getComponent().getClassName());
			// The download address passed on is the test server's address with the apk path
			// appended.
			assertEquals(server.address() + "/apk/jiayuanshu_parent_1.apk", up.getStringExtra("address"));
		} finally {
			server.store().setVersion("1.0");
		}
	}

	@Test
	public void failedVersionCheckShowsToast() {
		// An empty version makes the check fail; the screen then shows a plain toast and no update
		// dialog.
		server.store().setVersion("");
		try {
			openHome();
			waitFor(() -> ShadowToast.showedToast("获取最新版本号失败，没有发布的版本"));
			assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			server.store().setVersion("1.0");
		}
	}

	@Test
	public void middleButtonOpensSixEntriesAndShowsNewMessageDots() {
		MainHome home = openHome();
		// A broadcast with the app's receiver action and a message id and type is what turns the
		// new-message dot on.
		Intent push = new Intent(home.getString(R.string.message_receiver_action));
		push.putExtra("parent_message_id", 13).putExtra("parent_message_type", 2);
		home.sendBroadcast(push);
		waitFor(() -> home.findViewById(R.id.home_message_flag).isShown());

		home.findViewById(R.id.homeing_layout).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(HomeMiddle.class.getName(), open.getComponent().getClassName());
		// Opening the middle screen hides the dot on home, while the middle screen built from that
		// same intent shows its own dot.
		assertEquals(View.GONE, home.findViewById(R.id.home_message_flag).getVisibility());
		HomeMiddle middle = Robolectric.buildActivity(HomeMiddle.class, open).setup().get();
		assertTrue(middle.findViewById(R.id.middle_message_flag).isShown());

		// A middle screen started without home's intent begins with its dot hidden and shows it
		// only once it receives the same broadcast.
		HomeMiddle quiet = Robolectric.buildActivity(HomeMiddle.class).setup().get();
		assertEquals(View.GONE, quiet.findViewById(R.id.middle_message_flag).getVisibility());
		quiet.sendBroadcast(push);
		waitFor(() -> quiet.findViewById(R.id.middle_message_flag).isShown());

		// entries and screens are parallel arrays: clicking entry i must start the class named at
		// index i.
		int[] entries = { R.id.layoutconnectteacher, R.id.layoutresource, R.id.layoutpaysystem, R.id.layouthome_grow,
				R.id.layouthome_shop, R.id.layouthome_leaderemail };
		String[] screens = { "chat.ChatingActivity", "main.ResourceActivity", "main.PaySystemActivity",
				"main.SafetyHealthActivity", "main.ChiefMailboxActivity", "main.LeaveActivity2" };
		for (int i = 0; i < entries.length; i++) {
			quiet.findViewById(entries[i]).performClick();
			assertEquals("com.cn.solnetro.android.teacher.ui." + screens[i],
					shadowOf(quiet).getNextStartedActivity().getComponent().getClassName());
		}
		// After the entries have been opened, the middle screen is finishing.
		assertTrue(quiet.isFinishing());
	}
}
