/*
 * Checks LoginActivity end to end: requesting a code, logging in with the code the stub server
 * issued, rejecting a wrong code, and reporting a stopped server. A successful login is checked in
 * three places at once: the Plist user, the BUYERAES preference holding the server's token, and
 * the activity finishing.
 */
package com.pritelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.pritelin.model.Plist;
import com.pritelin.shopeasy.LoginActivity;
import com.pritelin.shopeasy.R;
import com.pritelin.stub.StubServer;
import com.pritelin.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyerLoginTest extends ServerTest {

	/**
	 * Each call builds a fresh activity with both fields filled, because the second step of the
	 * first test needs a code that only exists after the first step.
	 */
	private LoginActivity open(String phone, String code) {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		((EditText) activity.findViewById(R.id.inputphone_edittext)).setText(phone);
		((EditText) activity.findViewById(R.id.inputcode_edittext)).setText(code);
		return activity;
	}

	@Test
	public void codeThenLoginStoresUserAndToken() throws Exception {
		LoginActivity activity = open("13800000001", "");
		activity.GetCode(null);
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The code is read straight from the stub's store under "03:" plus the phone, the same key
		// the token is later kept under.
		String code = server.data.codes.get("03:13800000001");

		activity = open("13800000001", code);
		activity.Login(null);
		waitFor(() -> Plist.getInstance().getUserInfo() != null);
		assertEquals("13800000001", Plist.getInstance().getUserInfo().getPhone());
		String stored = PreferencesUtils.getStringPreferences("BUYERAES", "BUYERAES", null);
		assertTrue(stored.contains(server.data.tokens.get("03:13800000001")));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wrongCodeShowsServerInfoAndStoresNothing() throws Exception {
		// A real code exists for this phone, so the failure comes from the mismatch rather than
		// from a missing code.
		server.data.sendCode("03", "13800000002");
		LoginActivity activity = open("13800000002", "000000x");
		activity.Login(null);
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(PreferencesUtils.getStringPreferences("BUYERAES", "BUYERAES", null));
		assertNull(Plist.getInstance().getUserInfo());
	}

	@Test
	public void serverDownShowsNetworkErrorText() throws Exception {
		LoginActivity activity = open("13800000003", "123456");
		server.stop();
		try {
			activity.Login(null);
			String expected = activity.getString(R.string.no_internet);
			waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
			assertNull(PreferencesUtils.getStringPreferences("BUYERAES", "BUYERAES", null));
		} finally {
			// The stopped server is replaced by a new one on the same port, parsed from the text
			// after the colon in "host:port". This keeps a running server for the following tests
			// and teardown.
			server = new StubServer(Integer.parseInt(server.address().split(":")[1]));
			server.start();
		}
	}
}
