/*
 * Runnable that closes an optional progress dialog and then starts an activity from a parent
 * activity. UserLoginManager posts one through runOnUiThread, so both steps run on the UI thread.
 * The three fields are set once by a constructor or by getInstance, and run uses them in a fixed
 * order: the dialog first, then the launch. A constructor that leaves the parent or the intent
 * null gives an instance whose run only dismisses the dialog.
 */
package com.solvirel.ITVInmaculadaTVdroidtab.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

public class LaunchChannelsDVRListingScreenActivityManager implements Runnable {
	private Activity parentActivity = null;
	private ProgressDialog initializingDialog = null;
	private Intent intentActivity = null;

	public LaunchChannelsDVRListingScreenActivityManager(Activity parentActivity) {
		this.parentActivity = parentActivity;
		this.initializingDialog = null;
		this.intentActivity = null;
	}

	public LaunchChannelsDVRListingScreenActivityManager(Activity parentActivity, ProgressDialog initializingDialog) {
		this.parentActivity = parentActivity;
		this.initializingDialog = initializingDialog;
		this.intentActivity = null;
	}

	public LaunchChannelsDVRListingScreenActivityManager(ProgressDialog initializingDialog, Intent intentActivity) {
		this.parentActivity = null;
		this.intentActivity = intentActivity;
		this.initializingDialog = initializingDialog;
	}

	public LaunchChannelsDVRListingScreenActivityManager(Activity parentActivity, ProgressDialog initializingDialog, Intent intentActivity) {
		this.parentActivity = parentActivity;
		this.intentActivity = intentActivity;
		this.initializingDialog = initializingDialog;
	}

	public void run() {
		// Start new activity
		if (initializingDialog != null) {
			initializingDialog.dismiss();
			// Clearing the field makes a second run skip the dismiss call.
			initializingDialog = null;
		}
		// Both are needed. The two-argument constructors leave one of them null, so their
		// instances never launch anything.
		if (parentActivity != null && intentActivity != null) {
			// Proceed with opening the new activity
			parentActivity.startActivity(intentActivity);
		}
	}

	// Public instance retrieval method
	public static LaunchChannelsDVRListingScreenActivityManager getInstance(Activity parentActivity, ProgressDialog initializingDialog, Intent intentActivity) {
		// Builds a new object on every call rather than sharing one.
		return new LaunchChannelsDVRListingScreenActivityManager(parentActivity, initializingDialog, intentActivity);
	}
}
