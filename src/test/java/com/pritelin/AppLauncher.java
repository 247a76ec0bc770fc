package com.pritelin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritelin.shopeasy.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host: opens SplashActivity against the stub server on this machine and
 * prints what the screen shows. Run: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher extends ServerTest {

	@Test
	public void launch() {
		SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
		System.out.println("Screen of " + activity.getClass().getSimpleName() + " (server " + server.address() + "):");
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
