/*
 * Calls SolvirelClient directly against the TV service that TestSupport starts. The steps must
 * stay in this order: a favourite is added before it is removed twice, and keepAlive is tried both
 * before and after logout.
 */
package com.solvirel.ITVInmaculadaTVdroidtab;

import static org.junit.Assert.assertEquals;

import com.solvirel.ITVInmaculadaTVdroidtab.dao.UserSessionManager;
import com.solvirel.ITVInmaculadaTVdroidtab.service_access_layer.SolvirelClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceCallsTest {
	private static final String OK = "<result>OK</result>";
	private static final String DVR_URL = "http://tv-service.example/xml/channel/api/android/dvr.php?channelId=";

	@Test
	public void callsAnswerForLiveSessionsAndRefuseTheRest() throws Exception {
		// This sets the JVM's http.proxyHost and http.proxyPort to the local service, so plain
		// http URLs such as DVR_URL reach it.
		TestSupport.startTvService();
		String sid = UserSessionManager.getInstance("luis@example.com", "secret2", "udid").doUserLogin().getSessionId();
		assertEquals(OK, SolvirelClient.keepAliveUser(sid));
		assertEquals(OK, SolvirelClient.addChannelToFavorites(sid, "2"));
		// The service refuses this add. The test expects its error element back unchanged.
		assertEquals("<error>Not a channel to add</error>", SolvirelClient.addChannelToFavorites(sid, "1"));
		assertEquals(OK, SolvirelClient.removeChannelFromFavorites(sid, "2"));
		// The removal above already dropped channel 2, so a second removal is refused.
		assertEquals("<error>Not a favourite channel</error>", SolvirelClient.removeChannelFromFavorites(sid, "2"));
		assertEquals("<recordings><recording title=\"Morning Show\"/><recording title=\"Evening News\"/></recordings>",
				SolvirelClient.getDVRListForChannel("1", DVR_URL + "1"));
		assertEquals("<error>Unknown channel</error>", SolvirelClient.getDVRListForChannel("9", DVR_URL + "9"));
		assertEquals(OK, SolvirelClient.logoutUser(sid));
		// After logout the same id is an unknown session.
		assertEquals("<error>Unknown session</error>", SolvirelClient.keepAliveUser(sid));
	}
}
