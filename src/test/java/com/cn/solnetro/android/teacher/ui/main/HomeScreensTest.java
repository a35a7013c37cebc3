/*
 * Opens screens reachable from home and checks what they show against the test server's seeded
 * data, or what the server stores after a send. Most tests log in first and then call open. open
 * taps a HomeMiddle row, asserts which activity the tap started and builds that activity from the
 * same intent. The text helpers read TextViews from an activity's window or from an adapter row,
 * and pick drives the leave screen's date dialogs. Loading is asynchronous, so results are awaited
 * with waitFor before asserting.
 */
package com.cn.solnetro.android.teacher.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.AppTest;
import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.entity.SafetyHealthEntity;
import com.cn.solnetro.android.teacher.ui.home.HomeMiddle;
import com.cn.solnetro.android.teacher.ui.sub.KindergartenDescribe;

/**
 * Screens opened from home: HomeMiddle's mailbox, care records, fees and leave; ConnectTeacher; the school's page
 * (MyBaby's school name opens it, ui/home/MyBabyTest; the news and event details: ui/home/NewsTest, EventsTest).
 */
public class HomeScreensTest extends AppTest {

	@Test
	public void mailboxShowsTheHeadsEmail() {
		logIn();
		ChiefMailboxActivity mailbox = open(R.id.layouthome_shop, ChiefMailboxActivity.class);
		assertEquals("园长信箱", text(mailbox, R.id.titlebar_homeid));
		// The address arrives from the server after creation, so waiting for an '@' keeps the
		// assertion from reading the field before it is filled.
		waitFor(() -> text(mailbox, R.id.tveamil).contains("@"));
		assertEquals("园长邮箱：yuanzhang@sunshine.example", text(mailbox, R.id.tveamil));
	}

	@Test
	public void careRecordsTenAPageThenNoMore() {
		logIn();
		SafetyHealthActivity care = open(R.id.layouthome_grow, SafetyHealthActivity.class);
		ListView list = (ListView) care.findViewById(R.id.listViewdaysaftheatly);
		// The three records the test server seeds for the logged-in account, in the order the list
		// shows them.
		List<String> seeded = List.of("今天很乖，午饭吃得很好。", "午睡醒得早，下午玩积木。", "有点低烧，没有午睡，请家长留意。");
		waitFor(() -> messages(list).equals(seeded));
		// Positions count the header rows, so adding 2 selects the third record, the one with the
		// fever note.
		SafetyHealthEntity fever = (SafetyHealthEntity) list.getAdapter().getItem(list.getHeaderViewsCount() + 2);
		assertEquals("37.0 退烧药 无", fever.mnoontemp + " " + fever.mmorningmedicine + " " + fever.mnoonmedicine);
		// Kept so the wait below can tell when loading more has replaced the adapter.
		ListAdapter first = list.getAdapter();
		list.findViewById(R.id.xlistview_footer_content).performClick();
		// Moves the main looper's clock two seconds ahead so the footer's delayed load runs
		// without real sleeping.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> list.getAdapter() != first);
		// Page two brings nothing, so the list keeps the first three records and a tip toast
		// reports that there is no data.
		assertEquals(seeded, messages(list));
		assertEquals("无数据", text(ShadowToast.getLatestToast().getView(), R.id.tips_msg));
	}

