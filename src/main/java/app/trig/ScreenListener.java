package app.trig;

/**
 * Callbacks from the screens back to the controlling MIDlet.
 */
public interface ScreenListener {

	public abstract void onKey(int keyCode);
	
	public abstract void onBack(int curScreen);
	
	public abstract void recordScore(int score, int level);

	/** Called when the settings/name entry screen is completed. */
	public abstract void onSettingsDone();

}
