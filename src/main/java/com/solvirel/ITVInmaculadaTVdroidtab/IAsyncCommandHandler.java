/*
 * Calls through which MessagesHandlerManager and worker managers reach a screen.
 */
package com.solvirel.ITVInmaculadaTVdroidtab;

public interface IAsyncCommandHandler {
	public void successMessage(String cmdResponse);

	public void dismissDialog();

	public void activityCleanup();
}