	@Test
	public void feesListTheirItems() {
		// No login is needed here, and the three rows are read without any wait.
		PaySystemActivity fees = open(R.id.layoutpaysystem, PaySystemActivity.class);
		assertEquals("缴费系统", text(fees, R.id.titlebar_homeid));
		ListView list = (ListView) fees.findViewById(android.R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		// Builds row 0 straight from the adapter to read its title.
		assertEquals("第三学期4月", text(list.getAdapter().getView(0, null, list), R.id.tvtitle));
	}

	@Test
	public void leaveRequestReachesTheServer() throws Exception {
		logIn();
		LeaveActivity2 leave = open(R.id.layouthome_leaderemail, LeaveActivity2.class);
		((EditText) leave.findViewById(R.id.editcontent)).setText("孩子发烧，在家休息两天");
		// The start date is today and the end date two days later, and pick confirms each dialog.
		pick(leave, R.id.et_start_time, 0);
		pick(leave, R.id.et_end_time, 2);
		leave.findViewById(R.id.butsend).performClick();
		// The screen finishes only after the server has accepted the request, so the store below
		// already holds it.
		waitFor(leave::isFinishing);
		assertEquals("请假申请已提交！", text(ShadowToast.getLatestToast().getView(), R.id.tips_msg));
		List<?> all = server.store().leaves();
		// Each stored leave's string form is JSON, and the last entry is the one this test just
		// sent.
		JSONObject last = new JSONObject(String.valueOf(all.get(all.size() - 1)));
		assertEquals("孩子发烧，在家休息两天", last.getString("Text"));
		// The server's times must match exactly what the two time fields display.
		assertEquals(text(leave, R.id.et_start_time), last.getString("StartTime"));
		assertEquals(text(leave, R.id.et_end_time), last.getString("EndTime"));
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DATE, 2);
		// %tF formats the calendar as yyyy-MM-dd, so comparing the first ten characters checks
		// only the date part: today plus two days.
		assertEquals(String.format("%tF", end), last.getString("EndTime").substring(0, 10));
	}

	@Test
	public void connectTeacherShowsItsTitle() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConnectTeacherActivity.class);
		assertEquals("联系老师", text(Robolectric.buildActivity(ConnectTeacherActivity.class, intent).setup().get(),
				R.id.titlebar_homeid));
	}

	@Test
	public void schoolPageComesFromTheServer() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KindergartenDescribe.class)
				.putExtra("Shool_id", 1).putExtra("SchoolName", "阳光幼儿园");
		KindergartenDescribe school = Robolectric.buildActivity(KindergartenDescribe.class, intent).setup().get();
		assertEquals("阳光幼儿园", text(school, R.id.titlebar_homeid));
		String url = shadowOf((WebView) school.findViewById(R.id.kinder_datails)).getLastLoadedUrl();
		// The school id from the Shool_id extra must appear in the query string the WebView was
		// asked to load.
		assertEquals(server.address() + "/api2/school.aspx?&id=1", url);
		// what the WebView gets there
		try (InputStream in = new URL(url).openStream()) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(html, html.contains("<h2>阳光幼儿园</h2>") && html.contains("阳光幼儿园创办于2005年"));
		}
	}

	/**
	 * Builds a fresh HomeMiddle on every call, so each screen is opened from a new home screen,
	 * and the row id decides which screen must start.
	 */
	private static <T extends Activity> T open(int row, Class<T> screen) {
		HomeMiddle middle = Robolectric.buildActivity(HomeMiddle.class).setup().get();
		middle.findViewById(row).performClick();
		Intent next = shadowOf(middle).getNextStartedActivity();
		// Fails on the class name before building anything when a row opens the wrong screen.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	// taps the time field and confirms its dialog with the date moved by days from today
	private static void pick(Activity leave, int field, int days) {
		leave.findViewById(field).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Calendar c = Calendar.getInstance();
		// Moving the date by a number of days from today lets the end date be checked against the
		// calendar afterwards.
		c.add(Calendar.DATE, days);
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the callbacks the dialog posted, so the field shows the chosen date before the test
		// reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// the teachers' messages the care record rows show
	private static List<String> messages(ListView list) {
		List<String> texts = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		// Skips header and footer rows. A null adapter yields an empty list, so waits can poll
		// before loading ends.
		for (int i = list.getHeaderViewsCount(); a != null && i < a.getCount() - list.getFooterViewsCount(); i++)
			texts.add(text(a.getView(i, null, list), R.id.tvage8).trim());
		return texts;
	}

	private static String text(Activity screen, int id) {
		// Searches the whole decor view so ids in the title bar are found as well.
		return text(screen.getWindow().getDecorView(), id);
	}

	private static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}
}
