/*
 * Shows the logged-in user's subscribed channels as a multiple-choice list, and lets the user log
 * out. Each row starts checked or not from the favourites stored in AppPreferencesSolvirel. Each
 * click starts a UserManageFavoritesManager on a worker thread behind a progress dialog. Logout
 * calls SolvirelClient.logoutUser on another thread and posts the answer through a
 * MessagesHandlerManager. The session id and channel list are read from GlobalSettings.getUser()
 * in onCreate, so that user, with its channel list, must be set before this screen starts.
 * initializingDialog holds whichever progress dialog is showing, and successMessage and
 * dismissDialog both clear it.
 */
package com.solvirel.ITVInmaculadaTVdroidtab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.solvirel.ITVInmaculadaTVdroidtab.dto.ChannelDTO;
import com.solvirel.ITVInmaculadaTVdroidtab.manager.LaunchNewActivityManager;
import com.solvirel.ITVInmaculadaTVdroidtab.manager.MessagesHandlerManager;
import com.solvirel.ITVInmaculadaTVdroidtab.manager.UserManageFavoritesManager;
import com.solvirel.ITVInmaculadaTVdroidtab.service_access_layer.SolvirelClient;
import com.solvirel.ITVInmaculadaTVdroidtab.util.AppPreferencesSolvirel;
import com.solvirel.ITVInmaculadaTVdroidtab.util.GlobalSettings;

import java.util.ArrayList;

// Lists the user's channels, a favourite checked; a click marks or unmarks one
public class ChannelListingScreenActivity extends Activity implements IAsyncCommandHandler, IErrorHandler {
	private ProgressDialog initializingDialog = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_listing);
		GlobalSettings.setScreenLevel(2);
		final String sessionId = GlobalSettings.getUser().getSessionId();
		// The same list backs the adapter and the click listener, so a row's position indexes the
		// channel that a click saves.
		final ArrayList<ChannelDTO> channels = GlobalSettings.getUser().getUserSubscribedChannels();
		final MessagesHandlerManager handler = new MessagesHandlerManager(this);

		final ListView channelList = findViewById(R.id.channels);
		channelList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		channelList.setAdapter(new ArrayAdapter<ChannelDTO>(this, android.R.layout.simple_list_item_multiple_choice, channels));
		// Checks are rebuilt from the stored favourites each time the screen is created, so a new
		// listing shows what was saved, not what an earlier screen showed.
		for (int i = 0; i < channels.size(); i++) {
			channelList.setItemChecked(i, AppPreferencesSolvirel.isFavorite(channels.get(i).getChannelId()));
		}
		channelList.setOnItemClickListener((parent, view, position, id) -> {
			// Each click replaces initializingDialog with a new progress dialog and hands that
			// dialog to the manager it starts.
			initializingDialog = ProgressDialog.show(this, "", "Saving favourites...", true);
			// In multiple-choice mode the ListView flips the row's check before calling this
			// listener, so isItemChecked gives the new state: a row that was unchecked yields
			// true, an add.
			boolean isAdding = channelList.isItemChecked(position);
			new Thread(new UserManageFavoritesManager(this, sessionId, initializingDialog, isAdding, channels.get(position))).start();
		});

		final Button logout = findViewById(R.id.logout);
		// loggingOut is global, so a listing created while a logout is still running starts with
		// its button off.
		logout.setEnabled(!GlobalSettings.isLoggingOut());
		logout.setOnClickListener(view -> {
			GlobalSettings.setLoggingOut(true);
			logout.setEnabled(false);
			initializingDialog = ProgressDialog.show(this, "", "Logging out...", true);
			new Thread(() -> {
				Bundle bundle = new Bundle();
				// The message always carries SUCCESS, whatever logoutUser returns; the response
				// text rides along under CMD_RESPONSE.
				bundle.putInt(MessagesHandlerManager.CMD_KEY, MessagesHandlerManager.SUCCESS);
				bundle.putString(MessagesHandlerManager.CMD_RESPONSE, SolvirelClient.logoutUser(sessionId));
				Message msg = new Message();
				msg.setData(bundle);
				// The worker touches no views; its result reaches the screen only as this message.
				handler.sendMessage(msg);
			}).start();
		});
	}

	public void showErrorDialog(String title, String message, String button, DialogInterface.OnClickListener listener, Activity activity) {
		// Ends any progress dialog first, then shows the alert on the given activity, which need
		// not be this one.
		dismissDialog();
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(button, listener).show();
	}

	// Logged out: back to the login screen
	public void successMessage(String cmdResponse) {
		// The showing dialog goes to the manager, then the field is cleared so a later
		// dismissDialog does not touch it again.
		new LaunchNewActivityManager(new Intent(this, LaunchLoginActivity.class), this, initializingDialog).run();
		initializingDialog = null;
	}

	// Called from the worker threads too
	public void dismissDialog() {
		// The dialog is copied and the field cleared before the dismiss is posted, so the posted
		// dismiss acts on the dialog that was showing even if a click replaces the field
		// meanwhile.
		final ProgressDialog dialog = initializingDialog;
		initializingDialog = null;
		if (dialog != null) {
			runOnUiThread(dialog::dismiss);
		}
	}

	public void activityCleanup() {
		finish();
	}
}
