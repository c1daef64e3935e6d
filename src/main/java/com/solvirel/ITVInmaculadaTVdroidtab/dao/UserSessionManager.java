/*
 * Performs the login and channel-list calls to SolvirelClient and reads their XML answers with one
 * pull parser. getInstance with credentials replaces the shared instance whose fields doUserLogin
 * uses, and the no-argument form returns that instance, or one with null fields if none exists
 * yet. The UserSession that doUserLogin returns is then passed to getUserSubscribedChannels, which
 * needs its session id. Failures come back as null, with the message left in GlobalSettings for
 * the caller to show.
 */
package com.solvirel.ITVInmaculadaTVdroidtab.dao;

import android.util.Xml;

import com.solvirel.ITVInmaculadaTVdroidtab.dto.ChannelDTO;
import com.solvirel.ITVInmaculadaTVdroidtab.dto.UserSession;
import com.solvirel.ITVInmaculadaTVdroidtab.service_access_layer.SolvirelClient;
import com.solvirel.ITVInmaculadaTVdroidtab.util.GlobalSettings;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;

public class UserSessionManager {
	private static UserSessionManager instance = null;
	private String email = null;
	private String password = null;
	private String deviceUDID = null;

	private UserSessionManager(String email, String password, String deviceUDID) {
		this.email = email;
		this.password = password;
		this.deviceUDID = deviceUDID;
	}

	public static synchronized UserSessionManager getInstance(String email, String password, String deviceUDID) {
		// Always builds a new instance, so each login uses the latest credentials.
		instance = new UserSessionManager(email, password, deviceUDID);
		return instance;
	}

	public static synchronized UserSessionManager getInstance() {
		if (instance == null) {
			instance = new UserSessionManager(null, null, null);
		}
		return instance;
	}

	// The session id is null when the service refused the login
	public UserSession doUserLogin() {
		String sha1pw = "";
		try {
			// The password travels as the 40 lowercase hex digits of its UTF-8 SHA-1. %040x keeps
			// leading zeros, so a digest whose first byte is 0x0a starts "0a", not "a".
			sha1pw = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(password.getBytes("UTF-8"))));
		} catch (Exception e) {
			// A hashing failure is only printed, and the login goes ahead with sha1pw as it was.
			e.printStackTrace();
		}
		// An answer that closes its root element without any sid element gives an empty id, not
		// null.
		return new UserSession(parseResponse(SolvirelClient.loginUser(email, sha1pw, deviceUDID), "sid", null));
	}

	// Returns null on an error, with its message in GlobalSettings
	public ArrayList<ChannelDTO> getUserSubscribedChannels(UserSession user) {
		if (user.getSessionId() == null) {
			return null;
		}
		ArrayList<ChannelDTO> channels = new ArrayList<ChannelDTO>();
		// Channels are added while the answer is parsed, but a null result throws the partly
		// filled list away.
		if (parseResponse(SolvirelClient.getUserChannels(user.getSessionId()), null, channels) == null) {
			return null;
		}
		return channels;
	}

	// Returns the text of the response's element named tag ("" if none), adding each channel element to
	// channels; an error response or none gives null, its message in GlobalSettings
	private static String parseResponse(String response, String tag, ArrayList<ChannelDTO> channels) {
		// Kept when parsing throws, for example when response is null, since StringReader throws
		// on a null string.
		String errMessage = "The TV service could not be reached";
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(response));
			String text = "";
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				// Non-start events get an empty name, so only start tags match. With tag null, the
				// sid branch never matches.
				String name = event == XmlPullParser.START_TAG ? parser.getName() : "";
				// An error element ends the parse even after channels were added, and the result
				// is then null.
				if (name.equals("error")) {
					errMessage = parser.nextText();
					break;
				} else if (name.equals(tag)) {
					// nextText moves to the element's end tag, so a later element with the same
					// name overwrites text.
					text = parser.nextText();
				} else if (name.equals("channel") && channels != null) {
					channels.add(new ChannelDTO(parser.getAttributeValue(null, "id"), parser.getAttributeValue(null, "name")));
				} else if (event == XmlPullParser.END_TAG && parser.getDepth() == 1) {
					return text;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		GlobalSettings.setErrMessage(errMessage);
		return null;
	}
}
