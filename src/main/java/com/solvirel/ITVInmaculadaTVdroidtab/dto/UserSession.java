/*
 * Holds one login's session id, null after a refused login, and the channel list that a caller
 * stores once it is fetched; until then the list is null.
 */
package com.solvirel.ITVInmaculadaTVdroidtab.dto;

import java.util.ArrayList;

public class UserSession {
	private String sessionId = null;
	private ArrayList<ChannelDTO> userSubscribedChannels = null;

	public UserSession(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public ArrayList<ChannelDTO> getUserSubscribedChannels() {
		return userSubscribedChannels;
	}

	public void setUserSubscribedChannels(ArrayList<ChannelDTO> userSubscribedChannels) {
		this.userSubscribedChannels = userSubscribedChannels;
	}
}
