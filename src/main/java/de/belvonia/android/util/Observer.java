package de.belvonia.android.util;

public interface Observer {

	/*
	 * Wird bei einem beobachteten Ereignis abgearbeitet
	 */
	public void update(Observable observable, Object data);
	
}
