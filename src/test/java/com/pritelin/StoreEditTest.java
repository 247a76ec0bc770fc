/*
 * Robolectric tests that drive the seller screens (main tabs, add-shop, update-shop and login)
 * against the in-memory server from ServerTest, then check the server's shop and employee records
 * and the static Constant fields. Each test seeds records with the seller and employee helpers,
 * and seller also logs in through Constant. addShop fills and submits the add form in a fixed
 * order: first the location fix, then the text fields, photos and staff ticks, then submit. Tests
 * that swap a server handler restore the normal ones with SellerApi.register in a finally block,
 * so later tests see the usual answers.
 */
package com.pritelin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pritelin.model.Employee;
import com.pritelin.model.StoreInfo;
import com.pritelin.pullrefresh.PullToRefreshListView;
import com.pritelin.sale.activity.Activity_AddStore;
import com.pritelin.sale.activity.Activity_UpdateStore;
import com.pritelin.shopeasy.Activity_Seller_SaveUser;
import com.pritelin.shopeasy.ChooseTypeActivity;
import com.pritelin.shopeasy.LoginActivity_Seller;
import com.pritelin.shopeasy.MainActivity_Seller;
import com.pritelin.shopeasy.R;
import com.pritelin.stub.Data;
import com.pritelin.stub.SellerApi;
import com.pritelin.stub.StubServer;
import com.pritelin.sys.Constant;
import com.pritelin.util.ImageCache;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StoreEditTest extends ServerTest {

	/**
	 * Each test starts with mounted external storage and the location that LocationClient reads
	 * from the property. The shop code and shop list are cleared because Constant fields are
	 * static and would otherwise carry over from an earlier test.
	 */
	@Before
	public void device() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// LocationClient formats the fix with six decimals, so this yields the position text
		// "31.230000,121.470000" that addShop waits for.
		System.setProperty("pritelin.location", "31.23,121.47");
		Constant.shopCode = null;
		Constant.storeInfos = null;
	}

	/**
	 * Without the property, later code gets LocationClient's default fix 39.915,116.404.
	 */
	@After
	public void resetLocation() {
		System.clearProperty("pritelin.location");
	}

	@Test
	public void sellerAddsShopWithTickedEmployeesAndShopsTabListsIt() throws Exception {
		seller("13900000601");
		employee("E601", "13900000601", "", "Ann", "13900006011", "6011");
		employee("E602", "13900000601", "", "Bob", "13900006012", "6012");
		employee("E603", "13900000601", "", "Cid", "13900006013", "6013");
		ActivityController<MainActivity_Seller> main = Robolectric.buildActivity(MainActivity_Seller.class).setup();
		main.get().findViewById(R.id.tab_rb_seller_store).performClick();
		// With no shops yet the tab shows this toast; waiting for it means the empty shop query
		// has finished before the add button is pressed.
		waitFor(() -> "未添加店铺！".equals(ShadowToast.getTextOfLatestToast()));
		main.get().findViewById(R.id.lv_store_add).performClick();
		Activity_AddStore add = Robolectric.buildActivity(Activity_AddStore.class,
				shadowOf(main.get()).getNextStartedActivity()).setup().get();

		String code = addShop(add, "Shop601", "Ann", "Cid", "Bob");

		Map<String, String> shop = server.data.shops.get(code);
		assertEquals("13900000601", shop.get("seller"));
		assertEquals("021-601", shop.get("shoptelephone"));
		assertEquals("Road 601", shop.get("shopaddress"));
		// The gps address keeps the six-decimal text, while lat and lng keep the short form given
		// in the property.
		assertEquals("31.230000,121.470000", shop.get("shop_gps_addr"));
		assertEquals("31.23", shop.get("shop_gps_lat"));
		assertEquals("121.47", shop.get("shop_gps_longi"));
		// Opening each stored URL proves that both images were uploaded and can be read back.
		assertTrue(fetch(shop.get("shopphoto")).length > 0);
		assertTrue(fetch(shop.get("shoplicense")).length > 0);
		assertEquals(code, server.data.employees.get("E601").get("shopcode"));
		assertEquals("", server.data.employees.get("E602").get("shopcode"));
		assertEquals(code, server.data.employees.get("E603").get("shopcode"));

		// Pausing and resuming makes the screen reload its list. The new shop is then the only
		// row, showing the QQ numbers of Ann and Cid in list order, and it becomes the current
		// shop code.
		main.pause().resume();
		ListView stores = ((PullToRefreshListView) main.get().findViewById(R.id.lv_store_list)).getRefreshableView();
		waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getCount() == 1);
		View row = stores.getAdapter().getView(0, null, stores);
		assertEquals("Shop601", text(row, R.id.tv_store_item_storename));
		assertEquals("6011", text(row, R.id.tv_store_item_qq1));
		assertEquals("6013", text(row, R.id.tv_store_item_qq2));
		assertEquals(code, Constant.shopCode);
	}

	@Test
	public void sellerEditsShopNameAndStaff() throws Exception {
		seller("13900000602");
		String photo = server.keep("S602-photo.jpg", jpeg());
		server.data.shops.put("S602", Data.record("shopcode", "S602", "seller", "13900000602", "status", "Y",
				"shopname", "Old602", "shoptelephone", "021-602", "shopaddress", "Road 602",
				"shop_gps_addr", "31.230000,121.470000", "shop_gps_lat", "31.23", "shop_gps_longi", "121.47",
				"shopphoto", photo, "shoplicense", server.keep("S602-license.jpg", jpeg()), "verifystatus", "01"));
		employee("E621", "13900000602", "S602", "Ann", "13900006021", "6021");
		employee("E622", "13900000602", "S602", "Bob", "13900006022", "6022");
		employee("E623", "13900000602", "", "Cid", "13900006023", "6023");
		MainActivity_Seller main = Robolectric.setupActivity(MainActivity_Seller.class);
		main.findViewById(R.id.tab_rb_seller_store).performClick();
		waitFor(() -> main.findViewById(R.id.lv_store_list) != null);
		ListView stores = ((PullToRefreshListView) main.findViewById(R.id.lv_store_list)).getRefreshableView();
		waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getCount() == 1);
		// Tapping the row records an Intent, which is replayed into a new controller so that the
		// update screen actually starts.
		stores.performItemClick(stores.getAdapter().getView(0, null, stores), 0, 0);
		Activity_UpdateStore edit = Robolectric.buildActivity(Activity_UpdateStore.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("Old602", ((EditText) edit.findViewById(R.id.et_edit_store_storename)).getText().toString());
		assertEquals("Road 602", ((EditText) edit.findViewById(R.id.et_edit_store_address)).getText().toString());
		ListView staff = edit.findViewById(R.id.lv_edit_store_employees_list);
		waitFor(() -> staff.getAdapter() != null && staff.getAdapter().getCount() == 2);
		// Waits until the shop photo, keyed by its URL, is in ImageCache.
		waitFor(() -> ImageCache.getInstance().get(photo) != null);

		staff.getAdapter().getView(0, null, staff).findViewById(R.id.tv_employees_item_delete).performClick();
		waitFor(() -> staff.getAdapter().getCount() == 1);
		assertEquals("", server.data.employees.get("E621").get("shopcode"));
		// After Ann's removal, Bob and the newly ticked Cid fill the two QQ fields in list order.
		tick(edit, "Cid");
		assertEquals("6022", ((EditText) edit.findViewById(R.id.et_edit_store_storeqq1)).getText().toString());
		assertEquals("6023", ((EditText) edit.findViewById(R.id.et_edit_store_storeqq2)).getText().toString());
		((EditText) edit.findViewById(R.id.et_edit_store_storename)).setText("New602");
		// The new property makes the add-position button fetch 31.3,121.5, shown as
		// "31.300000,121.500000", while lat and lng are saved in the short form.
		System.setProperty("pritelin.location", "31.3,121.5");
		edit.findViewById(R.id.tv_edit_store_addposition).performClick();
		TextView position = edit.findViewById(R.id.tv_edit_store_position);
		waitFor(() -> "31.300000,121.500000".equals(position.getText().toString()));
		edit.findViewById(R.id.tv_edit_store_submit).performClick();
		waitFor(edit::isFinishing);

		assertEquals("New602", server.data.shops.get("S602").get("shopname"));
		assertEquals("Road 602", server.data.shops.get("S602").get("shopaddress"));
		assertEquals("31.3", server.data.shops.get("S602").get("shop_gps_lat"));
		assertEquals("121.5", server.data.shops.get("S602").get("shop_gps_longi"));
		assertEquals(photo, server.data.shops.get("S602").get("shopphoto"));
		// Ann was unassigned by the delete, Bob kept the shop and Cid was added by the tick.
		assertArrayEquals(new String[] {"", "S602", "S602"}, new String[] {
				server.data.employees.get("E621").get("shopcode"), server.data.employees.get("E622").get("shopcode"),
				server.data.employees.get("E623").get("shopcode")});
	}

	@Test
	public void editScreenKeepsQuickStaffDeletesAndTicksApartAndSavesWithoutStaffList() throws Exception {
		seller("13900000606");
		Map<String, String> shop = Data.record("shopcode", "S606", "seller", "13900000606", "status", "Y",
				"shopname", "Old606", "shopaddress", "Road 606", "shop_gps_lat", "31.23", "shop_gps_longi", "121.47",
				"verifystatus", "01");
		server.data.shops.put("S606", shop);
		employee("E661", "13900000606", "S606", "Ann", "13900006061", "6061");
		employee("E662", "13900000606", "S606", "Bob", "13900006062", "6062");
		employee("E663", "13900000606", "S606", "Dan", "13900006063", "6063");
		// Round-tripping the record through Gson builds the StoreInfo that the update screen reads
		// from Constant when it starts with no extras.
		Constant.storeInfo = new Gson().fromJson(new Gson().toJson(shop), StoreInfo.class);
		Activity_UpdateStore edit = Robolectric.setupActivity(Activity_UpdateStore.class);
		ListView staff = edit.findViewById(R.id.lv_edit_store_employees_list);
		waitFor(() -> staff.getAdapter() != null && staff.getAdapter().getCount() == 3);
		// Both row views are made while three rows are listed, so the second delete uses a view
		// built before the first delete; the list must still end with only Dan.
		View ann = staff.getAdapter().getView(0, null, staff);
		View bob = staff.getAdapter().getView(1, null, staff);
		ann.findViewById(R.id.tv_employees_item_delete).performClick();
		bob.findViewById(R.id.tv_employees_item_delete).performClick();
		waitFor(() -> staff.getAdapter().getCount() == 1);
		assertEquals("Dan", ((Employee) staff.getAdapter().getItem(0)).getEmpname());

		// A ticked row's view reused for the next employee shows that employee's own tick.
		PopupWindow before = latestPopup();
		edit.findViewById(R.id.tv_edit_store_addemployees).performClick();
		waitFor(() -> latestPopup() != before && latestPopup().isShowing());
		ListView pop = latestPopup().getContentView().findViewById(R.id.tv_popview_employees_list);
		View row = pop.getAdapter().getView(0, null, pop);
		((CheckBox) row.findViewById(R.id.cb_select)).performClick();
		// The ticked view of row 0 is passed as convertView for row 1, and it must show row 1's
		// own unticked state.
		assertFalse(((CheckBox) pop.getAdapter().getView(1, row, pop).findViewById(R.id.cb_select)).isChecked());

		// The shop saves even when its staff could not be listed.
		server.on("sellers/shop/emp/queryInfo.do", call -> StubServer.fail("300", "查询失败"));
		try {
			Activity_UpdateStore failed = Robolectric.setupActivity(Activity_UpdateStore.class);
			waitFor(() -> "查询失败".equals(ShadowToast.getTextOfLatestToast()));
			((EditText) failed.findViewById(R.id.et_edit_store_storename)).setText("New606");
			failed.findViewById(R.id.tv_edit_store_submit).performClick();
			waitFor(failed::isFinishing);
		} finally {
			SellerApi.register(server);
		}
		// shop is the same map object that is held in server.data.shops, so the saved name shows
		// up here.
		assertEquals("New606", shop.get("shopname"));
	}

	@Test
	public void newSellersFirstShopIsCurrentOnNextLogin() throws Exception {
		// A null login type makes the seller choice open the login screen; on the second choice,
		// after the shop exists, it opens the main screen directly.
		Constant.loginType = null;
		ChooseTypeActivity choose = Robolectric.setupActivity(ChooseTypeActivity.class);
		choose.findViewById(R.id.tv_choose_type_seller).performClick();
		LoginActivity_Seller login = Robolectric.buildActivity(LoginActivity_Seller.class,
				shadowOf(choose).getNextStartedActivity()).setup().get();
		((EditText) login.findViewById(R.id.inputphone_edittext)).setText("13900000603");
		login.GetCode(null);
		// The server keeps issued codes under "<type>:<phone>", here type 01 for a seller; the
		// test reads the code back from there.
		waitFor(() -> server.data.codes.containsKey("01:13900000603"));
		((EditText) login.findViewById(R.id.inputcode_edittext)).setText(server.data.codes.get("01:13900000603"));
		login.Login(null);
		// A new seller is sent on to Activity_Seller_SaveUser rather than to the main screen.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(Activity_Seller_SaveUser.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		String code = addShop(Robolectric.setupActivity(Activity_AddStore.class), "Shop603");

		ChooseTypeActivity again = Robolectric.setupActivity(ChooseTypeActivity.class);
		again.findViewById(R.id.tv_choose_type_seller).performClick();
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		Intent next = shadowOf(again).getNextStartedActivity();
		assertEquals(MainActivity_Seller.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(MainActivity_Seller.class, next).setup();
		// Opening the main screen must make the only shop current and fill Constant.storeInfos
		// with it.
		assertEquals(code, Constant.shopCode);
		assertEquals("Shop603", Constant.storeInfos.get(0).get("shopname"));
	}

	@Test
	public void incompleteShopIsRefused() throws Exception {
		seller("13900000604");
		Activity_AddStore add = Robolectric.setupActivity(Activity_AddStore.class);
		// The toast is asserted with no wait, so this refusal happens as soon as the button is
		// clicked, before any photo is set.
		add.findViewById(R.id.tv_edit_store_submit).performClick();
		assertEquals("门店或证件照片为空", ShadowToast.getTextOfLatestToast());

		photos(add);
		add.findViewById(R.id.tv_edit_store_submit).performClick();
		// With both photos set but the text fields empty, the submit fails with this toast and the
		// screen stays open.
		waitFor(() -> "店铺信息不完整".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(add.isFinishing());
		// A handler that returns null leaves the call without an answer; the screen must show the
		// no-reply toast and stay open.
		server.on("sellers/shop/insertShopInfo.do", call -> null);
		try {
			add.findViewById(R.id.tv_edit_store_submit).performClick();
			waitFor(() -> "服务器无应答".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			SellerApi.register(server);
		}
		assertFalse(add.isFinishing());
		// None of the three attempts stored a shop for this seller.
		assertTrue(server.data.shops.values().stream().noneMatch(s -> "13900000604".equals(s.get("seller"))));
	}

	@Test
	public void employeeSeesOwnShopButMayNotAddOne() throws Exception {
		server.data.shops.put("S605", Data.record("shopcode", "S605", "seller", "13900000605", "status", "Y",
				"shopname", "Shop605", "shopaddress", "Road 605"));
		employee("E651", "13900000605", "S605", "Ann", "13900006051", "6051");
		// Login type 02 is an employee login. The employee's own shop is listed, but the add
		// button only shows a toast and starts no screen.
		Constant.loginType = "02";
		Constant.loginPhone = "13900006051";
		MainActivity_Seller main = Robolectric.setupActivity(MainActivity_Seller.class);
		main.findViewById(R.id.tab_rb_seller_store).performClick();
		waitFor(() -> main.findViewById(R.id.lv_store_list) != null);
		ListView stores = ((PullToRefreshListView) main.findViewById(R.id.lv_store_list)).getRefreshableView();
		waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getCount() == 1);
		main.findViewById(R.id.lv_store_add).performClick();
		assertEquals("您没有权限这么做", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	// Fills the form, takes the photo by camera and the licence from the gallery, ticks the named
	// employees in the pop-up, removes the last named from the list again, submits; returns the new
	// shop's code.
	private String addShop(Activity_AddStore add, String name, String... staff) throws Exception {
		TextView position = add.findViewById(R.id.tv_edit_store_position);
		// Waits for the first location fix to fill the position view before the form is filled in.
		waitFor(() -> "31.230000,121.470000".equals(position.getText().toString()));
		((EditText) add.findViewById(R.id.et_edit_store_storename)).setText(name);
		((EditText) add.findViewById(R.id.et_edit_store_storetel)).setText("021-" + name.substring(4));
		((EditText) add.findViewById(R.id.et_edit_store_address)).setText("Road " + name.substring(4));
		photos(add);
		if (staff.length > 0) {
			tick(add, staff);
			ListView chosen = add.findViewById(R.id.lv_edit_store_employees_list);
			// Deletes every row whose name equals the last staff name; the count check then
			// expects one row fewer than the number of names.
			for (int i = 0; i < chosen.getAdapter().getCount(); i++) {
				if (staff[staff.length - 1].equals(((Employee) chosen.getAdapter().getItem(i)).getEmpname())) {
					chosen.getAdapter().getView(i, null, chosen).findViewById(R.id.tv_employees_item_delete).performClick();
				}
			}
			assertEquals(staff.length - 1, chosen.getAdapter().getCount());
		}
		int before = server.data.shops.size();
		add.findViewById(R.id.tv_edit_store_submit).performClick();
		waitFor(add::isFinishing);
		assertEquals(before + 1, server.data.shops.size());
		// The key at index before is returned, which assumes the shops map keeps insertion order
		// so that the new shop comes last.
		return server.data.shops.keySet().toArray(new String[0])[before];
	}

	/**
	 * The camera choice records an Intent with EXTRA_OUTPUT, and a JPEG is written to that path
	 * before RESULT_OK is delivered. The gallery choice gets back a file Uri pointing to a JPEG in
	 * the cache directory. Each step waits until the image view gets a tag.
	 */
	private void photos(Activity_AddStore add) throws Exception {
		add.findViewById(R.id.iv_edit_store_storeimg).performClick();
		latestPopup().getContentView().findViewById(R.id.popview_button1).performClick();
		Intent camera = shadowOf(add).getNextStartedActivity();
		writeJpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
		View storeImage = add.findViewById(R.id.iv_edit_store_storeimg);
		waitFor(() -> storeImage.getTag() != null);

		add.findViewById(R.id.iv_edit_store_credentialsimg).performClick();
		latestPopup().getContentView().findViewById(R.id.popview_button2).performClick();
		Intent gallery = shadowOf(add).getNextStartedActivity();
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.jpg");
		writeJpeg(picked);
		shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		View licence = add.findViewById(R.id.iv_edit_store_credentialsimg);
		waitFor(() -> licence.getTag() != null);
	}

	// Opens the employee pop-up, ticks the named employees and confirms.
	private void tick(Activity screen, String... names) throws Exception {
		// The popup shown before is remembered so that the wait can tell when the employee popup
		// has replaced it.
		PopupWindow photoPopup = latestPopup();
		screen.findViewById(R.id.tv_edit_store_addemployees).performClick();
		waitFor(() -> latestPopup() != photoPopup && latestPopup().isShowing());
		View content = latestPopup().getContentView();
		ListView list = content.findViewById(R.id.tv_popview_employees_list);
		ListAdapter adapter = list.getAdapter();
		// Each row is matched against every name, and a fresh row view is built for each tick, so
		// the adapter itself must keep the ticked state.
		for (int i = 0; i < adapter.getCount(); i++) {
			for (String name : names) {
				if (name.equals(((Employee) adapter.getItem(i)).getEmpname())) {
					((CheckBox) adapter.getView(i, null, list).findViewById(R.id.cb_select)).performClick();
				}
			}
		}
		// Confirms the ticked employees into the screen's own staff list.
		content.findViewById(R.id.tv_popview_employees_list_add).performClick();
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Stores a seller record and logs in as login type 01 with that phone.
	 */
	private static void seller(String phone) {
		server.data.sellers.put(phone, Data.record("phone", phone));
		Constant.loginType = "01";
		Constant.loginPhone = phone;
	}

	/**
	 * An empty shopcode means the employee is unassigned; the id number is "1101" followed by the
	 * phone.
	 */
	private static void employee(String code, String seller, String shopcode, String name, String phone, String qq) {
		server.data.employees.put(code, Data.record("empcode", code, "seller", seller, "shopcode", shopcode,
				"status", "1", "empname", name, "empphone", phone, "empgrade", "00", "empqq", qq,
				"empidnumber", "1101" + phone));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * A blank 16x12 bitmap compressed at JPEG quality 90 gives small but valid JPEG bytes.
	 */
	private static byte[] jpeg() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	private static void writeJpeg(File file) throws Exception {
		// The parent directory may not exist yet, for example the camera output path.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(jpeg());
		}
	}

	/**
	 * Reads the whole response body; an empty array would fail the callers' length checks.
	 */
	private static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
