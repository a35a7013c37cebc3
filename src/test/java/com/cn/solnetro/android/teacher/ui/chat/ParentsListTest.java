/*
 * Drives the class-list screen end to end under Robolectric. It builds ParentsList after
 * ChatingActivityTest.home() has run, then waits for the adapter to fill from the test server. It
 * checks each row's child name and downloaded photo, then clicks a row and follows the started
 * intent into a real ChatingActivity. The row views built from the adapter are kept and reused
 * later for the row click and the phone click.
 */
package com.cn.solnetro.android.teacher.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.AppTest;
import com.cn.solnetro.android.teacher.R;

/** The class list, which nothing in the app starts: opened by its own intent. */
public class ParentsListTest extends AppTest {

	@Test
	public void listsClassChildrenWithPhotosOpensChatAndDials() {
		// Runs before the screen is built, so whatever state home() prepares is already in place
		// when ParentsList sets itself up and loads.
		ChatingActivityTest.home();
		ParentsList screen = Robolectric.buildActivity(ParentsList.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.parents);
		// The adapter fills asynchronously, so the count is polled until the two seeded children
		// arrive rather than read once.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("联系老师", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		View[] rows = new View[2];
		for (int i = 0; i < 2; i++) {
			rows[i] = list.getAdapter().getView(i, null, list);
			assertEquals(i == 0 ? "李小明" : "张可可", ((TextView) rows[i].findViewById(R.id.child_name)).getText().toString());
			// the photo is the parent's picture on the server (48 px), not the 64 px stand-in for a missing one
			ImageView photo = (ImageView) rows[i].findViewById(R.id.child_head);
			// Photos load after the list itself, so each row waits until its drawable has become a
			// BitmapDrawable before the width is read.
			waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
			assertEquals(48, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
		}

		// Clicks the second row at position 1 with id 1; the screen answers by starting an
		// activity that carries the child's name as an extra.
		list.performItemClick(rows[1], 1, 1);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals("张可可", open.getStringExtra("child_name"));
		// The captured intent is fed to a real ChatingActivity so the title it shows can be
		// checked against the intent's contents.
		ChatingActivity chat = Robolectric.buildActivity(ChatingActivity.class, open).setup().get();
		waitFor(() -> ChatingActivityTest.shown(chat).size() > 0);
		assertEquals("王丽", ((TextView) chat.findViewById(R.id.titlebar_homeid)).getText().toString());

		// Uses the row view built earlier; the phone flag starts an ACTION_DIAL intent with a tel:
		// uri, which is inspected instead of dialling.
		rows[1].findViewById(R.id.phone_flag).performClick();
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10000000000", dial.getDataString());
	}
}
