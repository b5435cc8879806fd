package Slither;

import app.trig.RmsStorage;
import app.trig.ScoreBoard;
import app.trig.ScoreUploadScreen;
import app.trig.ScreenListener;
import app.trig.TextUtil;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet that switches between the menu, game and help canvases and owns the shared score board;
 * each switch stops the outgoing canvas thread before another is shown.
 */
public class slitherMIDlet extends MIDlet implements ScreenListener {

	private Display display;
	private MenuCanvas menuScreen;
	private GameCanvas2 gameScreen = null;
	private GameCanvas helpScreen = null;
	private ScoreBoard scoreBoard = null;
	
	private ScoreUploadScreen settingsScreen = null;
	private int pendingCount = 0;
	private int tickCount = 0;
	private Image settingsImage = null;
	private static final String settingsKey = "YOUR_GAME_ID";
	private static final String settingsSuffix = "00";
	private String playerName;
	private String playerKey;
	
	
	
	public String version = "";
	public int maxLevel = 0;

	public slitherMIDlet() {
		display = Display.getDisplay(this);
		try {
			// A failed read leaves both name and key empty rather than stopping construction.
			playerName = RmsStorage.loadName();
			playerKey = RmsStorage.loadKey();
		} catch (Exception e) {
			playerName = "";
			playerKey = "";
		}
		
		menuScreen = new MenuCanvas(this, 0, -1);
		
		scoreBoard = new ScoreBoard(3);
        scoreBoard.loadScores();
        
        // Levels unlock in groups of five: a stored top level of 12 gives maxLevel 2, and anything
        // below 5 gives 0.
        maxLevel = scoreBoard.topLevel() / 5;
        // getAppProperty may return null, in which case the concatenation appends the text "null".
        version += this.getAppProperty("MIDlet-Version");

	}

	public void startApp() {

		Displayable ccc = Display.getDisplay(this).getCurrent();
		
		// No current screen means a first start; otherwise this is a resume after pauseApp and the
		// previous screen is shown again.
		if(ccc == null)
		{
			gameScreen = new GameCanvas2(this, 3, scoreBoard.entries, scoreBoard.size);
			gameScreen.start();  //Display the start screen
			Display.getDisplay(this).setCurrent(gameScreen);
		}
		else
		{
			Display.getDisplay(this).setCurrent(ccc);
			if(helpScreen != null)
			{
				// The help canvas is only told to resume when its owner canvas is the one being
				// shown again.
				if(ccc == helpScreen.getOwnerCanvas())
				{
					helpScreen.clearStopped();
				}
			}
		}


	}//end startApp


	public void pauseApp() {
		if(helpScreen != null)
			helpScreen.onHidden();
	}//end pauseApp

	public void destroyApp(boolean arg0) {
		// Scores are written before the screens are torn down, so they are kept even if stopping a
		// canvas fails.
		scoreBoard.saveAll();
		//Make all objects null for garbage collection
		display = null;
		if(menuScreen != null)
			menuScreen.stopThread();
		menuScreen = null;
		if(helpScreen != null)
			helpScreen.endGame();
		helpScreen = null;
		if(gameScreen != null)
			gameScreen.stop();
		gameScreen = null;
	}//end destroyApp method

	
	void showMenu()
	{
		if(gameScreen != null)
		{
			gameScreen.stop();
			gameScreen = null;
		}
		
		if(menuScreen == null)
		{
			menuScreen = new MenuCanvas(this, 0, -1);
		}
		
		menuScreen.startThread();
		
		Display.getDisplay(this).setCurrent(menuScreen);
	}
	
	void showStartScreen()
	{
		if(menuScreen != null)
		{
			menuScreen.stopThread();
			menuScreen = null;
		}
		
		// Dropping the menu before collecting lets its memory be reclaimed before the larger game
		// canvas is allocated.
		System.gc();
		
		// With nothing unlocked there is nothing to choose, so play starts at level 1.
		if(maxLevel == 0)
		{ // no level unlocked yet: start directly
			helpScreen = new GameCanvas(this, 1);
			helpScreen.startGame();
			Display.getDisplay(this).setCurrent(helpScreen);
		}
		else
		{ // let the player choose among the unlocked levels
			menuScreen = new MenuCanvas(this, 1, maxLevel);
			menuScreen.startThread();
			Display.getDisplay(this).setCurrent(menuScreen);
		}

	}
	
	
	public void quit()
	{
		destroyApp( false );
		notifyDestroyed( );
	}
	
