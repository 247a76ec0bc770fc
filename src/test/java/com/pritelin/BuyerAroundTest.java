/*
 * Drives the nearby-shops screen end to end. It creates two shops north of a fixed location and
 * six goods in one of them. It then checks the list order and distances, a trimmed keyword search
 * and a location-change broadcast. It also opens a shop's goods list, loads its second page and
 * opens the last product. Finally it checks that the broadcast receiver is gone after destroy.
 */
package com.pritelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.pritelin.pullrefresh.PullToRefreshListView;
import com.pritelin.shopeasy.Activity_GoodsList;
import com.pritelin.shopeasy.Activity_ProductDetail;
import com.pritelin.shopeasy.MainActivity;
import com.pritelin.shopeasy.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BuyerAroundTest extends BuyerTestBase {

	@After
	public void resetLocation() {
		// Cleared after each test so the fixed location does not leak into other tests.
		System.clearProperty("pritelin.location");
	}

	@Test
	public void aroundListsNearestShopsSearchesRepositionsAndOpensGoods() throws Exception {
		System.setProperty("pritelin.location", "31.2304,121.4737");
		// 0.001 degrees of latitude north is about 111 m and 0.004 is about 445 m, which are the
		// distances asserted below.
		Map<String, String> tea = shop("Around Tea", 31.2314, 121.4737);
		shop("Around Books", 31.2344, 121.4737);
		Map<String, String> last = null;
		for (int i = 1; i <= 6; i++) {
			last = goods(tea, "Tea " + i, "20.0", "");
		}
		logout();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.listview_around)).getRefreshableView();
		// Waits until both shops are listed before reading rows.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
		View first = row(list, 0);
		assertEquals("Around Tea", text(first, R.id.text_around));
		assertEquals("111m", text(first, R.id.text_around_distance));
		// All six goods of the tea shop appear in its row's grid.
		assertEquals(6, ((GridView) first.findViewById(R.id.gridview_around)).getAdapter().getCount());
		assertEquals("Around Books", text(row(list, 1), R.id.text_around));
		assertEquals("445m", text(row(list, 1), R.id.text_around_distance));

		((EditText) main.findViewById(R.id.search_text_around)).setText(" Books ");
		// The keyword is padded with spaces, so getting exactly one row shows that the search
		// trims it.
		main.findViewById(R.id.search_btn_around).performClick();
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Around Books", text(row(list, 0), R.id.text_around));

		// Moves the location onto the books shop, so its distance should become 0m.
		main.sendBroadcast(new Intent("Reposition").putExtra("latitude", 31.2344).putExtra("longitude", 121.4737));
		waitFor(() -> "0m".equals(text(row(list, 0), R.id.text_around_distance)));

		((EditText) main.findViewById(R.id.search_text_around)).setText("Around Tea");
		main.findViewById(R.id.search_btn_around).performClick();
		waitFor(() -> list.getAdapter() != null);
		row(list, 0).findViewById(R.id.text_around).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(Activity_GoodsList.class.getName(), next.getComponent().getClassName());
		Activity_GoodsList goodsList = Robolectric.buildActivity(Activity_GoodsList.class, next).setup().get();
		assertEquals("Around Tea", text(goodsList.getWindow().getDecorView(), R.id.tv_shopname));
		PullToRefreshListView pull = (PullToRefreshListView) goodsList.findViewById(R.id.lv_goodslist);
		ListView goods = pull.getRefreshableView();
		// The goods list shows 5 items at first, and loading more adds the sixth.
		waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 5);
		pull.doPullLoadMore();
		waitFor(() -> goods.getAdapter().getCount() == 6);
		assertEquals("Tea 6", text(row(goods, 5), R.id.tv_goods_item_name));

		// Position 5 is the last goods item created, so the detail screen must receive its
		// goodscode.
		goods.performItemClick(row(goods, 5), 5, 5);
		next = shadowOf(goodsList).getNextStartedActivity();
		assertEquals(Activity_ProductDetail.class.getName(), next.getComponent().getClassName());
		assertEquals(last.get("goodscode"), next.getStringExtra("goodscode"));

		controller.pause().stop().destroy();
		// Checks that MainActivity unregistered its Reposition receiver when destroyed.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("Reposition")));
	}
}
