package com.pritelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.pritelin.shopeasy.R;

import com.pritelin.stub.StubServer;

import java.util.concurrent.Callable;

/**
 * Starts the PriteLinService stand-in once on loopback and points the app's setting at it.
 */
public abstract class ServerTest {

	protected static StubServer server;

	static {
		try {
			server = new StubServer(0);
			server.start();
			System.setProperty("pritelin.server", server.address());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A row of an item with a photo, reused for one without: the placeholder replaces the photo. */
	protected static void reusedRowShowsPlaceholder(ListView list, int withPhoto, int without, int image)
			throws Exception {
		View row = list.getAdapter().getView(withPhoto, null, list);
		ImageView icon = row.findViewById(image);
		waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.ic_launcher);
		list.getAdapter().getView(without, row, list);
		assertEquals(R.drawable.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	/** Runs the main looper until the condition holds (replies come from network threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not met in time");
	}
}
