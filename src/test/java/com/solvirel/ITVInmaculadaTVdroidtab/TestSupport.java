package com.solvirel.ITVInmaculadaTVdroidtab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.TvService;

// Starts the stand-in TV service, drives the login screen and waits for the screens' worker threads
public class TestSupport {
	private static TvService service = null;

	public static synchronized void startTvService() throws Exception {
		if (service == null) {
			service = new TvService(0, "stubs/tv-service.txt");
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(service.getPort()));
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	// The error dialog shown, if any (a ProgressDialog is an AlertDialog too)
	public static AlertDialog errorDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog instanceof ProgressDialog ? null : dialog;
	}

	// Types the account into the login screen's fields and taps Log in
	public static LaunchLoginActivity logIn(String email, String password) throws Exception {
		startTvService();
		LaunchLoginActivity login = Robolectric.buildActivity(LaunchLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.email)).setText(email);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
		return login;
	}

	// Waits until the login screen starts another screen (its intent) or shows an error dialog (null)
	public static Intent waitForLogin(LaunchLoginActivity login) throws InterruptedException {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null || errorDialog() != null);
		return started[0];
	}

	// Logs in and opens the channel listing that the login screen starts
	public static ChannelListingScreenActivity openListing(String email, String password) throws Exception {
		Intent started = waitForLogin(logIn(email, password));
		assertEquals(ChannelListingScreenActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(ChannelListingScreenActivity.class, started).setup().get();
	}
}
