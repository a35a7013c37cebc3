/*
 * Drives the welcome guide under Robolectric and checks its paging and its exit. It builds the
 * activity and pages through its four pages, checking that only the current page's dot shows the
 * selected drawable. The start button must stay hidden until the last page. Tapping start must
 * save the first-launch flag, start MainHome and finish the guide. The walk runs inside a network
 * ban on the image loader, so every page falls back to its placeholder image.
 */
package com.cn.solnetro.android.teacher.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.cn.solnetro.android.teacher.AppTest;
import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.ui.home.MainHome;
import com.nostra13.universalimageloader.core.ImageLoader;

/** The welcome guide, opened by its own intent (nothing in the app starts it). */
public class WelcomeViewpageTest extends AppTest {

	/**
	 * Reads the resource id the dot's drawable was created from, through its Robolectric shadow,
	 * so dots are compared by resource rather than by pixels.
	 */
	private static int dot(WelcomeViewpage guide, int id) {
		return shadowOf(((ImageView) guide.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void fourPagesThenStartOpensHome() {
		// the guide's images are on outside sites, which no test calls: they can't load, as here
		ImageLoader.getInstance().denyNetworkDownloads(true);
		try {
			fourPages();
		} finally {
			// Runs even when an assertion fails, because ImageLoader is a process-wide singleton
			// and a ban left in place would carry into other tests.
			ImageLoader.getInstance().denyNetworkDownloads(false);
		}
	}

	private void fourPages() {
		WelcomeViewpage guide = Robolectric.buildActivity(WelcomeViewpage.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.home_guidePages);
		View start = guide.findViewById(R.id.buttguids);
		// The adapter is attached asynchronously, so the page count is read only once it exists.
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(4, pager.getAdapter().getCount());
		int[] dots = { R.id.v_dot0, R.id.v_dot1, R.id.v_dot2, R.id.v_dot3 };
		// Decoded once from resources so each page's bitmap can be compared with it pixel for
		// pixel.
		Bitmap placeholder = BitmapFactory.decodeResource(guide.getResources(), R.drawable.qq);
		// Starts at page 1 because page 0 is shown on launch, and the button must still be GONE
		// before each move. At page 3, for example, dots 0 to 2 must be point_normal and dot 3
		// point_select.
		for (int page = 1; page < 4; page++) {
			assertEquals(View.GONE, start.getVisibility());
			pager.setCurrentItem(page);
			waitFor(() -> pager.getChildCount() > 0);
			for (int i = 0; i < 4; i++) {
				assertEquals(i == page ? R.drawable.point_select : R.drawable.point_normal, dot(guide, dots[i]));
			}
		}
		// the outside images can't load: every page shows the placeholder
		for (int i = 0; i < pager.getChildCount(); i++) {
			Bitmap shown = ((BitmapDrawable) ((ImageView) pager.getChildAt(i)).getDrawable()).getBitmap();
			assertTrue(shown.sameAs(placeholder));
		}
		// The button becomes visible only after the pager has reached index 3.
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		// Read through LoginActivityTest's preference helper, with the key spelled exactly as the
		// app writes it.
		assertEquals("turn", LoginActivityTest.prefs().getString("fristlaunch", ""));
		assertEquals(MainHome.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}
}