	public void showGameScreen()
	{
		// Mode 0 of GameCanvas2; startApp uses 3, the result screen 1 and name entry 2.
		gameScreen = new GameCanvas2(this, 0, scoreBoard.entries, scoreBoard.size);
		gameScreen.start();
		if(menuScreen != null)
			menuScreen.stopThread();
		Display.getDisplay(this).setCurrent(gameScreen);
	}
	
	
	public void returnToMenu()
	{

		if(gameScreen != null)
		{
			gameScreen.stop();
			gameScreen = null;
		}
		
		if(menuScreen == null)
		{
			menuScreen = new MenuCanvas(this, 0, -1);
		}
		
		menuScreen.startThread();
		
		Display.getDisplay(this).setCurrent(menuScreen);
		gameScreen = null;

	}
	
	
	public void restartMenu()
	{
		if(menuScreen != null)
			menuScreen.stopThread();
		menuScreen = new MenuCanvas(this, 0, -1);
		menuScreen.startThread();
		
		Display.getDisplay(this).setCurrent(menuScreen);
	}
	
	public void showHelpPage(int help_Page)
	{
		if(menuScreen != null)
			menuScreen.stopThread();
		menuScreen = null;
		System.gc();
		// Page 1 maps to level 1 and later pages to the first level of a five-level group: page 3
		// gives level 10.
		helpScreen = new GameCanvas(this, (help_Page==1 ? 1 : ((help_Page-1)*5)));
		helpScreen.startGame();
		Display.getDisplay(this).setCurrent(helpScreen);
	}
	
	/**
	 * Shows the settings screen with the player's name, key and best scores.
	 */
	void showSettings() {
		if (menuScreen != null)
			menuScreen.stopThread();
		try {
			settingsImage = Image.createImage("/Slither/settings_screen.png");
		} catch (Exception e) {
			// continue without background image
		}
		// The screen is built once and reused until onSettingsDone clears it, so later name or key
		// changes reach it only after that reset.
		if (settingsScreen == null) {
			settingsScreen = new ScoreUploadScreen(
				this, playerName, playerKey, settingsKey, settingsSuffix, settingsImage);
		}
		settingsScreen.startUpload(
			TextUtil.padNumber(scoreBoard.topScore(), 10),
			TextUtil.padNumber(scoreBoard.topLevel(), 4),
			TextUtil.padNumber(scoreBoard.getLevelCount(), 4),
			TextUtil.padNumber(scoreBoard.getCapacity(), 4));
		Display.getDisplay(this).setCurrent(settingsScreen);
	}

	/**
	 * Called when the player finishes the settings/name entry screen.
	 */
	public void onSettingsDone() {
		if (settingsScreen != null) {
			settingsScreen.stop();
		}
		settingsImage = null;
		// This dereference runs even when the null check above was false.
		playerName = settingsScreen.userName;
		playerKey = settingsScreen.userCode;
		try {
			RmsStorage.saveNameAndKey(playerName, playerKey);
		} catch (Exception e) {
			// ignore save errors
		}
		settingsScreen = null;
		// return to menu
		if (menuScreen == null) {
			menuScreen = new MenuCanvas(this, 0, -1);
		}
		menuScreen.startThread();
		Display.getDisplay(this).setCurrent(menuScreen);
	}

	public void recordScore(int score, int level)
	{
		// Only positive scores are stored, but the level still counts toward unlocking.
		if(score > 0)
		{
			scoreBoard.addScore(score, level);
			scoreBoard.saveAll();
		}
			
		// maxLevel only ever grows; a lower level never relocks groups.
		if((level / 5) > maxLevel)
		{
			maxLevel = level / 5;
		}
		// Dropping the finished help canvas lets the collection below reclaim it.
		helpScreen = null;
		System.gc();
	
		if(menuScreen == null)
			menuScreen = new MenuCanvas(this, 0, -1);
		
		menuScreen.startThread();
		Display.getDisplay(this).setCurrent(menuScreen);
	}
	
	void showResultScreen( )
	{
		if(menuScreen != null)
			menuScreen.stopThread();
		
		gameScreen = new GameCanvas2(this, 1, scoreBoard.entries, scoreBoard.size);
		gameScreen.start();
		
		Display.getDisplay(this).setCurrent(gameScreen);
		
	}
	
	public void onBack(int curScreen)
	{
		if(gameScreen != null)
		{
			gameScreen.stop();
			gameScreen = null;
		}
		
		if(menuScreen == null)
		{
			menuScreen = new MenuCanvas(this, 0, -1);
		}
		
		menuScreen.startThread();
		
		Display.getDisplay(this).setCurrent(menuScreen);
	}

	public void showNameEntry()
	{
		if(menuScreen != null)
			menuScreen.stopThread();
		
		gameScreen = new GameCanvas2(this, 2, scoreBoard.entries, scoreBoard.size);
		gameScreen.version = version;
		gameScreen.device = System.getProperty("microedition.platform");
		gameScreen.start();
		
		Display.getDisplay(this).setCurrent(gameScreen);
	}
	
	
	public void showNameScreen()
	{
		if(gameScreen != null)
		{
			gameScreen.stop();
			gameScreen = null;
		}
		
		if(menuScreen == null)
		{
			menuScreen = new MenuCanvas(this, 0, -1);
		}
		
		menuScreen.startThread();
		
		Display.getDisplay(this).setCurrent(menuScreen);
	}


	public void onKey(int keyCode)
	{
	}

}
