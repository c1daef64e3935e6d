/*
 * Runs the login screen. In onCreate it binds AppPreferencesSolvirel to this context and builds
 * one MessagesHandlerManager. Each tap on the login button reads the e-mail, the password and the
 * device's ANDROID_ID, shows a progress dialog, and starts a UserLoginManager on a worker thread
 * with this screen, the handler and that dialog. An error alert ends the dialog first, and
 * successMessage does nothing on this screen.
 */
package com.solvirel.ITVInmaculadaTVdroidtab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;

import com.solvirel.ITVInmaculadaTVdroidtab.manager.MessagesHandlerManager;
import com.solvirel.ITVInmaculadaTVdroidtab.manager.UserLoginManager;
import com.solvirel.ITVInmaculadaTVdroidtab.util.AppPreferencesSolvirel;
import com.solvirel.ITVInmaculadaTVdroidtab.util.GlobalSettings;

// The app's start: the login screen
public class LaunchLoginActivity extends Activity implements IAsyncCommandHandler, IErrorHandler {
	private ProgressDialog initializingDialog = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		GlobalSettings.setScreenLevel(1);
		// This must run before any favourites call, since AppPreferencesSolvirel reads its static
		// preferences, which stay null until set; the channel listing relies on this screen having
		// set them.
		AppPreferencesSolvirel.setContext(this);
		final MessagesHandlerManager handler = new MessagesHandlerManager(this);
		findViewById(R.id.login).setOnClickListener(view -> {
			String email = ((EditText) findViewById(R.id.email)).getText().toString();
			String password = ((EditText) findViewById(R.id.password)).getText().toString();
			String udid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			// The dialog is shown before the thread starts, so the manager gets the very dialog
			// now on screen.
			initializingDialog = ProgressDialog.show(this, "", "Logging in...", true);
			new Thread(new UserLoginManager(this, handler, email, password, udid, initializingDialog)).start();
		});
	}

	public void showErrorDialog(String title, String message, String button, DialogInterface.OnClickListener listener, Activity activity) {
		dismissDialog();
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(button, listener).show();
	}

	/**
	 * Left empty, so a success answer changes nothing on this screen.
	 */
	public void successMessage(String cmdResponse) {
	}

	public void dismissDialog() {
		// Clearing the field makes a second call do nothing.
		if (initializingDialog != null) {
			initializingDialog.dismiss();
			initializingDialog = null;
		}
	}

	public void activityCleanup() {
		finish();
	}
}
