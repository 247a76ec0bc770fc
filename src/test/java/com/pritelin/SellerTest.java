package com.pritelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.pritelin.shopeasy.Activity_Seller_SaveUser;
import com.pritelin.shopeasy.ChooseTypeActivity;
import com.pritelin.shopeasy.LoginActivity_Seller;
import com.pritelin.shopeasy.MainActivity_Seller;
import com.pritelin.shopeasy.R;
import com.pritelin.stub.Data;
import com.pritelin.sys.Constant;
import com.pritelin.util.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SellerTest extends ServerTest {

	@Before
	public void reset() {
		Constant.loginType = null;
		Constant.loginPhone = null;
		Constant.shopCode = null;
		Constant.storeInfos = null;
		Constant.userinfo = null;
		Constant.myFragment = false;
	}

	/** A shop of the seller kept on the server. */
	static Map<String, String> shop(String seller, String name) {
		String code = server.data.next("S");
		Map<String, String> shop = Data.record("shopcode", code, "seller", seller, "status", "Y", "shopname", name,
				"shoptelephone", "010-1234", "shopaddress", name + " street", "shopphoto", "", "empqqs", "");
		server.data.shops.put(code, shop);
		return shop;
	}

	/** Clicks a role in ChooseTypeActivity and returns the activity that it (or its replies) opens. */
	static Intent choose(int role) throws Exception {
		ChooseTypeActivity choose = Robolectric.setupActivity(ChooseTypeActivity.class);
		choose.findViewById(role).performClick();
		waitFor(() -> shadowOf(choose).peekNextStartedActivity() != null);
		return shadowOf(choose).getNextStartedActivity();
	}

	static String className(Intent intent) {
		return intent.getComponent().getClassName();
	}

	static Intent login(Intent loginIntent, String phone, String code) throws Exception {
		LoginActivity_Seller login = Robolectric.buildActivity(LoginActivity_Seller.class, loginIntent).setup().get();
		((EditText) login.findViewById(R.id.inputphone_edittext)).setText(phone);
		((EditText) login.findViewById(R.id.inputcode_edittext)).setText(code);
		login.Login(null);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void sellerGetsCodeLogsInAndLandsByShops() throws Exception {
		PreferencesUtils.setStringPreferences("AES", "AES", null);
		Intent loginIntent = choose(R.id.tv_choose_type_seller);
		assertEquals(LoginActivity_Seller.class.getName(), className(loginIntent));

		LoginActivity_Seller login = Robolectric.buildActivity(LoginActivity_Seller.class, loginIntent).setup().get();
		((EditText) login.findViewById(R.id.inputphone_edittext)).setText("13900000001");
		login.GetCode(null);
		waitFor(() -> server.data.codes.containsKey("01:13900000001"));
		Intent next = login(loginIntent, "13900000001", server.data.codes.get("01:13900000001"));
		assertEquals(Activity_Seller_SaveUser.class.getName(), className(next));
		assertTrue(PreferencesUtils.getStringPreferences("AES", "AES", null)
				.contains(server.data.tokens.get("01:13900000001")));

		Map<String, String> first = shop("13900000002", "First");
		shop("13900000002", "Second");
		next = login(loginIntent, "13900000002", server.data.sendCode("01", "13900000002"));
		assertEquals(MainActivity_Seller.class.getName(), className(next));
		assertEquals(first.get("shopcode"), Constant.shopCode);
		assertEquals(2, Constant.storeInfos.size());
	}

	@Test
	public void storedTokenLogsInFastAndRefusedOneIsDropped() throws Exception {
		shop("13900000003", "Fast");
		PreferencesUtils.setStringPreferences("AES", "AES",
				"{\"phone\":\"13900000003\",\"aes\":\"" + server.data.newToken("01", "13900000003") + "\"}");
		assertEquals(MainActivity_Seller.class.getName(), className(choose(R.id.tv_choose_type_seller)));
		assertEquals("13900000003", Constant.loginPhone);

		PreferencesUtils.setStringPreferences("AES", "AES", "{\"phone\":\"13900000003\",\"aes\":\"refused\"}");
		assertEquals(LoginActivity_Seller.class.getName(), className(choose(R.id.tv_choose_type_seller)));
		assertNull(PreferencesUtils.getStringPreferences("AES", "AES", null));
	}

	/** A stored token for the seller, then "Seller" in ChooseTypeActivity: the screen it lands on. */
	static <T extends Activity> T fastLogin(String role, String phone, Class<T> lands) throws Exception {
		if ("01".equals(role)) {
			server.data.sellers.computeIfAbsent(phone, p -> Data.record("phone", p));
		}
		PreferencesUtils.setStringPreferences("AES", "AES",
				"{\"phone\":\"" + phone + "\",\"aes\":\"" + server.data.newToken(role, phone) + "\"}");
		Intent next = choose("01".equals(role) ? R.id.tv_choose_type_seller : R.id.tv_choose_type_employees);
		assertEquals(lands.getName(), className(next));
		return Robolectric.buildActivity(lands, next).setup().get();
	}

	/** Picks a photo from the gallery for an ID picture of the profile screen. */
	static void pickPhoto(Activity activity, int image, String name) throws Exception {
		File jpg = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
		try (FileOutputStream out = new FileOutputStream(jpg)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		activity.findViewById(image).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popview_button2).performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(jpg)));
		waitFor(() -> activity.findViewById(image).getTag() != null);
	}

	/** Types a value into the pop-up that the row opens. */
	static void enter(Activity activity, int row, String value) {
		activity.findViewById(row).performClick();
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(value);
		dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void sellerSavesProfileWithIdPhotosAndReachesMain() throws Exception {
		Activity_Seller_SaveUser save = fastLogin("01", "13900000004", Activity_Seller_SaveUser.class);
		((EditText) save.findViewById(R.id.nickname_seller_saveuser)).setText("Shopkeeper");
		((EditText) save.findViewById(R.id.name_seller_saveuser)).setText("Li Lei");
		((EditText) save.findViewById(R.id.sex_seller_saveuser)).setText("男");
		enter(save, R.id.rl_zfb, "li@alipay");
		enter(save, R.id.rl_wx, "lilei_wx");
		pickPhoto(save, R.id.iv_saveuser_fontimg, "front");
		pickPhoto(save, R.id.iv_saveuser_conimg, "back");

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
		assertTrue(seller.get("idphoto_obv").startsWith("http://"));
		assertTrue(seller.get("idphoto_rev").startsWith("http://"));
	}
}
