package de.belvonia.android.util;

/**
 * Implementations keep the list of observers and deliver notifications through Observer.update.
 */
public interface Observable {

	/*
	 * Registriert einen neuen Beobachter
	 */
	public void registerObserver(Observer observer);
	
	/*
	 * Deregistriert einen bestehenden Beobachter
	 */
	public void unregisterObserver(Observer observer);
	
	/*
	 * Deregistriert alle Beobachter
	 */
	public void unregisterAll();
	
	/*
	 * Benachrichtigt alle Beobachter
	 */
	public void notifyObservers();
	
	/*
	 * Benachrichtigt alle Beobachter mit einem speziellen Objekt
	 */
	public void notifyObservers(Object data);
	
	/*
	 * Liefert die Anzahl aller Beobachter
	 */
	public int countObservers();
	
	/*
	 * Liefert den aktuellen Änderungsstatus zurück
	 */
	public boolean hasChanged();
	
}
