package com.solvirel.ITVInmaculadaTVdroidtab.dto;

public class ChannelDTO {
	private String channelId = null;
	private String name = null;

	public ChannelDTO(String channelId, String name) {
		this.channelId = channelId;
		this.name = name;
	}

	public String getChannelId() {
		return channelId;
	}

	// The channel listing shows a channel by its name
	public String toString() {
		return name;
	}
}
