/*
 * Covers placing an order from Activity_Sendorder. The buyer adds and edits a consignee through
 * Activity_AddConsignee, picks colour, size and count, confirms, and pays through an installed
 * payment app; the stub server's orders map is then checked line by line. A second test covers the
 * consignee form's phone and postcode checks and the redirect to LoginActivity for a logged-out
 * buyer. A third checks that an order without a size is refused. Child screens are built from the
 * intents Robolectric records, and results are fed back by hand with receiveResult.
 */
package com.pritelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.Gson;
import com.pritelin.model.GoodsInfo;
import com.pritelin.shopeasy.Activity_AddConsignee;
import com.pritelin.shopeasy.Activity_Sendorder;
import com.pritelin.shopeasy.LoginActivity;
import com.pritelin.shopeasy.R;
import com.pritelin.stub.Data;
import com.pritelin.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BuyerOrderTest extends BuyerTestBase {

	/**
	 * Package name of the payment app that the order screen is expected to launch.
	 */
	private static final String ALIPAY = "com.eg.android.AlipayGphone";

	/** The payment app, installed on the device with its launcher activity. */
	private static void installAlipay() {
		// Robolectric's package manager starts empty. This registers the package, an activity and
		// a MAIN/LAUNCHER filter for that activity, so a launcher activity can be found for the
		// package.
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = ALIPAY;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = ALIPAY;
		pm.installPackage(info);
		ComponentName launcher = new ComponentName(ALIPAY, ALIPAY + ".AlipayLogin");
		pm.addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(launcher, filter);
	}

	private static Activity_Sendorder openOrder(Map<String, String> goods) throws Exception {
		// Round-trips the goods map through JSON, so Gson fills a GoodsInfo from fields with the
		// same names; this is the type the goodsinfo extra carries.
		GoodsInfo info = new Gson().fromJson(new Gson().toJson(goods), GoodsInfo.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Sendorder.class)
				.putExtra("goodsinfo", info);
		Activity_Sendorder order = Robolectric.buildActivity(Activity_Sendorder.class, intent).setup().get();
		waitFor(() -> true);
		return order;
	}

	/**
	 * Confirms the latest alert dialog through its positive button; call it only after the confirm
	 * click has shown that dialog.
	 */
	private static void payWithAlipay() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void buyerAddsAddressPicksColourSizeCountAndServerHoldsOrder() throws Exception {
		Map<String, String> shop = shop("Order Shop", 39.917, 116.404);
		Map<String, String> goods = goods(shop, "Wool Hat", "29.9", "19.9");
		login("13800000501");
		installAlipay();
		Activity_Sendorder order = openOrder(goods);
		View screen = order.getWindow().getDecorView();
		// With no consignee on the server for this buyer, the add-address entry is visible.
		assertEquals(View.VISIBLE, order.findViewById(R.id.addlayout_address).getVisibility());

		order.findViewById(R.id.addlayout_address).performClick();
		Intent next = shadowOf(order).getNextStartedActivity();
		Activity_AddConsignee add = Robolectric.buildActivity(Activity_AddConsignee.class, next).setup().get();
		((EditText) add.findViewById(R.id.consignee_name)).setText("Li Lei");
		((EditText) add.findViewById(R.id.phone_num_consignee)).setText("13912345678");
		((EditText) add.findViewById(R.id.area_consignee)).setText("Beijing");
		((EditText) add.findViewById(R.id.address_consignee)).setText("Chang'an Street 1");
		((EditText) add.findViewById(R.id.zipcode_consignee)).setText("100010");
		add.findViewById(R.id.btn_right).performClick();
		waitFor(add::isFinishing);
		assertEquals("Li Lei", server.data.consignees.get("13800000501").get("consigneename"));
		// Robolectric does not deliver activity results by itself, so result code 20 is handed
		// back for the started intent, after which the screen shows the new address.
		shadowOf(order).receiveResult(next, 20, null);
		waitFor(() -> "13912345678".equals(text(screen, R.id.address_phonenum)));
		// Area and street are joined with no separator, giving "BeijingChang'an Street 1".
		assertEquals("收货地址：BeijingChang'an Street 1", text(screen, R.id.address_detail));
		order.findViewById(R.id.layout_address).performClick();
		next = shadowOf(order).getNextStartedActivity();
		Activity_AddConsignee edit = Robolectric.buildActivity(Activity_AddConsignee.class, next).setup().get();
		// The edit screen fills its fields from the saved consignee asynchronously, so the test
		// waits for the name before changing only the phone.
		waitFor(() -> "Li Lei".equals(((EditText) edit.findViewById(R.id.consignee_name)).getText().toString()));
		((EditText) edit.findViewById(R.id.phone_num_consignee)).setText("13912345670");
		edit.findViewById(R.id.btn_right).performClick();
		waitFor(edit::isFinishing);
		shadowOf(order).receiveResult(next, 20, null);
		waitFor(() -> "13912345670".equals(text(screen, R.id.address_phonenum)));

		GridView colours = (GridView) order.findViewById(R.id.gridview_color_sendorder);
		// Picks position 1 in both grids; the saved order line below shows these as Blue and M.
		colours.performItemClick(null, 1, 1);
		GridView sizes = (GridView) order.findViewById(R.id.gridview_size_sendorder);
		sizes.performItemClick(null, 1, 1);
		// Two taps raise the count from 1 to 3. The total is 3 × 19.9, using the discount price
		// rather than 29.9, and must read exactly "59.7".
		order.findViewById(R.id.item_jia).performClick();
		order.findViewById(R.id.item_jia).performClick();
		assertEquals("59.7", text(screen, R.id.needtotlemoney_sendorder));

		order.findViewById(R.id.text_qr).performClick();
		payWithAlipay();
		waitFor(order::isFinishing);
		// The next started activity belongs to the payment app's package, which installAlipay
		// registered first.
		assertEquals(ALIPAY, shadowOf(order).getNextStartedActivity().getComponent().getPackageName());
		Map<String, Object> saved = server.data.orders.values().stream()
				.filter(o -> "13800000501".equals(o.get("askphone"))).findFirst().get();
		assertEquals("59.7", saved.get("orderamount"));
		assertEquals("Li Lei", saved.get("csgname"));
		assertEquals("100010", saved.get("csgpostcode"));
		@SuppressWarnings("unchecked")
		Map<String, String> line = ((List<Map<String, String>>) saved.get("mxdata")).get(0);
		assertEquals("Blue", line.get("goodscolor"));
		assertEquals("M", line.get("goodssize"));
		assertEquals("3", line.get("goodsnum"));
		assertEquals("19.9", line.get("goodsprice"));
		assertEquals("59.7", line.get("goodstotal"));
	}

	@Test
	public void badPhoneOrPostCodeShowsItsMessageAndSendsNothing() throws Exception {
		login("13800000502");
		Activity_AddConsignee add = Robolectric.setupActivity(Activity_AddConsignee.class);
		waitFor(() -> true);
		((EditText) add.findViewById(R.id.consignee_name)).setText("Han Meimei");
		((EditText) add.findViewById(R.id.phone_num_consignee)).setText("1391234567");
		((EditText) add.findViewById(R.id.area_consignee)).setText("Beijing");
		((EditText) add.findViewById(R.id.address_consignee)).setText("Road 2");
		((EditText) add.findViewById(R.id.zipcode_consignee)).setText("100010");
		add.findViewById(R.id.btn_right).performClick();
		// Validation runs on the click itself, so the toast is checked without waiting. 1391234567
		// has only ten digits.
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

		((EditText) add.findViewById(R.id.phone_num_consignee)).setText("13912345678");
		((EditText) add.findViewById(R.id.zipcode_consignee)).setText("012345");
		add.findViewById(R.id.btn_right).performClick();
		// 012345 is rejected while 100010 is accepted. Neither failed attempt may store a
		// consignee or finish the screen.
		assertEquals("请输入正确的邮编", ShadowToast.getTextOfLatestToast());
		waitFor(() -> true);
		assertNull(server.data.consignees.get("13800000502"));
		assertFalse(add.isFinishing());

		logout();
		// The stored user is cleared as well as logging out, so the next click leads to
		// LoginActivity instead of saving.
		PreferencesUtils.setStringPreferences("pre_userinfo", "pre_userinfo", null);
		((EditText) add.findViewById(R.id.zipcode_consignee)).setText("100010");
		add.findViewById(R.id.btn_right).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
		waitFor(() -> true);
		assertFalse(server.data.consignees.containsKey("13000000000"));
	}

	@Test
	public void withoutSizeServerAnswers201AndHoldsNoOrder() throws Exception {
		Map<String, String> goods = goods(shop("Order Shop 2", 39.918, 116.404), "Cap", "15.0", "");
		login("13800000503");
		server.data.consignees.put("13800000503", Data.record("phone", "13800000503", "consigneename", "Wei",
				"consigneephone", "13912345670", "consigneearea", "Beijing", "consigneeaddress", "Road 3",
				"consigneepostcode", "100010", "defaultaddress", "Y"));
		installAlipay();
		Activity_Sendorder order = openOrder(goods);
		((GridView) order.findViewById(R.id.gridview_color_sendorder)).performItemClick(null, 0, 0);
		order.findViewById(R.id.text_qr).performClick();
		payWithAlipay();
		waitFor(() -> "请选择尺寸和颜色后支付".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(order.isFinishing());
		// No order for this phone may reach the server, and the screen stays open for another try.
		assertTrue(server.data.orders.values().stream().noneMatch(o -> "13800000503".equals(o.get("askphone"))));
	}
}
