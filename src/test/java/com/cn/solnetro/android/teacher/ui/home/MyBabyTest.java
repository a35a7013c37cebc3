/*
 * Tests the my-baby tab for a second parent of the same child. It checks the child's profile, the
 * day's attendance and remarks, and the link to the school description. It then changes the head
 * photo through the gallery pick, the upload and the server update, checked in the store and on
 * screen. Last, it checks that the settings button leaves the home screen.
 */
package com.cn.solnetro.android.teacher.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.ui.main.SettingActivity;
import com.cn.solnetro.android.teacher.ui.sub.KindergartenDescribe;

public class MyBabyTest extends HomeCase {

	@Test
	public void myBabyShowsChildDayAndSchoolAndChangesHeadPhoto() throws Exception {
		// 李强, the other parent of 李小明: his head photo changes, the demo account's stays
		String parent = "13800138004";
		// Logging in as a different parent than the demo account keeps the head-photo change away
		// from the account the other tests use.
		MainHome home = openHome(parent);
		View page = tab(home, R.id.child_layouts);
		ImageView head = (ImageView) page.findViewById(R.id.imageheadinfor);
		// Every field loads asynchronously, so the test waits until all of them are filled and the
		// head has left the default avatar drawable before making exact checks.
		waitFor(() -> text(page, R.id.tvchildname).equals("李小明") && text(page, R.id.tvage3).length() > 0
				&& text(page, R.id.tvschoolname).startsWith("阳光幼儿园(") && text(page, R.id.tvintime).length() > 5
				&& shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.teacherchatavdatar);
		assertEquals("4岁", text(page, R.id.tvage));
		assertEquals("入园时间：08:05", text(page, R.id.tvintime));
		assertEquals("接送人：李红", text(page, R.id.textView7));
		assertEquals("离园时间：", text(page, R.id.textView8));
		assertEquals("开心", text(page, R.id.tvchildname5));
		assertEquals("今天很乖，午饭吃得很好。", text(page, R.id.tvage8));
		assertEquals("2小时", text(page, R.id.tvage3));

		page.findViewById(R.id.tvschoolname).performClick();
		Intent school = shadowOf(home).getNextStartedActivity();
		assertEquals(KindergartenDescribe.class.getName(), school.getComponent().getClassName());
		// The intent extra key is used exactly as the screen spells it.
		assertEquals(1, school.getIntExtra("Shool_id", -1));
		assertEquals("阳光幼儿园", school.getStringExtra("SchoolName"));

		// head photo: gallery, crop, upload, User.ashx ResetHeadUrl
		head.performClick();
		// Item 0 of the photo dialog is the gallery choice, which starts an ACTION_GET_CONTENT
		// intent.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
		// The result is handed straight back carrying a 40 px bitmap under "data". The screen
		// treats it as the cropped photo, uploads it and updates the user's head.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, cropped);
		waitFor(() -> tip("修改头像成功"));
		List<String> uploads = server.store().uploads();
		// The stored head must be the path of the most recent upload, meaning the one this change
		// made.
		assertEquals(uploads.get(uploads.size() - 1), server.store().userRecord(parent).getString("head"));
		assertEquals(40, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());

		page.findViewById(R.id.actionbar_right_image).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Opening settings also finishes the home screen.
		assertTrue(home.isFinishing());
	}
}
