/*
 * Handler that turns messages from background workers into calls on its parent activity. A worker
 * puts an int command under CMD_KEY in the message's data bundle, with a response text under
 * CMD_RESPONSE or an error text under ERR_KEY. handleMessage reads the command and calls the
 * matching callback on the activity. That activity must implement both IAsyncCommandHandler and
 * IErrorHandler for the casts to succeed.
 */
package com.solvirel.ITVInmaculadaTVdroidtab.manager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solvirel.ITVInmaculadaTVdroidtab.IAsyncCommandHandler;
import com.solvirel.ITVInmaculadaTVdroidtab.IErrorHandler;

public class MessagesHandlerManager extends Handler {
	public static final String CMD_KEY = "CMD_MSG";
	public static final String CMD_RESPONSE = "CMD_RESPONSE";
	public static final String ERR_KEY = "error_msg";
	private Activity parentActivity;
	
	/**
	 * These are the command codes stored under CMD_KEY. ERROR also serves as the default when that
	 * key is absent.
	 */
	public static final int SUCCESS = 1;
	public static final int ERROR = -1;
	public static final int DISMISS = 2;
	public static final int CLEANUP = 3;
	
	public MessagesHandlerManager(Activity parentActivity) {
		this.parentActivity = parentActivity;
	}
	
	public void handleMessage(Message msg) {
		if (msg == null) {
			return;
		}
		Bundle bundle = msg.getData();
		if (bundle == null) {
			return;
		}
		
		// A missing CMD_KEY reads as ERROR, so a bundle holding only ERR_KEY reaches the error
		// branch; UserLoginManager sends exactly that. Any unknown code, such as 0, lands there
		// too.
		switch (bundle.getInt(CMD_KEY, ERROR)) {
			case SUCCESS:
				String cmdResponse = bundle.getString(CMD_RESPONSE);
				((IAsyncCommandHandler)parentActivity).successMessage(cmdResponse);
				break;
			case DISMISS:
				((IAsyncCommandHandler)parentActivity).dismissDialog();
				break;
			case CLEANUP:
				((IAsyncCommandHandler)parentActivity).activityCleanup();
				break;
			default:
				// an error!
				String error_msg = bundle.getString(ERR_KEY, "");
				Log.i("MessagesHandlerManager::handleMessage(): ", "ERR_KEY "+error_msg);
				((IErrorHandler)parentActivity).showErrorDialog("Error", error_msg, "OK", null, parentActivity);
				break;
		}
		
	}
}
