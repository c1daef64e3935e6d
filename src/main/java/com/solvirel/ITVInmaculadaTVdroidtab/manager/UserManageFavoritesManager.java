/*
 * Runnable that adds a channel to the locally stored favorites or removes it, then tells the
 * command handler to dismiss its dialog. The isAdding flag fixed at construction picks the branch,
 * and the channel's id is the key in both branches.
 */
package com.solvirel.ITVInmaculadaTVdroidtab.manager;

import android.app.ProgressDialog;
import android.util.Log;

import com.solvirel.ITVInmaculadaTVdroidtab.IAsyncCommandHandler;
import com.solvirel.ITVInmaculadaTVdroidtab.dao.UserSessionManager;
import com.solvirel.ITVInmaculadaTVdroidtab.dto.ChannelDTO;
import com.solvirel.ITVInmaculadaTVdroidtab.util.AppPreferencesSolvirel;

public class UserManageFavoritesManager implements Runnable {
	/**
	 * Receives the final dismissDialog call.
	 */
	private IAsyncCommandHandler commandHandler = null;
	private String sessionId = null;
	private ProgressDialog initializingDialog = null;
	private boolean isAdding = false;
	private ChannelDTO channel = null;
	
	/**
	 * channel must be non-null, because run reads its id in both branches.
	 */
	public UserManageFavoritesManager(IAsyncCommandHandler commandHandler, String sessionId, ProgressDialog initializingDialog, boolean isAdding, ChannelDTO channel) {
		this.commandHandler = commandHandler;
		this.sessionId = sessionId;
		this.initializingDialog = initializingDialog;
		this.isAdding = isAdding;
		this.channel = channel;
	}
	
	/**
	 * dismissDialog is called on whatever thread runs this Runnable, after either branch. An
	 * exception thrown by the preference calls skips it.
	 */
	public void run() {
		System.out.println("UserManageFavoritesManager::run(): Called for isAdding "+isAdding);
		
		// Make sure the session manager instance exists
		UserSessionManager.getInstance();
		// Now either add or delete the channel in the locally stored favorites
		if (isAdding) {
			// Proceed with Adding to Favorites
			Log.i("UserManageFavoritesManager::run()", " Proceeding with Adding to Favorites");

			AppPreferencesSolvirel.setFavorite(channel.getChannelId());

			Log.i("UserManageFavoritesManager::run()", " Exiting after Adding to Favorites...");
		} else {
			// Proceed with Removal from Favorites
			Log.i("UserManageFavoritesManager::run()", " Proceeding with Removal from Favorites");
			AppPreferencesSolvirel.delFavorite(channel.getChannelId());

			Log.i("UserManageFavoritesManager::run()", " Exiting after removing from Favorites...");
		}
		
		// Now dismiss the progress dialog
		commandHandler.dismissDialog();
	}
}
