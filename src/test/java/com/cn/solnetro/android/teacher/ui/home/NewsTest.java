/*
 * Tests the news tab's two paged lists: switching pages with the buttons, load-more on notices
 * that have nothing further, and pull refresh on articles, which stamps the header time. It then
 * opens an article's detail screen and checks its title, its date formatted by TeacherTools, and
 * the HTML body handed to its WebView.
 */
package com.cn.solnetro.android.teacher.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.ui.sub.Detail_Describe;
import com.cn.solnetro.android.teacher.util.TeacherTools;
import com.cn.solnetro.android.teacher.util.Tools;
import com.cn.solnetro.android.teacher.widget.XListView;

public class NewsTest extends HomeCase {

	@Test
	public void newsListsSwitchPagesReloadAndOpenDetail() {
		MainHome home = openHome();
		View page = tab(home, R.id.lesson_layouts);
		ViewPager pager = (ViewPager) page.findViewById(R.id.viewpagers_home_grad);
		XListView articles = (XListView) page.findViewById(R.id.listViewlefts);
		XListView notices = (XListView) page.findViewById(R.id.listViewrights);
		waitFor(() -> rows(articles) == 3 && rows(notices) == 3);

		// The right button moves the pager to page 1, the notices.
		page.findViewById(R.id.button1right).performClick();
		assertEquals(1, pager.getCurrentItem());
		loadMore(notices);
		// Load-more waits on a delayed handler, so the clock is moved three seconds before the
		// no-more tip is expected; notices stay at three.
		later(3);
		waitFor(() -> tip("没有更多数据了"));
		assertEquals(3, rows(notices));
		// Position 2 is the second notice, since the header takes position 0.
		notices.performItemClick(null, 2, 0);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(Detail_Describe.class.getName(), detail.getComponent().getClassName());
		assertEquals("家长会通知", detail.getStringExtra("title"));

		page.findViewById(R.id.button2left).performClick();
		assertEquals(0, pager.getCurrentItem());
		pull(articles);
		later(3);
		waitFor(() -> rows(articles) == 3);
		// Only the first ten characters of both times are compared, so the parts that change
		// between the refresh and the check are ignored.
		assertEquals(Tools.getTime().substring(0, 10), text(articles, R.id.xlistview_header_time).substring(0, 10));
		articles.performItemClick(null, 1, 0);
		detail = shadowOf(home).getNextStartedActivity();
		Detail_Describe shown = Robolectric.buildActivity(Detail_Describe.class, detail).setup().get();
		assertEquals("秋季幼儿常见病预防", text(shown, R.id.titlebar_homeid));
		// The expected date comes from the current time in seconds, run through the same formatter
		// the detail screen uses.
		assertEquals(TeacherTools.getMonthChina(System.currentTimeMillis() / 1000), text(shown, R.id.tvtimer));
		WebView body = (WebView) shown.findViewById(R.id.news_body_datails);
		// The body is given to the WebView through loadDataWithBaseURL, which the shadow records,
		// so the exact HTML can be compared.
		assertEquals("<p>秋季气温变化大，注意给孩子及时增减衣物，多喝水。</p>", shadowOf(body).getLastLoadDataWithBaseURL().data);
	}

	private static String text(android.app.Activity a, int id) {
		// Reads a text from the activity's whole window by delegating to the View helper in
		// HomeCase.
		return text(a.getWindow().getDecorView(), id);
	}
}
