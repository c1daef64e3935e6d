/*
 * Shows an error alert with one button, whose click goes to listener, on the given activity.
 */
package com.solvirel.ITVInmaculadaTVdroidtab;

import android.app.Activity;
import android.content.DialogInterface;

public interface IErrorHandler {
	public void showErrorDialog(String title, String message, String button, DialogInterface.OnClickListener listener, Activity activity);
}
