package com.pritelin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
