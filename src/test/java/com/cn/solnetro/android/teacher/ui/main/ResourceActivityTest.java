/*
 * Walks the course screens reached from HomeMiddle and checks them against the test server. It
 * covers the market and my-courses lists, paging and pull-to-refresh on the market, the other tab,
 * the course detail with its buy button, and video playback in VideoPlayActivity and
 * PlayBookActivity. Screens are chained by start, which asserts the intent the previous screen
 * fired and builds the next activity from it. names reads row titles past header and footer views.
 * later advances the main looper by the two seconds the lists wait before acting.
 */
package com.cn.solnetro.android.teacher.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cn.solnetro.android.teacher.AppTest;
import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.ui.home.HomeMiddle;
import com.cn.solnetro.android.teacher.ui.sub.PlayBookActivity;
import com.cn.solnetro.android.teacher.ui.sub.ResourceVideoDetail;
import com.cn.solnetro.android.teacher.ui.sub.VideoPlayActivity;

/** Courses (HomeMiddle → ResourceActivity): the market, my courses, the other tab, the detail and playing. */
public class ResourceActivityTest extends AppTest {
	/**
	 * The three market courses the test server seeds, in list order.
	 */
	private static final List<String> MARKET = List.of("儿歌串串烧", "趣味数数", "绘本故事：小熊过生日");

	@Test
	public void marketMyCoursesAndOtherTab() {
		logIn();
		ResourceActivity courses = open();
		ListView market = (ListView) courses.findViewById(R.id.listViewgradeeventsuper);
		ListView mine = (ListView) courses.findViewById(R.id.listViewgradeeventmeclass);
		// Both lists load asynchronously; an adapter on mine with no rows means its load finished
		// empty.
		waitFor(() -> names(market).size() == 3 && mine.getAdapter() != null);
		assertEquals(MARKET, names(market));
		assertEquals(List.of(), names(mine)); // nothing bought

		// "more" asks for page 2, which is empty; a pull reloads page 1 in place of the list: the same three stay
		ListAdapter shown = market.getAdapter();
		market.findViewById(R.id.xlistview_footer_content).performClick();
		later();
		// A new adapter marks that the request for page 2 has completed.
		waitFor(() -> market.getAdapter() != shown);
		ListAdapter loaded = market.getAdapter();
		// Drags the list down 390 pixels so that it reloads page 1.
		pull(market);
		later();
		waitFor(() -> market.getAdapter() != loaded);
		// Page 1 replaces the list on refresh, so the three names appear once rather than appended
		// again.
		assertEquals(MARKET, names(market));

		courses.findViewById(R.id.button1other).performClick();
		ListView other = (ListView) courses.findViewById(R.id.listViewgradeeventotherreoues);
		// Lets the tab switch posted by the click run before the list's visibility is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, other.getVisibility());
		assertEquals(List.of("娃娃路"), names(other));

		// Position 1 opens the first market course, as the detail's name shows, so positions count
		// the header row.
		market.performItemClick(null, 1, 0);
		ResourceVideoDetail detail = start(courses, ResourceVideoDetail.class);
		assertEquals("儿歌串串烧", text(detail, R.id.book_detail_tvname));
		assertEquals("所需积分50", text(detail, R.id.book_detail_score));
		assertTrue(text(detail, R.id.book_detail_buy).endsWith("【点击购买】"));
	}

	@Test
	public void buyingIsRefusedByTheServer() {
		logIn();
		ResourceActivity courses = open();
		ListView market = (ListView) courses.findViewById(R.id.listViewgradeeventsuper);
		waitFor(() -> names(market).size() == 3);
		// Position 2 is the second market course.
		market.performItemClick(null, 2, 0);
		ResourceVideoDetail detail = start(courses, ResourceVideoDetail.class);
		detail.findViewById(R.id.book_detail_buy).performClick();
		// The server refuses the purchase, so the screen stays open and the button keeps its buy
		// label.
		waitFor(() -> "购买失败".equals(text(ShadowToast.getLatestToast().getView(), R.id.tips_msg)));
		assertFalse(detail.isFinishing());
		assertTrue(text(detail, R.id.book_detail_buy).endsWith("【点击购买】"));
	}

