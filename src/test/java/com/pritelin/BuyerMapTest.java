/*
 * Exercises the map tab and the screens reached from it. The pritelin.location system property
 * places the buyer, and shop markers within the search radius appear. A map tap moves the search
 * centre, and a shop's info window leads to the route plan and then the navigator. Intents are
 * taken from Robolectric's started-activity queue and replayed into buildActivity, so each screen
 * receives exactly what the previous one sent.
 */
package com.pritelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.RadioButton;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.pritelin.shopeasy.Activity_Routeplan;
import com.pritelin.shopeasy.BNavigatorActivity;
import com.pritelin.shopeasy.MainActivity;
import com.pritelin.shopeasy.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BuyerMapTest extends BuyerTestBase {

	@After
	public void resetLocation() {
		// Clearing the property after each test keeps the set location from leaking into other
		// tests.
		System.clearProperty("pritelin.location");
	}

	/** The shop markers on the map (the located or tapped point's marker left out). */
	private static List<String> shopMarkers(BaiduMap map, double lat, double lng) {
		List<String> positions = new ArrayList<>();
		for (Overlay overlay : map.getOverlays()) {
			LatLng p = ((Marker) overlay).getPosition();
			// Exact double comparison works because callers pass the same literals the point was
			// created from; any other point, such as 30.001 against 30.0, is kept.
			if (p.latitude != lat || p.longitude != lng) {
				positions.add(p.latitude + "," + p.longitude);
			}
		}
		return positions;
	}

	@Test
	public void mapMarksShopsInRadiusMovesOnTapAndLeadsToRouteAndNavigator() throws Exception {
		System.setProperty("pritelin.location", "30.0,120.0");
		// 0.001 degrees of latitude is about 111 m from 30.0,120.0 and 0.04 degrees about 4.4 km,
		// so only the near shop is expected at first.
		shop("Map Near", 30.001, 120.0);
		shop("Map Far", 30.04, 120.0);
		logout();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((RadioButton) main.findViewById(R.id.tab_rb_reposition)).performClick();
		waitFor(() -> main.findViewById(R.id.bmapView) != null);
		BaiduMap map = ((MapView) main.findViewById(R.id.bmapView)).getMap();
		waitFor(() -> shopMarkers(map, 30.0, 120.0).size() == 1);
		assertEquals("30.001,120.0", shopMarkers(map, 30.0, 120.0).get(0));

		// From 30.03 the far shop is 0.01 degrees (about 1.1 km) away and the near one 0.029
		// degrees (about 3.2 km), so the marker set swaps to the far shop alone.
		map.performMapClick(new LatLng(30.03, 120.0));
		waitFor(() -> shopMarkers(map, 30.03, 120.0).equals(List.of("30.04,120.0")));

		Marker far = (Marker) map.getOverlays().stream()
				.filter(o -> ((Marker) o).getPosition().latitude == 30.04).findFirst().get();
		assertTrue(map.performMarkerClick(far));
		View window = map.getInfoWindowView();
		assertEquals("Map Far", text(window, R.id.kuang_name));
		assertEquals("Map Far Road 1", text(window, R.id.kuang_address));
		window.findViewById(R.id.kuang_go).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(Activity_Routeplan.class.getName(), next.getComponent().getClassName());
		// The route starts at the tapped point, not at the location from the property.
		assertEquals(30.03, next.getDoubleExtra("latitude_st", 0), 0);
		assertEquals(30.04, next.getDoubleExtra("latitude_en", 0), 0);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity_Routeplan route = Robolectric.buildActivity(Activity_Routeplan.class, next).setup().get();
		BaiduMap routeMap = ((MapView) route.findViewById(R.id.routeplan_bmapView)).getMap();
		// The route map must hold exactly two markers, start first and end second.
		waitFor(() -> routeMap.getOverlays().size() == 2);
		assertEquals(30.03, ((Marker) routeMap.getOverlays().get(0)).getPosition().latitude, 0);
		assertEquals(30.04, ((Marker) routeMap.getOverlays().get(1)).getPosition().latitude, 0);

		route.findViewById(R.id.btn_right).performClick();
		waitFor(() -> shadowOf(route).peekNextStartedActivity() != null);
		next = shadowOf(route).getNextStartedActivity();
		assertEquals(BNavigatorActivity.class.getName(), next.getComponent().getClassName());
		BNavigatorActivity navigator = Robolectric.buildActivity(BNavigatorActivity.class, next).setup().get();
		// The navigator's route text names the start as latitude and longitude joined by a comma,
		// taken from the tapped point.
		assertEquals("起点：30.03,120.0", text(navigator.getWindow().getDecorView(), R.id.tv_bnavigator_route));
	}
}
