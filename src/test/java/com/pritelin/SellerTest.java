/*
 * Robolectric tests of the seller flows against the stub server, plus static helpers that
 * EmployeeTest reuses. The helpers seed shops, goods, orders and employees in server.data, drive
 * ChooseTypeActivity and LoginActivity_Seller, log in quickly from a stored AES token and read
 * list rows as comma-joined columns. Tests cover code login and where it lands by shop count,
 * token login and its refusal, saving a profile with ID photos, the goods, shops, staff and me
 * tabs, sold-goods totals, and checks on new employees. Failure cases swap one handler with
 * server.on and restore the seller handlers with SellerApi.register in finally.
 */
package com.pritelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pritelin.pullrefresh.PullToRefreshListView;
import com.pritelin.sale.activity.Activity_GoodsDetial;
import com.pritelin.sale.activity.Activity_Pop_Stores_List;
import com.pritelin.shopeasy.Activity_EmployeesDetailInfo;
import com.pritelin.shopeasy.Activity_Feedback;
import com.pritelin.shopeasy.Activity_Goods_Sold;
import com.pritelin.shopeasy.Activity_Pop_AddEmployees;
import com.pritelin.shopeasy.Activity_Seller_SaveUser;
import com.pritelin.shopeasy.ChooseTypeActivity;
import com.pritelin.shopeasy.LoginActivity_Seller;
import com.pritelin.shopeasy.MainActivity_Seller;
import com.pritelin.shopeasy.R;
import com.pritelin.stub.Data;
import com.pritelin.stub.SellerApi;
import com.pritelin.stub.StubServer;
import com.pritelin.sys.Constant;
import com.pritelin.util.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class SellerTest extends ServerTest {

	/** The app keeps the login in statics, which outlive a test: start from none. */
	@Before
	public void reset() {
		Constant.loginType = null;
		Constant.loginPhone = null;
		Constant.shopCode = null;
		Constant.storeInfos = null;
		Constant.userinfo = null;
		Constant.myFragment = false;
		Constant.empInfo = null;
		Constant.empCode = null;
		Constant.empGrade = null;
		// With no stored token, choosing a role opens the login screen instead of logging in
		// quickly.
		PreferencesUtils.setStringPreferences("AES", "AES", null);
	}

	/** A shop of the seller kept on the server. */
	static Map<String, String> shop(String seller, String name) {
		String code = server.data.next("S");
		// The shop is active ("Y"); a shop whose status is "N" drops out of the shops tab once it
		// is refreshed.
		Map<String, String> shop = Data.record("shopcode", code, "seller", seller, "status", "Y", "shopname", name,
				"shoptelephone", "010-1234", "shopaddress", name + " street", "shopphoto", "", "empqqs", "");
		server.data.shops.put(code, shop);
		return shop;
	}

	/** Goods of a shop kept on the server, with one detail picture. */
	static Map<String, String> goods(String shopcode, String name, String status) {
		String code = server.data.next("G");
		// Only goods with status "02" get a cheap price, 60; other goods leave it empty.
		Map<String, String> goods = Data.record("goodscode", code, "shopcode", shopcode, "goodsname", name,
				"goodsstatus", status, "goodsprice", "80", "goodscheapprice", "02".equals(status) ? "60" : "",
				"goodsuptime", "2026-01-01", "goodsendtime", "2026-12-31", "goodsicon", "",
				"goodsdethtml", "http://" + server.address() + "/PriteLinService/goods/" + code + ".html");
		server.data.goods.put(code, goods);
		// Each goods gets one type "06" picture holding real JPEG bytes, so the detail page the
		// server serves contains an image.
		server.data.pictures.put(code, new ArrayList<>(List.of(Data.record("type", "06", "picurl",
				server.keep(code + "-detail.jpg", jpeg())))));
		return goods;
	}

	/** A buyer's order of goods and pieces, kept on the server as order/saveOrder.do keeps it. */
	@SuppressWarnings("unchecked")
	static void order(String phone, Object... goodsAndPieces) {
		// The varargs alternate a goods map and an Integer piece count. An odd count throws
		// ArrayIndexOutOfBoundsException, and wrong types throw ClassCastException.
		String code = server.data.next("O");
		List<Map<String, String>> lines = new ArrayList<>();
		for (int i = 0; i < goodsAndPieces.length; i += 2) {
			Map<String, String> goods = (Map<String, String>) goodsAndPieces[i];
			int pieces = (Integer) goodsAndPieces[i + 1];
			// Each line is priced 79.9. The total is worked in tenths to avoid binary rounding: 3
			// pieces give 3*799/10.0 = 239.7, where 3*79.9 would give 239.70000000000002.
			lines.add(Data.record("ordercode", code, "goodscode", goods.get("goodscode"), "goodsname",
					goods.get("goodsname"), "goodsphoto", "", "shopcode", goods.get("shopcode"), "goodsnum",
					String.valueOf(pieces), "goodsprice", "79.9", "goodstotal", String.valueOf(pieces * 799 / 10.0)));
		}
		// Map.of is immutable, so it is copied into a LinkedHashMap before the order lines are
		// added under mxdata.
		Map<String, Object> order = new LinkedHashMap<>(Map.of("ordercode", code, "askphone", phone, "status", "01"));
		order.put("mxdata", lines);
		server.data.orders.put(code, order);
	}

	/** An employee that the seller added, kept on the server. */
	static Map<String, String> employee(String seller, String name, String phone, String shopcode, String grade) {
		String code = server.data.next("E");
		// Status "1" marks an active employee; deleting one sets it to "2" in
		// staffTabAddsOpensEditsAndDeletesEmployees.
		Map<String, String> emp = Data.record("empcode", code, "seller", seller, "shopcode", shopcode, "empname", name,
				"empphone", phone, "empgrade", grade, "empidnumber", "110101199001010011", "empqq", "10001",
				"empnickname", "", "sex", "", "status", "1");
		server.data.employees.put(code, emp);
		return emp;
	}

	/**
	 * JPEG bytes kept in memory, for the server to serve or for writing to a file.
	 */
	static byte[] jpeg() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	static String className(Intent intent) {
		// A null intent gives null, so asserts can tell "nothing started" apart from a wrong
		// screen.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** Clicks a role in ChooseTypeActivity and returns what it (or the server's replies) opens. */
	static Intent choose(int role) throws Exception {
		ChooseTypeActivity choose = Robolectric.setupActivity(ChooseTypeActivity.class);
		choose.findViewById(role).performClick();
		// With a stored token the app asks the server first, so the start of the next screen is
		// waited for; taking it off the queue leaves the queue empty for later checks.
		waitFor(() -> shadowOf(choose).peekNextStartedActivity() != null);
		return shadowOf(choose).getNextStartedActivity();
	}

	/** Logs in on the login screen with the code and returns what it opens. */
	static Intent login(Intent loginIntent, String phone, String code) throws Exception {
		// Uses a fresh login screen for each call, built from the intent that the role choice
		// produced.
		LoginActivity_Seller login = Robolectric.buildActivity(LoginActivity_Seller.class, loginIntent).setup().get();
		((EditText) login.findViewById(R.id.inputphone_edittext)).setText(phone);
		((EditText) login.findViewById(R.id.inputcode_edittext)).setText(code);
		login.Login(null);
		// The next screen starts only after the server's reply, so it is waited for.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	/** A stored token of an earlier login, then the role in ChooseTypeActivity: opens the screen it lands on. */
	static <T extends Activity> ActivityController<T> fastLogin(String role, String phone, Class<T> lands)
			throws Exception {
		if ("01".equals(role)) {
			// computeIfAbsent keeps an existing seller record, so seeded profile fields survive;
			// employees need no record here.
			server.data.sellers.computeIfAbsent(phone, p -> Data.record("phone", p));
		}
		// Stores the token as a successful login does: JSON with the phone and the server's token
		// under "aes".
		PreferencesUtils.setStringPreferences("AES", "AES",
				"{\"phone\":\"" + phone + "\",\"aes\":\"" + server.data.newToken(role, phone) + "\"}");
		Intent next = choose("01".equals(role) ? R.id.tv_choose_type_seller : R.id.tv_choose_type_employees);
		assertEquals(lands.getName(), className(next));
		// Opens the landed screen only after checking that it is the expected one.
		return Robolectric.buildActivity(lands, next).setup();
	}

	static ActivityController<MainActivity_Seller> openMain(String role, String phone) throws Exception {
		return fastLogin(role, phone, MainActivity_Seller.class);
	}

	/** Opens a tab of MainActivity_Seller and returns the list it shows. */
	static ListView tab(MainActivity_Seller main, int tab, int list) {
		main.findViewById(tab).performClick();
		// Idling runs the fragment change the tab click posted, so the tab's list exists.
		shadowOf(Looper.getMainLooper()).idle();
		return ((PullToRefreshListView) main.findViewById(list)).getRefreshableView();
	}

	/** The key's values of the list's rows, comma-joined. */
	static String column(ListView list, String key) {
		List<String> values = new ArrayList<>();
		// A missing adapter, as before the first reply, gives "". A missing key shows as "null"
		// through String.valueOf, e.g. rows apple and pear give "apple,pear".
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			values.add(String.valueOf(((Map<?, ?>) list.getAdapter().getItem(i)).get(key)));
		}
		return String.join(",", values);
	}

	/** Waits until the list's rows show these values of the key. */
	static void waitForRows(ListView list, String key, String expected) throws Exception {
		try {
			waitFor(() -> expected.equals(column(list, key)));
		} catch (AssertionError e) {
			// On timeout the check is repeated as assertEquals, so the failure shows the expected
			// and actual columns.
			assertEquals(expected, column(list, key));
		}
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Picks a photo from the gallery for an ID picture of the profile screen. */
	static void pickPhoto(Activity activity, int image, String name) throws Exception {
		// The picked photo is written to the app's cache under the given name; button2 of the
		// popup is the gallery choice.
		File jpg = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
		Files.write(jpg.toPath(), jpeg());
		activity.findViewById(image).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popview_button2).performClick();
		// Returns the file's URI as the gallery's result for the request the screen started.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(jpg)));
		// The tag is set once the screen has stored the picture.
		waitFor(() -> activity.findViewById(image).getTag() != null);
	}

	/** Types a value into the pop-up that the row opens. */
	static void enter(Activity activity, int row, String value) {
		activity.findViewById(row).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(value);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** The "me" tab's account row: the profile screen it opens once the server answered. */
	static Activity_Seller_SaveUser profileFromMeTab(MainActivity_Seller main) throws Exception {
		main.findViewById(R.id.tab_rb_seller_my).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.tv_seller_my_account).performClick();
		// The profile screen starts only after the server answers the profile query.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(Activity_Seller_SaveUser.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
	}

	/** The "me" tab's log-out row; ChooseTypeActivity opens. */
	static void logOut(MainActivity_Seller main) throws Exception {
		main.findViewById(R.id.tv_seller_my_logout).performClick();
		// Logging out finishes main and opens the role choice again.
		waitFor(main::isFinishing);
		assertEquals(ChooseTypeActivity.class.getName(), className(shadowOf(main).getNextStartedActivity()));
	}

	static Map<String, String> employeeByPhone(String phone) {
		// A linear scan that returns the first employee with that phone, or null if none has it.
		for (Map<String, String> emp : server.data.employees.values()) {
			if (phone.equals(emp.get("empphone"))) {
				return emp;
			}
		}
		return null;
	}

	@Test
	public void sellerGetsCodeLogsInAndLandsByShops() throws Exception {
		// With no stored token, the seller choice opens the login screen at once, without waiting.
		ChooseTypeActivity choose = Robolectric.setupActivity(ChooseTypeActivity.class);
		choose.findViewById(R.id.tv_choose_type_seller).performClick();
		Intent loginIntent = shadowOf(choose).getNextStartedActivity();
		assertEquals(LoginActivity_Seller.class.getName(), className(loginIntent));

		LoginActivity_Seller login = Robolectric.buildActivity(LoginActivity_Seller.class, loginIntent).setup().get();
		((EditText) login.findViewById(R.id.inputphone_edittext)).setText("13900000001");
		login.GetCode(null);
		// The code is kept under "01:" plus the phone, the seller role's key.
		waitFor(() -> server.data.codes.containsKey("01:13900000001"));
		Intent next = login(loginIntent, "13900000001", server.data.codes.get("01:13900000001"));
		// A new seller with no shops lands on the profile screen, and the stored token holds the
		// server's token.
		assertEquals(Activity_Seller_SaveUser.class.getName(), className(next));
		assertTrue(PreferencesUtils.getStringPreferences("AES", "AES", null)
				.contains(server.data.tokens.get("01:13900000001")));

		Map<String, String> first = shop("13900000002", "First");
		shop("13900000002", "Second");
		// sendCode issues a code on the server directly, skipping the code button.
		next = login(loginIntent, "13900000002", server.data.sendCode("01", "13900000002"));
		assertEquals(MainActivity_Seller.class.getName(), className(next));
		// With two shops, main opens on the first shop and both shops are kept in storeInfos.
		assertEquals(first.get("shopcode"), Constant.shopCode);
		assertEquals(2, Constant.storeInfos.size());

		MainActivity_Seller main = Robolectric.buildActivity(MainActivity_Seller.class, next).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		// The second back press finishes main and also the earlier choose and login screens.
		main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing() && login.isFinishing() && choose.isFinishing());
	}

	@Test
	public void storedTokenLogsInFastAndRefusedOneIsDropped() throws Exception {
		// A token the server issued logs in without a code and sets the login phone.
		shop("13900000003", "Fast");
		PreferencesUtils.setStringPreferences("AES", "AES",
				"{\"phone\":\"13900000003\",\"aes\":\"" + server.data.newToken("01", "13900000003") + "\"}");
		assertEquals(MainActivity_Seller.class.getName(), className(choose(R.id.tv_choose_type_seller)));
		assertEquals("13900000003", Constant.loginPhone);

		// A token the server refuses sends the user to the login screen and removes the stored
		// token.
		PreferencesUtils.setStringPreferences("AES", "AES", "{\"phone\":\"13900000003\",\"aes\":\"refused\"}");
		assertEquals(LoginActivity_Seller.class.getName(), className(choose(R.id.tv_choose_type_seller)));
		assertNull(PreferencesUtils.getStringPreferences("AES", "AES", null));
	}

	@Test
	public void quickLoginEndsLoadingWhenProfileLookupIsRefusedOrFails() throws Exception {
		PreferencesUtils.setStringPreferences("AES", "AES",
				"{\"phone\":\"13900000014\",\"aes\":\"" + server.data.newToken("01", "13900000014") + "\"}");
		server.on("sellers/queryInfo.do", call -> StubServer.fail("300", "查询失败"));
		try {
			ChooseTypeActivity choose = Robolectric.setupActivity(ChooseTypeActivity.class);
			choose.findViewById(R.id.tv_choose_type_seller).performClick();
			waitFor(() -> "查询失败".equals(ShadowToast.getTextOfLatestToast()));
			// After a refused profile query the loading dialog must be closed.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());

			// A handler that throws gives a connection failure, and the loading dialog must close
			// there too.
			server.on("sellers/queryInfo.do", call -> {
				throw new IllegalStateException("down");
			});
			choose.findViewById(R.id.tv_choose_type_seller).performClick();
			waitFor(() -> "连接服务器失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			SellerApi.register(server);
		}
	}

	@Test
	public void sellerSavesProfileWithIdPhotosAndReachesMain() throws Exception {
		// A seller without shops lands on the profile screen straight from the stored token.
		Activity_Seller_SaveUser save = fastLogin("01", "13900000004", Activity_Seller_SaveUser.class).get();
		((EditText) save.findViewById(R.id.nickname_seller_saveuser)).setText("Shopkeeper");
		((EditText) save.findViewById(R.id.name_seller_saveuser)).setText("Li Lei");
		((EditText) save.findViewById(R.id.sex_seller_saveuser)).setText("男");
		// Each pay account is typed into the pop-up that its row opens.
		enter(save, R.id.rl_zfb, "li@alipay");
		enter(save, R.id.rl_wx, "lilei_wx");
		// Front and back ID photos picked from the gallery.
		pickPhoto(save, R.id.iv_saveuser_fontimg, "front");
		pickPhoto(save, R.id.iv_saveuser_conimg, "back");

		// The first profile save opens main and finishes the profile screen.
		save.findViewById(R.id.qd_seller_saveuser).performClick();
		waitFor(() -> shadowOf(save).peekNextStartedActivity() != null);
		assertEquals(MainActivity_Seller.class.getName(), className(shadowOf(save).getNextStartedActivity()));
		assertTrue(save.isFinishing());
		Map<String, String> seller = server.data.sellers.get("13900000004");
		assertEquals("Shopkeeper", seller.get("nickname"));
		assertEquals("Li Lei", seller.get("name"));
		assertEquals("男", seller.get("sex"));
		assertEquals("li@alipay", seller.get("alipay"));
		assertEquals("lilei_wx", seller.get("wechat"));
		// The ID photo URLs the server saved must be readable and not empty.
		try (InputStream front = new URL(seller.get("idphoto_obv")).openStream();
				InputStream back = new URL(seller.get("idphoto_rev")).openStream()) {
			assertTrue(front.readAllBytes().length > 0 && back.readAllBytes().length > 0);
		}
	}

	@Test
	public void goodsTabPagesFiltersSwitchesShopOpensAndDeletes() throws Exception {
		Map<String, String> shop = shop("13900000005", "Main");
		Map<String, String> other = shop("13900000005", "Other");
		// Seven goods listed for Main, one status "00" goods that the tab never lists, and one
		// goods in the other shop.
		Map<String, String> first = goods(shop.get("shopcode"), "apple", "01");
		for (String name : new String[] {"pear", "plum", "kiwi", "lime", "fig"}) {
			goods(shop.get("shopcode"), name, "01");
		}
		goods(shop.get("shopcode"), "melon", "02");
		goods(shop.get("shopcode"), "old", "00");
		goods(other.get("shopcode"), "bread", "01");
		ActivityController<MainActivity_Seller> main = openMain("01", "13900000005");
		PullToRefreshListView pull = (PullToRefreshListView) main.get().findViewById(R.id.lv_goods_list);
		ListView list = pull.getRefreshableView();
		// The first page shows five rows; loading more adds fig and melon.
		waitForRows(list, "goodsname", "apple,pear,plum,kiwi,lime");
		pull.doPullLoadMore();
		waitForRows(list, "goodsname", "apple,pear,plum,kiwi,lime,fig,melon");

		// Deleting apple sets its status to "00", and the list reloads from its first page.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		confirm();
		waitFor(() -> "00".equals(first.get("goodsstatus")));
		waitForRows(list, "goodsname", "pear,plum,kiwi,lime,fig");

		// The discount filter shows only melon, the one status "02" goods.
		main.get().findViewById(R.id.tv_goods_preferential).performClick();
		waitForRows(list, "goodsname", "melon");
		((EditText) main.get().findViewById(R.id.search_text_goods)).setText("li");
		// The search for "li" finds only lime.
		main.get().findViewById(R.id.search_goods).performClick();
		waitForRows(list, "goodsname", "lime");
		// Loading more with nothing left shows 未查询到数据！ and keeps the rows.
		pull.doPullLoadMore();
		waitFor(() -> "未查询到数据！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("lime", column(list, "goodsname"));

		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(main.get()).getNextStartedActivity();
		WebView page = (WebView) Robolectric.buildActivity(Activity_GoodsDetial.class, detail).setup().get()
				.findViewById(R.id.wv_goods_detail);
		// The detail page's URL is fetched from the server and must contain the detail picture.
		String url = shadowOf(page).getLastLoadedUrl();
		try (Scanner html = new Scanner(new URL(url).openStream(), "UTF-8")) {
			assertTrue(html.useDelimiter("\\A").next().contains("<img src="));
		}

		main.get().findViewById(R.id.tv_goods_stores).performClick();
		Activity_Pop_Stores_List stores = Robolectric.buildActivity(Activity_Pop_Stores_List.class,
				shadowOf(main.get()).getNextStartedActivity()).setup().get();
		// Main is paused while the shop list covers it; picking row 1 (Other) finishes that list.
		main.pause();
		((ListView) stores.findViewById(R.id.lv_stores_list)).performItemClick(null, 1, 1);
		assertTrue(stores.isFinishing());
		// After resuming, main uses the picked shop and lists only its goods.
		main.resume();
		assertEquals(other.get("shopcode"), Constant.shopCode);
		waitForRows(list, "goodsname", "bread");
	}

	@Test
	public void shopsTabListsShopsAndSellerDeletesOne() throws Exception {
		Map<String, String> north = shop("13900000006", "North");
		shop("13900000006", "South");
		Map<String, String> west = shop("13900000006", "West");
		MainActivity_Seller main = openMain("01", "13900000006").get();
		ListView list = tab(main, R.id.tab_rb_seller_store, R.id.lv_store_list);
		waitForRows(list, "shopname", "North,South,West");

		// Two deletes confirmed before the first reply each remove their own shop.
		View first = list.getAdapter().getView(0, null, list);
		View second = list.getAdapter().getView(1, null, list);
		first.findViewById(R.id.iv_store_item_delete).performClick();
		confirm();
		second.findViewById(R.id.iv_store_item_delete).performClick();
		confirm();
		waitForRows(list, "shopname", "West");
		// A deleted shop is marked "N" on the server.
		assertEquals("N", north.get("status"));

		// A refresh that finds no shop left empties the list; a reply that is no JSON is a failure.
		west.put("status", "N");
		PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.lv_store_list);
		// West is now inactive too, so a refresh finds no shop and also empties storeInfos.
		pull.doPullRefreshing();
		waitForRows(list, "shopname", "");
		assertTrue(Constant.storeInfos.isEmpty());
		// A reply holding no JSON must end as the connection failure toast.
		server.on("sellers/shop/queryInfoSeller.do", call -> null);
		try {
			pull.doPullRefreshing();
			waitFor(() -> "连接服务器失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			SellerApi.register(server);
		}
	}

	@Test
	public void staffTabAddsOpensEditsAndDeletesEmployees() throws Exception {
		Map<String, String> shop = shop("13900000007", "Staffed");
		Map<String, String> wang = employee("13900000007", "Wang", "13700000001", shop.get("shopcode"), "00");
		ActivityController<MainActivity_Seller> main = openMain("01", "13900000007");
		// Opens the staff tab; its list shows the shop's employees.
		ListView list = tab(main.get(), R.id.tab_rb_seller_personnel, R.id.lv_fragment_personnmanage);
		waitForRows(list, "empname", "Wang");

		main.get().findViewById(R.id.tv_lv_fragment_addemployees).performClick();
		Activity_Pop_AddEmployees add = Robolectric.buildActivity(Activity_Pop_AddEmployees.class,
				shadowOf(main.get()).getNextStartedActivity()).setup().get();
		((EditText) add.findViewById(R.id.et_popview_add_employees_anme)).setText("Zhao");
		((EditText) add.findViewById(R.id.et_popview_add_employees_mobile)).setText("13700000002");
		((EditText) add.findViewById(R.id.et_popview_add_employees_identification)).setText("110101199202020022");
		((EditText) add.findViewById(R.id.et_popview_add_employees_qq)).setText("10002");
		((CheckBox) add.findViewById(R.id.cb_popview_add_employees_type)).setChecked(true);
		// Main is paused while the add screen covers it; resuming reloads the list with the new
		// employee.
		main.pause();
		add.findViewById(R.id.tv_popview_add_employees_add).performClick();
		waitFor(add::isFinishing);
		main.resume();
		waitForRows(list, "empname", "Wang,Zhao");
		Map<String, String> zhao = employeeByPhone("13700000002");
		// The checked box gives grade "01", and the new employee belongs to this seller.
		assertEquals("01", zhao.get("empgrade"));
		assertEquals("13900000007", zhao.get("seller"));

		list.performItemClick(null, 1, 1);
		ActivityController<Activity_EmployeesDetailInfo> details = Robolectric.buildActivity(
				Activity_EmployeesDetailInfo.class, shadowOf(main.get()).getNextStartedActivity()).setup();
		// The change button opens the add screen again, filled with this employee's values.
		details.get().findViewById(R.id.tv_fragment_personnmanage_item_change).performClick();
		Activity_Pop_AddEmployees edit = Robolectric.buildActivity(Activity_Pop_AddEmployees.class,
				shadowOf(details.get()).getNextStartedActivity()).setup().get();
		assertEquals("13700000002", ((EditText) edit.findViewById(R.id.et_popview_add_employees_mobile)).getText().toString());
		((EditText) edit.findViewById(R.id.et_popview_add_employees_anme)).setText("Zhao Min");
		// Details are resumed after the edit closes and must show the new name.
		details.pause();
		edit.findViewById(R.id.tv_popview_add_employees_add).performClick();
		waitFor(edit::isFinishing);
		details.resume();
		assertEquals("Zhao Min", zhao.get("empname"));
		assertEquals("Zhao Min", ((TextView) details.get().findViewById(R.id.tv_fragment_personnmanage_item_name)).getText().toString());
		details.pause().stop().destroy();
		// A details screen started with no extras must still set up without throwing.
		Robolectric.buildActivity(Activity_EmployeesDetailInfo.class).setup();

		// Deleting Wang sets his status to "2" and drops him from the list.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		confirm();
		waitForRows(list, "empname", "Zhao Min");
		assertEquals("2", wang.get("status"));
	}

	@Test
	public void meTabOpensProfileSoldGoodsFeedbackAndLogsOut() throws Exception {
		shop("13900000008", "Mine");
		// A complete profile with ID photos that the server serves, so the profile screen shows
		// every field.
		server.data.sellers.put("13900000008", Data.record("phone", "13900000008", "nickname", "Boss", "name", "Han",
				"sex", "女", "alipay", "han@alipay", "wechat", "han_wx",
				"idphoto_obv", server.keep("obv8.jpg", jpeg()), "idphoto_rev", server.keep("rev8.jpg", jpeg())));
		MainActivity_Seller main = openMain("01", "13900000008").get();
		Activity_Seller_SaveUser profile = profileFromMeTab(main);
		assertEquals("Boss", ((EditText) profile.findViewById(R.id.nickname_seller_saveuser)).getText().toString());
		assertEquals("han_wx", ((TextView) profile.findViewById(R.id.tv_saveuser_wxqbbd)).getText().toString());
		// Both ID photos are fetched before the save, so the screen has them when saving.
		waitFor(() -> profile.findViewById(R.id.iv_saveuser_fontimg).getTag() != null
				&& profile.findViewById(R.id.iv_saveuser_conimg).getTag() != null);
		((EditText) profile.findViewById(R.id.nickname_seller_saveuser)).setText("Big Boss");
		profile.findViewById(R.id.qd_seller_saveuser).performClick();
		waitFor(profile::isFinishing);
		// Saving from the me tab only closes the profile, unlike the first save, which opens main.
		assertNull(shadowOf(profile).getNextStartedActivity());
		assertEquals("Big Boss", server.data.sellers.get("13900000008").get("nickname"));

		main.findViewById(R.id.tv_seller_my_feedback).performClick();
		Activity_Feedback feedback = Robolectric.buildActivity(Activity_Feedback.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		((EditText) feedback.findViewById(R.id.edit_feedback)).setText("Please add coupons");
		feedback.findViewById(R.id.btn_feedback).performClick();
		waitFor(feedback::isFinishing);
		// The feedback is the last advice recorded, with user kind "01" for a seller.
		Map<String, String> advice = server.data.advices.get(server.data.advices.size() - 1);
		assertEquals("13900000008", advice.get("phone"));
		assertEquals("Please add coupons", advice.get("advice"));
		assertEquals("01", advice.get("userkind"));

		// Logging out removes both the stored token and the server's token.
		logOut(main);
		assertNull(PreferencesUtils.getStringPreferences("AES", "AES", null));
		assertNull(server.data.tokens.get("01:13900000008"));
	}

	@Test
	public void goodsSoldSumsTheShopsOrderLinesPerGoods() throws Exception {
		String mine = shop("13900000012", "Sold").get("shopcode");
		Map<String, String> scarf = goods(mine, "Scarf", "01");
		// Scarf sells 2 plus 1 and Gloves 1; the Boots order belongs to another shop and is left
		// out.
		order("13800000601", scarf, 2);
		order("13800000602", goods(mine, "Gloves", "01"), 1, scarf, 1);
		order("13800000603", goods(shop("13900000013", "Other").get("shopcode"), "Boots", "01"), 5);
		MainActivity_Seller main = openMain("01", "13900000012").get();
		main.findViewById(R.id.tab_rb_seller_my).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.tv_seller_my_sold).performClick();
		Activity_Goods_Sold sold = Robolectric.buildActivity(Activity_Goods_Sold.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = (ListView) sold.findViewById(R.id.lv_goods_sold);
		waitFor(() -> list.getAdapter() != null);
		// One row per goods of this shop.
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Scarf", ((TextView) first.findViewById(R.id.tv_goods_item_name)).getText().toString());
		assertEquals("已售 3", ((TextView) first.findViewById(R.id.tv_goods_item_alreadysell)).getText().toString());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("Gloves", ((TextView) second.findViewById(R.id.tv_goods_item_name)).getText().toString());
		assertEquals("已售 1", ((TextView) second.findViewById(R.id.tv_goods_item_alreadysell)).getText().toString());
		// Totals: 159.8 + 79.9 + 79.9 = 319.6, over 4 pieces.
		assertEquals("319.6", ((TextView) sold.findViewById(R.id.tv_goods_sold_total)).getText().toString());
		assertEquals("4", ((TextView) sold.findViewById(R.id.tv_goods_sold_quantity)).getText().toString());
	}

	@Test
	public void sellerWithoutShopsAfterAnotherLoggedOutReachesMainWithNoShops() throws Exception {
		// A seller with a shop and goods logs in and out first, leaving the seller's shop behind
		// in the statics.
		goods(shop("13900000009", "Old").get("shopcode"), "old stock", "01");
		server.data.sellers.put("13900000009", Data.record("phone", "13900000009", "nickname", "Old"));
		MainActivity_Seller main = openMain("01", "13900000009").get();
		Activity_Seller_SaveUser profile = profileFromMeTab(main);
		profile.findViewById(R.id.qd_seller_saveuser).performClick();
		waitFor(profile::isFinishing);
		logOut(main);

		// A second seller without shops saves a profile and lands in main.
		Activity_Seller_SaveUser save = fastLogin("01", "13900000010", Activity_Seller_SaveUser.class).get();
		((EditText) save.findViewById(R.id.nickname_seller_saveuser)).setText("New");
		save.findViewById(R.id.qd_seller_saveuser).performClick();
		waitFor(save::isFinishing);
		Intent next = shadowOf(save).getNextStartedActivity();
		assertEquals(MainActivity_Seller.class.getName(), className(next));

		MainActivity_Seller empty = Robolectric.buildActivity(MainActivity_Seller.class, next).setup().get();
		// Main finds no goods and shows 当前分类未添加商品！.
		waitFor(() -> "当前分类未添加商品！".equals(ShadowToast.getTextOfLatestToast()));
		empty.findViewById(R.id.tv_goods_stores).performClick();
		Activity_Pop_Stores_List stores = Robolectric.buildActivity(Activity_Pop_Stores_List.class,
				shadowOf(empty).getNextStartedActivity()).setup().get();
		// The shop list is empty, so nothing of the earlier seller's shop carries over.
		assertEquals(0, ((ListView) stores.findViewById(R.id.lv_stores_list)).getCount());
	}

	@Test
	public void addEmployeeRefusesInvalidPhoneAndPhoneAlreadyStaff() throws Exception {
		// A phone already on staff, held by an employee with no shop.
		employee("13900000011", "Qian", "13700000011", "", "00");
		Activity_Pop_AddEmployees add = Robolectric.setupActivity(Activity_Pop_AddEmployees.class);
		((EditText) add.findViewById(R.id.et_popview_add_employees_anme)).setText("Li");
		((EditText) add.findViewById(R.id.et_popview_add_employees_mobile)).setText("1370000001");
		int before = server.data.employees.size();
		// A ten-digit phone is refused before any request is sent, so the toast is checked without
		// waiting.
		add.findViewById(R.id.tv_popview_add_employees_add).performClick();
		assertEquals("手机号码无效", ShadowToast.getTextOfLatestToast());

		((EditText) add.findViewById(R.id.et_popview_add_employees_mobile)).setText("13700000011");
		add.findViewById(R.id.tv_popview_add_employees_add).performClick();
		// A phone already on staff is refused by the server; no employee is added and the screen
		// stays open.
		waitFor(() -> "该手机号已是员工".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before, server.data.employees.size());
		assertFalse(add.isFinishing());

		((EditText) add.findViewById(R.id.et_popview_add_employees_mobile)).setText("19900000011");
		// A new valid phone is saved and closes the screen.
		add.findViewById(R.id.tv_popview_add_employees_add).performClick();
		waitFor(add::isFinishing);
		assertEquals("Li", employeeByPhone("19900000011").get("empname"));
	}
}