	@Test
	public void boughtCourseIsListedAndPlays() {
		String parent = "13800138002";
		// Seeds a purchase of course 302 for this parent before logging in, so my courses has
		// exactly one row.
		server.store().markBought(parent, 302);
		logIn(parent, DEMO_PASSWORD);
		ResourceActivity courses = open();
		ListView mine = (ListView) courses.findViewById(R.id.listViewgradeeventmeclass);
		waitFor(() -> names(mine).size() == 1);
		assertEquals(List.of("趣味数数"), names(mine));
		// Switches to the my-courses tab before tapping its first row.
		courses.findViewById(R.id.buttonmyclass).performClick();
		mine.performItemClick(null, 1, 0);
		VideoPlayActivity video = start(courses, VideoPlayActivity.class);
		String url = server.address() + "/video/course302.mp4";
		// The video path is the server address followed by the course's file.
		assertEquals(url, shadowOf((VideoView) video.findViewById(R.id.vv)).getVideoPath());
		assertEquals("趣味数数", ((TextView) ((ViewGroup) video.findViewById(R.id.player_title)).getChildAt(0)).getText().toString());

		// what the detail hands PlayBookActivity for a course to watch
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Collects each player's shadow as it is created, so the first and second players can be
		// followed separately.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Gives the URL media info with a 1000 ms duration and a 0 ms prepare delay, so preparing
		// it can complete.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
		Intent watch = new Intent(courses, PlayBookActivity.class).putExtra("video_id", "302")
				.putExtra("video_url", url).putExtra("video_name", "趣味数数");
		ActivityController<PlayBookActivity> book = Robolectric.buildActivity(PlayBookActivity.class, watch).setup();
		SurfaceView surface = (SurfaceView) book.get().findViewById(R.id.play_book);
		// The fake surface never calls back on its own, so the test fires surfaceCreated on every
		// registered callback, and fires it again after resume.
		Runnable surfaceMade = () -> {
			for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
				c.surfaceCreated(surface.getHolder());
		};
		surfaceMade.run();
		assertEquals(DataSource.toDataSource(url), players.get(0).getDataSource());
		assertEquals(ShadowMediaPlayer.State.PREPARING, players.get(0).getState()); // prepared off the main thread
		// Idling delivers the prepared callback, which starts the player.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		// leaving releases the player; coming back plays with a new one; leaving before it plays releases that too
		book.pause();
		// Pausing releases the player, which leaves it in END.
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		book.resume();
		surfaceMade.run();
		assertEquals(ShadowMediaPlayer.State.PREPARING, players.get(1).getState());
		book.pause();
		// A player that is still PREPARING when the activity pauses is released too.
		assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());

		// a watched video starts again from the beginning; another video keeps its own place
		Intent again = video.getIntent();
		// Rebuilt from the same intent so the saved playing position can be tested.
		ActivityController<VideoPlayActivity> first = Robolectric.buildActivity(VideoPlayActivity.class, again).setup();
		VideoView view = (VideoView) first.get().findViewById(R.id.vv);
		// Seeks to 800 ms and pauses, which records that position for this URL.
		view.seekTo(800);
		first.pause();
		Intent other = new Intent(again).putExtra("video_url", server.address() + "/video/course301.mp4");
		// A screen for a different URL starts at 0, so saved positions are kept per video.
		assertEquals(0, ((VideoView) Robolectric.buildActivity(VideoPlayActivity.class, other).setup().get().findViewById(R.id.vv)).getCurrentPosition());
		first.resume();
		// Resuming the first screen restores its 800 ms position.
		assertEquals(800, view.getCurrentPosition());
		// Simulates playback ending; after completion and destruction, a new screen for the same
		// URL starts from 0.
		shadowOf(view).getOnCompletionListener().onCompletion(null);
		first.pause().stop().destroy();
		assertEquals(0, ((VideoView) Robolectric.buildActivity(VideoPlayActivity.class, again).setup().get().findViewById(R.id.vv)).getCurrentPosition());
	}

	/**
	 * Taps the courses row on a fresh HomeMiddle and returns the ResourceActivity it started.
	 */
	private static ResourceActivity open() {
		HomeMiddle middle = Robolectric.buildActivity(HomeMiddle.class).setup().get();
		middle.findViewById(R.id.layoutresource).performClick();
		return start(middle, ResourceActivity.class);
	}

	// the names the list's rows show (header and footer left out)
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		// Skips header and footer rows. A null adapter gives an empty list, so the polling waits
		// work before loading ends.
		for (int i = list.getHeaderViewsCount(); a != null && i < a.getCount() - list.getFooterViewsCount(); i++)
			names.add(text(a.getView(i, null, list), R.id.textViewname));
		return names;
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	private static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	// the screen's lists act two seconds after a pull or a tap on "more"
	private static void later() {
		// idleFor moves the paused looper's clock forward, running the delayed runnables without
		// real sleeping.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private static void pull(View list) {
		// All events share one timestamp, and y moves from 10 to 400, a downward drag long enough
		// for the list to act on.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	private static <T extends Activity> T start(Activity from, Class<T> screen) {
		// Consumes the next started intent, so each call reads the intent after the one before.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}
}
