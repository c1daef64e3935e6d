/*
 * Drives the real login screen. A right password must lead to a channel listing, and a wrong one
 * to an alert that carries the service's error text.
 */
package com.solvirel.ITVInmaculadaTVdroidtab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Test
	public void rightPasswordListsTheUsersChannels() throws Exception {
		ListView channels = TestSupport.openListing("ana@example.com", "secret1").findViewById(R.id.channels);
		assertEquals(3, channels.getCount());
		assertEquals("Canal Uno", channels.getItemAtPosition(0).toString());
		assertEquals("Deportes", channels.getItemAtPosition(2).toString());
		// A second account, whose address holds a plus sign, must log in too; openListing fails
		// unless the channel listing is the screen that starts.
		TestSupport.openListing("ana+tv@example.com", "secret1");
	}

	@Test
	public void wrongPasswordShowsTheServicesMessage() throws Exception {
		assertNull(TestSupport.waitForLogin(TestSupport.logIn("ana@example.com", "secret2")));
		// The alert shows the text of the service's error element, not a message made up by the
		// app.
		assertEquals("Wrong e-mail or password", shadowOf(TestSupport.errorDialog()).getMessage().toString());
	}
}
