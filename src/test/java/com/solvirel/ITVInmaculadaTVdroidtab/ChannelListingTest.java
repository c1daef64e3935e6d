/*
 * Robolectric tests of the channel listing. One checks that favourite clicks show up in a newly
 * created listing. One checks that logout ends the session and starts the login screen. One checks
 * that MessagesHandlerManager and LaunchNewActivityManager call back into a screen. The first two
 * log in through TestSupport against the local TV service, and wait on the screens' worker threads
 * with TestSupport.waitFor.
 */
package com.solvirel.ITVInmaculadaTVdroidtab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.solvirel.ITVInmaculadaTVdroidtab.manager.LaunchNewActivityManager;
import com.solvirel.ITVInmaculadaTVdroidtab.manager.MessagesHandlerManager;
import com.solvirel.ITVInmaculadaTVdroidtab.service_access_layer.SolvirelClient;
import com.solvirel.ITVInmaculadaTVdroidtab.util.GlobalSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChannelListingTest {
	@Test
	public void clicksMarkAndUnmarkFavouritesThatAReopenedListingShows() throws Exception {
		ListView channels = TestSupport.openListing("ana@example.com", "secret1").findViewById(R.id.channels);
		// Row 0 is clicked once, so it is marked. Row 2 is clicked twice, so it is marked and then
		// unmarked.
		for (int position : new int[] {0, 2, 2}) {
			channels.performItemClick(null, position, position);
			Dialog dialog = ShadowDialog.getLatestDialog();
			// The click's progress dialog going away means its worker has finished, so clicks
			// never overlap.
			TestSupport.waitFor(() -> !dialog.isShowing());
		}
		// A listing built without an intent still finds the user in GlobalSettings and takes its
		// checks from the stored favourites, so these asserts hold only if the clicks were saved.
		ListView reopened = Robolectric.buildActivity(ChannelListingScreenActivity.class).setup().get().findViewById(R.id.channels);
		assertTrue(reopened.isItemChecked(0));
		assertFalse(reopened.isItemChecked(2));
	}

	@Test
	public void logOutEndsTheSessionAndOpensTheLoginScreen() throws Exception {
		ChannelListingScreenActivity listing = TestSupport.openListing("luis@example.com", "secret2");
		String sessionId = GlobalSettings.getUser().getSessionId();
		listing.findViewById(R.id.logout).performClick();
		// The button is disabled on the click itself, before the worker answers.
		assertFalse(listing.findViewById(R.id.logout).isEnabled());
		TestSupport.waitFor(listing::isFinishing);
		assertEquals(LaunchLoginActivity.class.getName(), shadowOf(listing).getNextStartedActivity().getComponent().getClassName());
		// The service no longer knows the session, so the logout call really reached it.
		assertEquals("<error>Unknown session</error>", SolvirelClient.keepAliveUser(sessionId));
	}

	// Records the calls that the managers make on a screen
	public static class RecordingScreen extends LaunchLoginActivity {
		String calls = "";

		public void dismissDialog() {
			calls += "dismiss ";
		}

		public void activityCleanup() {
			calls += "cleanup ";
		}
	}

	@Test
	public void managersReachTheScreen() {
		RecordingScreen screen = Robolectric.buildActivity(RecordingScreen.class).setup().get();
		MessagesHandlerManager handler = new MessagesHandlerManager(screen);
		// Messages are handled directly, without going through a looper, so each callback is
		// recorded in order.
		for (int command : new int[] {MessagesHandlerManager.DISMISS, MessagesHandlerManager.CLEANUP}) {
			Bundle bundle = new Bundle();
			bundle.putInt(MessagesHandlerManager.CMD_KEY, command);
			Message msg = new Message();
			msg.setData(bundle);
			handler.handleMessage(msg);
		}
		assertEquals("dismiss cleanup ", screen.calls);
		GlobalSettings.setScreenLevel(3);
		// The test expects this run, with screen level 3 and a null dialog, to call
		// activityCleanup once and dismissDialog not at all.
		new LaunchNewActivityManager(new Intent(screen, LaunchLoginActivity.class), screen, null).run();
		assertEquals("dismiss cleanup cleanup ", screen.calls);
		// False because the recording activityCleanup does not call finish.
		assertFalse(screen.isFinishing());
	}
}
