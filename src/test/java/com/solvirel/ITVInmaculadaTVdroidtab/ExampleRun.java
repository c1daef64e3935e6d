/*
 * Prints the outcome of one login. When the login screen shows an alert, the service's error
 * message is printed. Otherwise the channel listing the login screen started is opened, and each
 * row is printed; ChannelDTO.toString makes each row the channel's name.
 */
package com.solvirel.ITVInmaculadaTVdroidtab;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The app's start: logs in with -Demail and -Dpassword and prints what the user then sees
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
	@Test
	public void run() throws Exception {
		Intent started = TestSupport.waitForLogin(TestSupport.logIn(System.getProperty("email"), System.getProperty("password")));
		// Null means the login screen showed an error dialog instead of starting a screen.
		if (started == null) {
			System.out.println("Error: " + shadowOf(TestSupport.errorDialog()).getMessage());
			return;
		}
		ListView channels = Robolectric.buildActivity(ChannelListingScreenActivity.class, started).setup().get().findViewById(R.id.channels);
		System.out.println("Your channels:");
		for (int i = 0; i < channels.getCount(); i++) {
			System.out.println(channels.getItemAtPosition(i));
		}
	}
}
