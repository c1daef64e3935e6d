/*
 * Static fields with plain getters and setters, kept for the life of the process: the logged-in
 * UserSession, the logout flag, the last error message and a screen level number. Nothing here
 * resets them, so each value stays until it is set again.
 */
package com.solvirel.ITVInmaculadaTVdroidtab.util;

import com.solvirel.ITVInmaculadaTVdroidtab.dto.UserSession;

// State that the screens and managers share
public class GlobalSettings {
	private static UserSession user = null;
	private static boolean loggingOut = false;
	/**
	 * Set by UserSessionManager when parsing fails, and not cleared by a later success.
	 */
	private static String errMessage = null;
	/**
	 * The login screen sets 1 and the channel listing sets 2.
	 */
	private static int screenLevel = 0;

	public static UserSession getUser() {
		return user;
	}

	public static void setUser(UserSession user) {
		GlobalSettings.user = user;
	}

	public static boolean isLoggingOut() {
		return loggingOut;
	}

	public static void setLoggingOut(boolean loggingOut) {
		GlobalSettings.loggingOut = loggingOut;
	}

	public static String getErrMessage() {
		return errMessage;
	}

	public static void setErrMessage(String errMessage) {
		GlobalSettings.errMessage = errMessage;
	}

	public static int getScreenLevel() {
		return screenLevel;
	}

	public static void setScreenLevel(int screenLevel) {
		GlobalSettings.screenLevel = screenLevel;
	}
}
