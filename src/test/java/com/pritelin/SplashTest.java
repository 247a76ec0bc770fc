/*
 * Drives the splash screen against the shared stub server. It checks that an update dialog appears
 * only when the server reports a newer version, and where each button leads. Buying without a
 * stored login goes straight to the main screen. With a stored token the server accepts, buying
 * also reaches the main screen, and with any other token it falls back to the login screen.
 * Selling opens the type chooser. The server data is static and shared by every test, so changed
 * values are put back.
 */
package com.pritelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.RadioGroup;

import com.pritelin.shopeasy.ChooseTypeActivity;
import com.pritelin.shopeasy.LoginActivity;
import com.pritelin.shopeasy.MainActivity;
import com.pritelin.shopeasy.R;
import com.pritelin.shopeasy.SplashActivity;
import com.pritelin.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends ServerTest {

	@Test
	public void updateDialogOnlyWhenServerVersionIsNewer() throws Exception {
		server.data.version = "1";
		Robolectric.setupActivity(SplashActivity.class);
		// An absent dialog cannot be polled for, so the sleep gives the version reply time to
		// arrive and waitFor(() -> true) idles the main looper once to handle it.
		Thread.sleep(500);
		waitFor(() -> true);
		assertNull(ShadowDialog.getLatestDialog());

		server.data.version = "2";
		Robolectric.setupActivity(SplashActivity.class);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		// Restores the shared version so later tests see no update dialog.
		server.data.version = "1";
	}

	@Test
	public void buyWithoutLoginOpensMainWithFourTabs() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		splash.buyShop(null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals(4, ((RadioGroup) main.findViewById(R.id.tab_rg_menu)).getChildCount());
	}

	@Test
	public void buyWithStoredLoginLogsInFastOrFallsBackToLogin() throws Exception {
		// Issue a real token and register the buyer so the stored login is accepted.
		String aes = server.data.newToken("03", "13800000010");
		server.data.buyers.put("13800000010", com.pritelin.stub.Data.record("phone", "13800000010"));
		PreferencesUtils.setStringPreferences("BUYERAES", "BUYERAES",
				"{\"phone\":\"13800000010\",\"aes\":\"" + aes + "\"}");
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		splash.buyShop(null);
		// The login reply arrives from a network thread, so poll until an activity starts.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

		// A token the stub never issued, so login fails.
		PreferencesUtils.setStringPreferences("BUYERAES", "BUYERAES",
				"{\"phone\":\"13800000010\",\"aes\":\"refused\"}");
		SplashActivity again = Robolectric.setupActivity(SplashActivity.class);
		again.buyShop(null);
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void sellOpensChooseType() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		splash.saleShop(null);
		assertEquals(ChooseTypeActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
