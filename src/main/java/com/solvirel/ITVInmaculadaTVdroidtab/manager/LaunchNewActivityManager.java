/*
 * Runnable that closes an optional progress dialog, starts the given intent from the parent
 * activity, and then finishes or cleans up that parent depending on the global screen level.
 */
package com.solvirel.ITVInmaculadaTVdroidtab.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.solvirel.ITVInmaculadaTVdroidtab.IAsyncCommandHandler;
import com.solvirel.ITVInmaculadaTVdroidtab.util.GlobalSettings;

public class LaunchNewActivityManager implements Runnable {
	private Intent intent = null;
	private Activity parentActivity = null;
	private ProgressDialog initializingDialog = null;
	
	public LaunchNewActivityManager(Intent intent, Activity parentActivity, ProgressDialog initializingDialog) {
		this.intent = intent;
		this.parentActivity = parentActivity;
		this.initializingDialog = initializingDialog;
	}
	
	public void run() {
		if (initializingDialog != null) {
			initializingDialog.dismiss();
			initializingDialog = null;
		}
		// Proceed with opening the new activity
		int screenLevel = GlobalSettings.getScreenLevel();
		// Only the parent is checked, and the intent goes to startActivity as given. On level 3
		// the parent must implement IAsyncCommandHandler for the cast to succeed.
		if (parentActivity != null) {
			parentActivity.startActivity(intent);
			// On screen level 3 the parent is cleaned up instead of finished
			if (screenLevel == 3) {
				((IAsyncCommandHandler)parentActivity).activityCleanup();
			} else {
				// At any level other than 3 the parent is finished after the launch, so back
				// navigation does not return to it.
				parentActivity.finish();
			}
		}
	}
}
