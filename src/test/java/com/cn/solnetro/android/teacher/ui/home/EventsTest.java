/*
 * Tests the growth-events tab of the home screen: its daily list, its school list, the plans list
 * on a third page, the sign-up confirmation, and the fragment keeping its data when its view is
 * rebuilt. HomeCase logs in and opens the tab. plans() switches to the plans page, and row()
 * scrolls to find a row by its title. Sign-up outcomes are checked against the test server's
 * store, and relative times are built from the current date.
 */
package com.cn.solnetro.android.teacher.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.entity.GradeEvantPlanEntity;
import com.cn.solnetro.android.teacher.entity.SchoolYardEntity;
import com.cn.solnetro.android.teacher.ui.sub.ActvityDetail;
import com.cn.solnetro.android.teacher.widget.XListView;

public class EventsTest extends HomeCase {

	/** The plans page, its three plans loaded. */
	private static XListView plans(MainHome home) {
		View page = tab(home, R.id.health_layouts);
		// The plans page loads only after its button is clicked. Waiting for a specific title as
		// well as the count makes sure the rows' content has arrived, not just their number.
		page.findViewById(R.id.button1rights).performClick();
		XListView list = (XListView) page.findViewById(R.id.listViewgradeeventmiddle);
		waitFor(() -> rows(list) == 3 && row(list, "家长开放日") != null);
		return list;
	}

	/** The row showing this plan title, the list scrolled to it as the user would. */
	private static View row(ListView list, String title) {
		// getChildAt only reaches rows that are currently laid out. So each position is selected
		// in turn, and later(1) lets layout run before the visible children are searched.
		for (int p = 0; p < list.getCount(); p++) {
			list.setSelection(p);
			later(1);
			for (int i = 0; i < list.getChildCount(); i++) {
				View r = list.getChildAt(i);
				if (r.findViewById(R.id.TextView1) != null && text(r, R.id.TextView1).equals(title))
					return r;
			}
		}
		// Null when no laid-out row ever showed the title; callers chain findViewById on the
		// result, so they would then fail with a NullPointerException.
		return null;
	}

	@Test
	public void eventsOpenDetailsWithTimeAndPlanSignUpIsPosted() {
		MainHome home = openHome();
		View page = tab(home, R.id.health_layouts);
		XListView daily = (XListView) page.findViewById(R.id.listViewgradeeventright);
		XListView school = (XListView) page.findViewById(R.id.listViewgradeeventleft);
		waitFor(() -> rows(daily) == 3 && rows(school) == 2);
		// Position 1 rather than 0 because the XListView header takes position 0, as rows()
		// accounts for; a null view is accepted by performItemClick.
		daily.performItemClick(null, 1, 0);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(ActvityDetail.class.getName(), detail.getComponent().getClassName());
		ActvityDetail shown = Robolectric.buildActivity(ActvityDetail.class, detail).setup().get();
		assertEquals("户外游戏：老鹰捉小鸡", text(shown.getWindow().getDecorView(), R.id.titlebar_homeid));
		// The expected text is built from LocalDate.now(), so it matches only while the seeded
		// event's time falls on the day the test runs.
		assertEquals(LocalDate.now() + " 10:00", text(shown.getWindow().getDecorView(), R.id.tvtimer));
		// The school list is reached through its button before its second row is built and
		// clicked.
		page.findViewById(R.id.buttonmyclass).performClick();
		assertEquals("每天高质量陪伴孩子半小时。", text(school.getAdapter().getView(1, null, school), R.id.tvcontent));
		school.performItemClick(null, 1, 0);
		detail = shadowOf(home).getNextStartedActivity();
		assertEquals("好爸爸课堂：陪伴的力量", detail.getStringExtra("title"));

		XListView list = plans(home);
		// A plan still open for sign-up first asks for confirmation. Only the positive button
		// posts the sign-up, after which the store records the account against plan 201.
		row(list, "亲子运动会").findViewById(R.id.butapply).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要报名参加活动?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> tip("报名成功"));
		assertTrue(server.store().partakes(DEMO_ACCOUNT, 201));
	}

	@Test
	public void eventPagesLoadOnceWhenTheirViewIsMadeAgain() {
		MainHome home = openHome();
		tab(home, R.id.health_layouts);
		FragmentManager fm = home.getSupportFragmentManager();
		GradeEventFragment events = (GradeEventFragment) fm.findFragmentById(R.id.content);
		waitFor(() -> events.everyDayList.size() == 3 && events.schoolYardList.size() == 2 && events.planList.size() == 3);
		// Detaching and re-attaching destroys and recreates the fragment's view while keeping the
		// fragment and its lists. If onCreateView appended a fresh load to the kept lists, the
		// sizes would grow to 6, 4 and 6 instead of staying 3, 2 and 3.
		fm.beginTransaction().detach(events).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(events).commit();
		fm.executePendingTransactions();
		XListView daily = (XListView) events.getView().findViewById(R.id.listViewgradeeventright);
		waitFor(() -> rows(daily) == 3 && events.schoolYardList.size() == 2 && events.planList.size() == 3);
		assertEquals(3, ((ViewPager) events.getView().findViewById(R.id.viewpagers_home_graud)).getAdapter().getCount());
	}

	@Test
	public void eventsOfTheSameTimeSortAsEqual() {
		// Only the inner comparators are exercised, so the fragment is created bare and never
		// attached.
		GradeEventFragment f = new GradeEventFragment();
		SchoolYardEntity a = new SchoolYardEntity(), b = new SchoolYardEntity();
		a.publictime = b.publictime = 1700000000L;
		// Equal times must compare as 0; a comparator that ordered ties either way would break the
		// contract that sorting relies on.
		assertEquals(0, f.new PublishTimeComparator().compare(a, b));
		GradeEvantPlanEntity p = new GradeEvantPlanEntity(), q = new GradeEvantPlanEntity();
		p.time = q.time = 1700000000L;
		assertEquals(0, f.new PlanTimeComparator().compare(p, q));
	}

	@Test
	public void planWhoseTimeHasPassedRefusesSignUp() {
		MainHome home = openHome();
		XListView list = plans(home);
		// The past plan is refused before any dialog, so no AlertDialog ever exists and the store
		// never records plan 203.
		row(list, "家长开放日").findViewById(R.id.butapply).performClick();
		waitFor(() -> tip("时间已过期，不能报名"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(server.store().partakes(DEMO_ACCOUNT, 203));
	}
}
