/*
 * Runs the registration screen against a local score server that is started before and stopped
 * after each test. It covers the valid, malformed, refused and unreachable cases. register builds
 * the screen, types an address into its first field and presses its first button; the server's
 * registrations list shows what reached it.
 */
package com.dorlavia.falldown.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlavia.android.util.register.DorlaviaRegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.SrmiServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	private SrmiServer server;

	@Before
	public void start() throws Exception {
		server = SrmiServer.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	private static TextView mailError(View root) {
		for (TextView text : LaunchTest.find(root, TextView.class)) {
			// The error is found by its text, so a change to that text breaks the lookup.
			if ("Enter a valid e-mail address".equals(text.getText().toString())) {
				return text;
			}
		}
		throw new AssertionError();
	}

	private static DorlaviaRegisterActivity register(String mail) {
		DorlaviaRegisterActivity activity = Robolectric.buildActivity(DorlaviaRegisterActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		LaunchTest.find(root, EditText.class).get(0).setText(mail);
		LaunchTest.find(root, Button.class).get(0).performClick();
		return activity;
	}

	@Test
	public void aValidAddressIsRegisteredAndTheScreenCloses() throws Exception {
		DorlaviaRegisterActivity activity = register("ann@mail-box.example.org");
		// Registration completes off the main thread, so the test waits for the screen to finish
		// before checking the toast and the server.
		InfosAppsTest.waitFor(activity::isFinishing);

		assertEquals("You are registered.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.registrations.size());
		Map<?, ?> registered = server.registrations.get(0);
		assertEquals("ann@mail-box.example.org", registered.get("MAIL"));
		assertEquals("com.dorlavia.falldown.free", registered.get("PACKAGE_NAME"));
	}

	@Test
	public void anInvalidOrRefusedAddressShowsTheMailErrorAndAFailureTheConnectionError() throws Exception {
		DorlaviaRegisterActivity activity = register("not an address");
		// A malformed address is rejected on the device: the error shows and nothing reaches the
		// server.
		assertTrue(mailError(activity.getWindow().getDecorView()).isShown());
		assertEquals(0, server.registrations.size());

		// The first registration of this address succeeds; the second is refused, shows the same
		// mail error and leaves the screen open.
		register("bob@example.org");
		activity = register("bob@example.org");
		TextView error = mailError(activity.getWindow().getDecorView());
		InfosAppsTest.waitFor(error::isShown);
		assertFalse(activity.isFinishing());

		// With the server stopped, the next attempt gets the connection dialog.
		server.stop();
		activity = register("carl@example.org");
		InfosAppsTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertEquals("The server did not answer.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}
}
