package alarm.silksuite.net.textalarm;

/**
 * <p>
 * This enum is a simple abstraction of a global application tracker. It's
 * important to note that this application only uses a single Google Analytics
 * property and has just one tracker. If you need to have sending hits to
 * multiple properties, you'll want to add those properties to the tracker enum.
 * </p>
 * <p>
 * Example usage:
 * </p>
 * <code>((GlobalAppication) getApplication()).getTracker(Tracker.APP_TRACKER)</code>
 * 
 */
public enum Tracker {
	/**
	 * This is the only key. GlobalAppication caches one tracker per key, so a new constant would
	 * get its own tracker.
	 */
	APP_TRACKER; // Tracker used only in this app.
}
