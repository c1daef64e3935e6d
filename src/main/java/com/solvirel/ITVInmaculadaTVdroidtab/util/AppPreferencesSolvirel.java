/*
 * Stores favourite channel ids as one string set in a private SharedPreferences file. setContext
 * must run first, because every other method reads the static preferences.
 */
package com.solvirel.ITVInmaculadaTVdroidtab.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

// The user's favourite channels, kept in SharedPreferences
public class AppPreferencesSolvirel {
	private static final String FAVORITES = "favorites";
	private static SharedPreferences preferences = null;

	public static void setContext(Context context) {
		preferences = context.getSharedPreferences("AppPreferencesSolvirel", Context.MODE_PRIVATE);
	}

	public static boolean isFavorite(String channelId) {
		return preferences.getStringSet(FAVORITES, new HashSet<String>()).contains(channelId);
	}

	public static void setFavorite(String channelId) {
		saveFavorite(channelId, true);
	}

	public static void delFavorite(String channelId) {
		saveFavorite(channelId, false);
	}

	/**
	 * Synchronized so that two workers saving at once cannot both read the old set and lose one
	 * change.
	 */
	private static synchronized void saveFavorite(String channelId, boolean isAdding) {
		// Works on a copy, since Android forbids changing the set that getStringSet returns.
		// Adding an id already there, or removing one that is absent, stores the set unchanged.
		Set<String> favorites = new HashSet<String>(preferences.getStringSet(FAVORITES, new HashSet<String>()));
		if (isAdding) {
			favorites.add(channelId);
		} else {
			favorites.remove(channelId);
		}
		// commit writes before returning, so a listing created afterwards reads the new set.
		preferences.edit().putStringSet(FAVORITES, favorites).commit();
	}
}
