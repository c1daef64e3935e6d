package com.solvirel.ITVInmaculadaTVdroidtab.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solvirel.ITVInmaculadaTVdroidtab.ChannelListingScreenActivity;
import com.solvirel.ITVInmaculadaTVdroidtab.dao.UserSessionManager;
import com.solvirel.ITVInmaculadaTVdroidtab.dto.ChannelDTO;
import com.solvirel.ITVInmaculadaTVdroidtab.dto.UserSession;
import com.solvirel.ITVInmaculadaTVdroidtab.util.GlobalSettings;

import java.util.ArrayList;

public class UserLoginManager implements Runnable {
	
	private Activity parentActivity = null;
	private Handler handler = null;
	private String email = null;
	private String password = null;
	private String deviceUDID = null;
	private ProgressDialog initializingDialog = null;

	//Constructor
	public UserLoginManager(Activity parentActivity, Handler handler, String email, String password, String deviceUDID, ProgressDialog initializingDialog) {
		this.parentActivity = parentActivity;
		this.handler = handler;
		this.email = email;
		this.password = password;
		this.initializingDialog = initializingDialog;
		this.deviceUDID = deviceUDID;
	}

	public String getDeviceUDID() {
		return deviceUDID;
	}

	public void setDeviceUDID(String deviceUDID) {
		this.deviceUDID = deviceUDID;
	}

	public void run() {
		
		Log.i("LaunchLoginActivity::run()", " Proceeding with login");
		UserSessionManager manager = UserSessionManager.getInstance(email, password, deviceUDID);
		UserSession user = manager.doUserLogin();
		ArrayList<ChannelDTO> channelList = manager.getUserSubscribedChannels(user);
		// Now set the list of user favorites in the UserSession object
		user.setUserSubscribedChannels(channelList);
		// Now store the UserSession object in global settings
		GlobalSettings.setUser(user);
		if (channelList != null) {
			// Allow Channel listing screen to logout the user
			// This flag will enable or disable the button on Channel listing screen
			GlobalSettings.setLoggingOut(false);

			// Launch Channel Listing Screen start here.
			// Start activity
			Intent intent = new Intent(parentActivity, ChannelListingScreenActivity.class);

			// Start new activity
			parentActivity.runOnUiThread(new LaunchChannelsDVRListingScreenActivityManager(parentActivity, initializingDialog, intent));

		} else {
			// Error encountered. Handle it as usual // Server error
			this.sendServerErrorToParentThreadHandler(GlobalSettings.getErrMessage());
		}
		System.out.println("LaunchLoginActivity::run(): Exiting after Auto Login...");
	}
		
	private void sendServerErrorToParentThreadHandler(String errMsg) {
		// An error encountered. Send it to parent thread handler
		Bundle bundle = new Bundle();
		bundle.putString(MessagesHandlerManager.ERR_KEY, errMsg);
		Message msg = new Message();
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
