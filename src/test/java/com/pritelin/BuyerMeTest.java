/*
 * Walks the "my" tab of MainActivity. Orders placed directly against the stub's save-order
 * endpoint are listed and opened in detail. Feedback and an account nickname are posted, and
 * logging out clears both local and server state. The open helper follows each menu item to the
 * activity it starts and builds that activity from the same intent. Several steps read the stub's
 * data store directly, so the assertions check what the server holds and not only what the screens
 * show.
 */
package com.pritelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.pritelin.model.Plist;
import com.pritelin.pullrefresh.PullToRefreshListView;
import com.pritelin.shopeasy.Activity_Feedback;
import com.pritelin.shopeasy.Activity_Order;
import com.pritelin.shopeasy.Activity_OrderDetail;
import com.pritelin.shopeasy.Activity_SaveUser;
import com.pritelin.shopeasy.MainActivity;
import com.pritelin.shopeasy.R;
import com.pritelin.stub.Data;
import com.pritelin.sys.Constant;
import com.pritelin.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BuyerMeTest extends BuyerTestBase {

	/** Places an order through the server's endpoint, as Activity_Sendorder posts it. */
	private static String placeOrder(String phone, Map<String, String> goods) throws Exception {
		// The single order line is 2 pieces at 8.5, giving the 17.0 that is sent as orderamount
		// and later shown as "￥17.0".
		String mxdata = "[{\"goodscode\":\"" + goods.get("goodscode") + "\",\"goodscolor\":\"Red\",\"goodssize\":\"S\","
				+ "\"goodsnum\":\"2\",\"goodsprice\":\"8.5\",\"goodstotal\":\"17.0\"}]";
		// Form fields are joined by hand. Only mxdata is URL-encoded, because it carries JSON
		// quotes and brackets; the space in the address is already written as %20.
		String form = "askphone=" + phone + "&csgphone=13912345679&csgname=Zhang&csgarea=Beijing%20Road%204"
				+ "&csgpostcode=100010&orderamount=17.0&mxdata=" + URLEncoder.encode(mxdata, "UTF-8");
		HttpURLConnection http = (HttpURLConnection) new URL(Constant.API.URL_SAVEORDER).openConnection();
		// setDoOutput makes HttpURLConnection send a POST carrying the body written below.
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		String reply = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// Pulls the ordercode value out of the reply: {"ordercode":"A1"} yields A1. A reply with
		// no ordercode comes back unchanged. The dots do not cross line breaks, so the reply must
		// be on one line.
		return reply.replaceAll(".*\"ordercode\":\"([^\"]+)\".*", "$1");
	}

	/**
	 * The raw Class cast is needed because buildActivity only accepts Activity subclasses while T
	 * is unbounded. The target class is asserted first, so the unchecked cast cannot return the
	 * wrong screen.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T open(MainActivity main, int item, Class<T> screen) {
		main.findViewById(item).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return (T) Robolectric.buildActivity((Class) screen, next).setup().get();
	}

	@Test
	public void meTabShowsOrdersSendsFeedbackSavesAccountAndLogsOut() throws Exception {
		Map<String, String> goods = goods(shop("Me Shop", 39.920, 116.404), "Mittens", "10.0", "8.5");
		login("13800000701");
		// This token key must be gone after logout, which the last assertion checks.
		server.data.newToken("03", "13800000701");
		String ordercode = placeOrder("13800000701", goods);
		Map<String, String> scarf = goods(shop("Photo Shop", 39.921, 116.404), "Scarf", "10.0", "");
		scarf.put("goodsicon", server.keep("order-scarf.jpg", SellerTest.jpeg()));
		placeOrder("13800000701", scarf);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((RadioButton) main.findViewById(R.id.tab_rb_my)).performClick();
		waitFor(() -> main.findViewById(R.id.tv_my_name) != null);
		assertEquals("13800000701", text(main.getWindow().getDecorView(), R.id.tv_my_name));

		Activity_Order orders = open(main, R.id.tv_my_order, Activity_Order.class);
		ListView list = ((PullToRefreshListView) orders.findViewById(R.id.listview_order)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null);
		View row = row(list, 0);
		assertEquals("Mittens", text(row, R.id.title_order));
		assertEquals("等待处理", text(row, R.id.status_order));
		assertEquals("￥17.0", text(row, R.id.titlemoney_order));
		// Here the row with an image is position 1 (the scarf order) and the plain one is position
		// 0.
		reusedRowShowsPlaceholder(list, 1, 0, R.id.image_order);
		list.performItemClick(row, 0, 0);
		Intent next = shadowOf(orders).getNextStartedActivity();
		Activity_OrderDetail detail = Robolectric.buildActivity(Activity_OrderDetail.class, next).setup().get();
		View screen = detail.getWindow().getDecorView();
		waitFor(() -> ("订单编号：" + ordercode).equals(text(screen, R.id.code_order)));
		assertEquals("收货人：Zhang", text(screen, R.id.address_name));
		assertEquals("Me Shop", text(screen, R.id.shopname_order));
		// The stored ordertime is epoch milliseconds as text, formatted in the JVM's default time
		// zone. The expected text therefore matches only if the screen uses the same pattern and
		// zone.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(Long.parseLong((String) server.data.orders.get(ordercode).get("ordertime")));
		assertEquals("创建时间：" + time, text(screen, R.id.ordertime_order));

		Activity_Feedback feedback = open(main, R.id.tv_my_feedback, Activity_Feedback.class);
		((EditText) feedback.findViewById(R.id.edit_feedback)).setText("More colours please");
		feedback.findViewById(R.id.btn_feedback).performClick();
		waitFor(feedback::isFinishing);
		// Feedback is stored with userkind "00" alongside the phone and the text.
		assertTrue(server.data.advices.contains(Data.record("phone", "13800000701",
				"advice", "More colours please", "userkind", "00")));

		Activity_SaveUser account = open(main, R.id.tv_my_account, Activity_SaveUser.class);
		waitFor(() -> "13800000701".equals(text(account.getWindow().getDecorView(), R.id.phone_saveuser)));
		((EditText) account.findViewById(R.id.nickname_saveuser)).setText("Xiao Li");
		account.findViewById(R.id.qd_saveuser).performClick();
		waitFor(account::isFinishing);
		assertEquals("Xiao Li", server.data.buyers.get("13800000701").get("nickname"));
		((RadioButton) main.findViewById(R.id.tab_rb_around)).performClick();
		((RadioButton) main.findViewById(R.id.tab_rb_my)).performClick();
		// Switching tabs away and back, then idling the main looper, lets the tab show the new
		// nickname.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Xiao Li", text(main.getWindow().getDecorView(), R.id.tv_my_name));

		// Logout is checked in four places: the login flag, the Plist user, the BUYERAES
		// preference and the server's token map.
		main.findViewById(R.id.tv_my_logout).performClick();
		waitFor(() -> "点击登录".equals(text(main.getWindow().getDecorView(), R.id.tv_my_name)));
		assertFalse(Constant.buyerISLogin);
		assertNull(Plist.getInstance().getUserInfo());
		assertNull(PreferencesUtils.getStringPreferences("BUYERAES", "BUYERAES", null));
		assertFalse(server.data.tokens.containsKey("03:13800000701"));
	}
}
