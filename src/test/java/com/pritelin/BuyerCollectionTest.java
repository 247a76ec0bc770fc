/*
 * Drives the buyer's collection tab in MainActivity against the stub server. Shops and goods are
 * seeded as collect records for one phone. The test then switches between the shop and goods
 * lists, cancels one goods entry and forces a failed refresh. The helpers shop, goods, login,
 * logout, waitFor, row and text come from BuyerTestBase. The shared server field holds both the
 * records the app reads and the handlers that answer it. The handler swap is undone in a finally
 * block so later tests see the registered API again.
 */
package com.pritelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.pritelin.pullrefresh.PullToRefreshListView;
import com.pritelin.shopeasy.MainActivity;
import com.pritelin.shopeasy.R;
import com.pritelin.stub.BuyerApi;
import com.pritelin.stub.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BuyerCollectionTest extends BuyerTestBase {

	@Test
	public void collectionTabListsShopsAndGoodsAndCancelsOne() throws Exception {
		// Only this shop gets a kept photo, so rows 0 and 1 differ in having an image; likewise
		// the scarf below has an icon and the gloves do not.
		Map<String, String> shop = shop("Collected Shop", 39.919, 116.404);
		shop.put("shopphoto", server.keep("collected-shop.jpg", SellerTest.jpeg()));
		Map<String, String> plain = shop("Plain Shop", 39.918, 116.404);
		Map<String, String> scarf = goods(shop, "Collected Scarf", "10.0", "");
		scarf.put("goodsicon", server.keep("collected-scarf.jpg", SellerTest.jpeg()));
		Map<String, String> gloves = goods(shop, "Collected Gloves", "12.0", "");
		login("13800000601");
		// Collect records are keyed by phone. Collecttype "01" goes with a shopcode and "02" with
		// a goodscode, and that is what splits them between the two sub-lists.
		for (Map<String, String> collected : List.of(shop, plain)) {
			server.data.collects.add(Data.record("phone", "13800000601", "collectcode", collected.get("shopcode"), "collecttype", "01"));
		}
		for (Map<String, String> goods : List.of(scarf, gloves)) {
			server.data.collects.add(Data.record("phone", "13800000601", "collectcode", goods.get("goodscode"), "collecttype", "02"));
		}
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((RadioButton) main.findViewById(R.id.tab_rb_collection)).performClick();
		waitFor(() -> main.findViewById(R.id.listview_collection) != null);
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.listview_collection)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null);
		// The shop list opens first and holds the two shop records, not all four.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Collected Shop", text(row(list, 0), R.id.title_collection));
		// Shop rows keep the goods status label hidden.
		assertNotEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_goodsstatus).getVisibility());
		// In both checks of reused rows, the first position is the one with an image and the
		// second is the one without.
		reusedRowShowsPlaceholder(list, 0, 1, R.id.icon_collection);

		// Back on the shops before the goods arrive: the goods reply keeps to its own tab.
		main.findViewById(R.id.collection_sp_layout).performClick();
		main.findViewById(R.id.collection_dian_layout).performClick();
		// Waiting for the latest dialog to close lets the pending replies land before row 1 is
		// read.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Plain Shop", text(row(list, 1), R.id.title_collection));

		main.findViewById(R.id.collection_sp_layout).performClick();
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Collected Scarf", text(row(list, 0), R.id.title_collection));
		reusedRowShowsPlaceholder(list, 0, 1, R.id.icon_collection);
		// Cancelling the first goods row must shrink the list to one row and delete the matching
		// server record, which is compared field by field through Data.record.
		row(list, 0).findViewById(R.id.btn_qxcollection).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("Collected Gloves", text(row(list, 0), R.id.title_collection));
		assertFalse(server.data.collects.contains(Data.record("phone", "13800000601",
				"collectcode", scarf.get("goodscode"), "collecttype", "02")));

		// A reply that is no JSON is reported as a failure.
		server.on("buyers/queryCollect.do", call -> null);
		try {
			((PullToRefreshListView) main.findViewById(R.id.listview_collection)).doPullRefreshing();
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals(main.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		} finally {
			// Restores the registered handlers, queryCollect included, even when an assertion
			// above fails.
			BuyerApi.register(server);
		}
	}

	@Test
	public void collectionTabForBuyerNotLoggedInListsNothing() throws Exception {
		logout();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((RadioButton) main.findViewById(R.id.tab_rb_collection)).performClick();
		waitFor(() -> main.findViewById(R.id.listview_collection) != null);
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.listview_collection)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null);
		// With no buyer logged in, the list still gets an adapter, but an empty one.
		assertEquals(0, list.getAdapter().getCount());
	}
}
