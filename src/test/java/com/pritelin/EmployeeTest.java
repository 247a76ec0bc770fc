/*
 * Robolectric tests of the employee role against the stub server: code login through the employee
 * choice, the shop and staff tabs an employee cannot open, editing the employee's own profile,
 * refusal of phones no seller added, and delete rights that follow the employee's grade. Shops,
 * goods and employees go straight into server.data through SellerTest's static helpers, which also
 * drive the choose and login screens. Each test then polls with waitFor until the app has handled
 * the server's replies.
 */
package com.pritelin;

import static com.pritelin.SellerTest.choose;
import static com.pritelin.SellerTest.className;
import static com.pritelin.SellerTest.confirm;
import static com.pritelin.SellerTest.employee;
import static com.pritelin.SellerTest.goods;
import static com.pritelin.SellerTest.login;
import static com.pritelin.SellerTest.openMain;
import static com.pritelin.SellerTest.shop;
import static com.pritelin.SellerTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pritelin.pullrefresh.PullToRefreshListView;
import com.pritelin.shopeasy.Activity_SaveUser;
import com.pritelin.shopeasy.LoginActivity_Seller;
import com.pritelin.shopeasy.MainActivity_Seller;
import com.pritelin.shopeasy.R;
import com.pritelin.sys.Constant;
import com.pritelin.util.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EmployeeTest extends ServerTest {

	@Before
	public void reset() {
		// Runs SellerTest's @Before here as well, so the login statics and the stored AES token
		// start empty. This class does not extend SellerTest, so JUnit would not run it otherwise.
		new SellerTest().reset();
	}

	/** A tap (down and up) on a view, as the touch screen delivers it. */
	static void tap(View view) {
		// The touch goes through dispatchTouchEvent rather than performClick, so a touch listener
		// on the view sees it and can stop the click. The up event comes 10 ms after the down at
		// the same point (1,1), which makes a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
		// Idling the main looper runs whatever the tap posted before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void addedEmployeeLogsInWithoutShopAndStaffTabsAndEditsOwnProfile() throws Exception {
		Map<String, String> shop = shop("13900000020", "Corner");
		// Grade "00" is the grade the clerk gets in clerkCannotDeleteGoodsButManagerCan, where
		// that clerk gets no delete dialog.
		Map<String, String> emp = employee("13900000020", "Sun", "13700000020", shop.get("shopcode"), "00");
		Intent loginIntent = choose(R.id.tv_choose_type_employees);
		assertEquals(LoginActivity_Seller.class.getName(), className(loginIntent));
		LoginActivity_Seller login = Robolectric.buildActivity(LoginActivity_Seller.class, loginIntent).setup().get();
		((EditText) login.findViewById(R.id.inputphone_edittext)).setText("13700000020");
		// Codes are kept under role and phone. "02" is the employee role, the same one
		// openMain("02", ...) uses.
		login.GetCode(null);
		waitFor(() -> server.data.codes.containsKey("02:13700000020"));
		Intent next = login(loginIntent, "13700000020", server.data.codes.get("02:13700000020"));
		assertEquals(MainActivity_Seller.class.getName(), className(next));
		// A successful employee login leaves the employee's code and its shop's code in the
		// Constant statics.
		assertEquals(emp.get("empcode"), Constant.empCode);
		assertEquals(shop.get("shopcode"), Constant.shopCode);

		MainActivity_Seller main = Robolectric.buildActivity(MainActivity_Seller.class, next).setup().get();
		// Taps on the shop and staff tabs must leave both unchecked, and fragments 1 and 2 of
		// main.fragments are never added.
		tap(main.findViewById(R.id.tab_rb_seller_store));
		tap(main.findViewById(R.id.tab_rb_seller_personnel));
		assertFalse(((RadioButton) main.findViewById(R.id.tab_rb_seller_store)).isChecked());
		assertFalse(((RadioButton) main.findViewById(R.id.tab_rb_seller_personnel)).isChecked());
		assertFalse(main.fragments.get(1).isAdded() || main.fragments.get(2).isAdded());

		tap(main.findViewById(R.id.tab_rb_seller_my));
		main.findViewById(R.id.tv_seller_my_account).performClick();
		Activity_SaveUser profile = Robolectric.buildActivity(Activity_SaveUser.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// The profile fields fill only once the server's reply arrives, so the name is waited for.
		waitFor(() -> "Sun".equals(((EditText) profile.findViewById(R.id.name_saveuser)).getText().toString()));
		assertEquals("13700000020", ((TextView) profile.findViewById(R.id.phone_saveuser)).getText().toString());
		((EditText) profile.findViewById(R.id.nickname_saveuser)).setText("Sunny");
		((EditText) profile.findViewById(R.id.name_saveuser)).setText("Sun Li");
		((EditText) profile.findViewById(R.id.sex_saveuser)).setText("女");
		// The server keeps the very map that employee() returned, so the saved values are read
		// back from emp.
		profile.findViewById(R.id.qd_saveuser).performClick();
		waitFor(profile::isFinishing);
		assertEquals("Sunny", emp.get("empnickname"));
		assertEquals("Sun Li", emp.get("empname"));
		assertEquals("女", emp.get("sex"));
		assertEquals("13700000020", emp.get("empphone"));
	}

	@Test
	public void phoneNotAddedBySellerGetsNoCodeAndCannotLogIn() throws Exception {
		Intent loginIntent = choose(R.id.tv_choose_type_employees);
		LoginActivity_Seller login = Robolectric.buildActivity(LoginActivity_Seller.class, loginIntent).setup().get();
		((EditText) login.findViewById(R.id.inputphone_edittext)).setText("13700000021");
		login.GetCode(null);
		// For a phone that no seller added, the server refuses to send a code, and nothing is
		// stored under its key.
		waitFor(() -> "该手机号不是员工".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(server.data.codes.get("02:13700000021"));

		((EditText) login.findViewById(R.id.inputcode_edittext)).setText("123456");
		// Clearing the toast makes the next wait see the login's own refusal rather than the one
		// GetCode left.
		ShadowToast.reset();
		login.Login(null);
		waitFor(() -> "该手机号不是员工".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(PreferencesUtils.getStringPreferences("AES", "AES", null));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void clerkCannotDeleteGoodsButManagerCan() throws Exception {
		Map<String, String> shop = shop("13900000022", "Kiosk");
		Map<String, String> tea = goods(shop.get("shopcode"), "tea", "01");
		employee("13900000022", "Clerk", "13700000022", shop.get("shopcode"), "00");
		employee("13900000022", "Manager", "13700000023", shop.get("shopcode"), "01");

		MainActivity_Seller clerk = openMain("02", "13700000022").get();
		ListView list = ((PullToRefreshListView) clerk.findViewById(R.id.lv_goods_list)).getRefreshableView();
		waitForRows(list, "goodsname", "tea");
		// Long click on the first row: the clerk gets no confirm dialog at all.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		MainActivity_Seller manager = openMain("02", "13700000023").get();
		ListView managed = ((PullToRefreshListView) manager.findViewById(R.id.lv_goods_list)).getRefreshableView();
		waitForRows(managed, "goodsname", "tea");
		managed.getOnItemLongClickListener().onItemLongClick(managed, null, 0, 0);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		// The manager confirms, and the server marks the goods "00", the status the seller's goods
		// tab stops listing.
		confirm();
		waitFor(() -> "00".equals(tea.get("goodsstatus")));
	}
}
