/*
 * Tests the meals tab's list paging: the first load shows five days, load-more appends the sixth,
 * and a pull refresh goes back to the first page of five. A further load-more with nothing left
 * shows the no-more tip and leaves the rows unchanged.
 */
package com.cn.solnetro.android.teacher.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.view.View;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.widget.XListView;

public class MealsTest extends HomeCase {

	@Test
	public void mealsPageByFiveWithLoadMoreAndRefresh() {
		MainHome home = openHome();
		View page = tab(home, R.id.inform_layouts);
		XListView list = (XListView) page.findViewById(R.id.listViewdayfood);
		waitFor(() -> rows(list) == 5);
		// Position 1 is the first data row, because the XListView header sits at position 0.
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("牛奶、鸡蛋、小馒头", text(first, R.id.textviewcontext1));
		assertEquals("米饭、番茄炒蛋、青菜", text(first, R.id.textviewcontext3));

		loadMore(list);
		// Load-more runs on a delayed handler, so the clock is advanced two seconds before waiting
		// for the sixth row.
		later(2);
		waitFor(() -> rows(list) == 6);
		assertEquals("豆浆、油条", text(list.getAdapter().getView(6, null, list), R.id.textviewcontext1));

		pull(list);
		later(2);
		// Refreshing replaces the six rows with the first page of five rather than adding to them.
		waitFor(() -> rows(list) == 5);
	}

	@Test
	public void emptyPageShowsNoMoreTip() {
		MainHome home = openHome();
		XListView list = (XListView) tab(home, R.id.inform_layouts).findViewById(R.id.listViewdayfood);
		waitFor(() -> rows(list) == 5);
		loadMore(list);
		later(2);
		waitFor(() -> rows(list) == 6);
		assertTrue(!tip("没有更多数据了"));
		loadMore(list);
		later(2);
		// The second load-more returns nothing; the tip appears and the count stays at six.
		waitFor(() -> tip("没有更多数据了"));
		assertEquals(6, rows(list));
	}
}
