/*
 * Opens Activity_Store for a seeded shop and checks its name, address, phone and the three markers
 * on its map. It also checks the collect button. For a logged-out buyer the button leads to
 * LoginActivity; once a buyer is logged in, it stores an "01" collect record for the shop.
 */
package com.pritelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.pritelin.shopeasy.Activity_Store;
import com.pritelin.shopeasy.LoginActivity;
import com.pritelin.shopeasy.R;
import com.pritelin.stub.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BuyerStoreTest extends BuyerTestBase {

	@Test
	public void storeShowsShopAndRouteAndCollectsOnlyForLoggedInBuyer() throws Exception {
		Map<String, String> shop = shop("Store Corner", 39.925, 116.404);
		// External storage is reported as mounted before the screen is built, as the map test also
		// does before building the route screen.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		logout();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Store.class)
				.putExtra("shopcode", shop.get("shopcode"));
		Activity_Store store = Robolectric.buildActivity(Activity_Store.class, intent).setup().get();
		View screen = store.getWindow().getDecorView();
		waitFor(() -> "Store Corner".equals(text(screen, R.id.store_title)));
		assertEquals("Store Corner Road 1", text(screen, R.id.store_address));
		assertEquals(shop.get("shoptelephone"), text(screen, R.id.store_phone));
		BaiduMap map = ((MapView) store.findViewById(R.id.store_bmapView)).getMap();
		// Three markers are expected, and one of them must sit at latitude 39.915 rather than at
		// the shop's 39.925.
		waitFor(() -> map.getOverlays().size() == 3);
		boolean routeFromFix = false;
		for (Overlay overlay : map.getOverlays()) {
			// The |= keeps the flag true once any marker has matched.
			routeFromFix |= ((Marker) overlay).getPosition().latitude == 39.915;
		}
		assertTrue(routeFromFix);

		store.findViewById(R.id.btn_collection_dian).performClick();
		// The redirect is checked at once, without waiting, so it must happen on the click itself.
		assertEquals(LoginActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());

		// Logging in while the same store screen stays open is enough for the next click to
		// collect.
		login("13800000301");
		store.findViewById(R.id.btn_collection_dian).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.data.collects.contains(Data.record("phone", "13800000301",
				"collectcode", shop.get("shopcode"), "collecttype", "01")));
	}
}
