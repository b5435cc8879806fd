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
 * MIDlet that switches between the menu, game and info canvases and owns the shared score board;
 * each switch stops the outgoing canvas thread before another is shown.
 */
public class slitherMIDlet extends MIDlet implements ScreenListener {

	private Display display;
	private MenuCanvas menuScreen;
	private GameCanvas2 infoScreen = null;
	private GameCanvas gameScreen = null;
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
		
		menuScreen = new MenuCanvas(this, MenuCanvas.MODE_MENU, -1);
		
		scoreBoard = new ScoreBoard(3);
        scoreBoard.loadScores();
        
        // Levels unlock in groups of five: a stored top level of 12 gives maxLevel 2, and anything
        // below 5 gives 0.
        maxLevel = scoreBoard.topLevel() / 5;
        // getAppProperty may return null, in which case the concatenation appends the text "null".
        version += this.getAppProperty("MIDlet-Version");

	}

	public void startApp() {

		Displayable current = Display.getDisplay(this).getCurrent();
		
		// No current screen means a first start; otherwise this is a resume after pauseApp and the
		// previous screen is shown again.
		if(current == null)
		{
			infoScreen = new GameCanvas2(this, 3, scoreBoard.entries, scoreBoard.size);
			infoScreen.start();  //Display the start screen
			Display.getDisplay(this).setCurrent(infoScreen);
		}
		else
		{
			Display.getDisplay(this).setCurrent(current);
			if(gameScreen != null)
			{
				// The game canvas is only told to resume when its owner canvas is the one being
				// shown again.
				if(current == gameScreen.getOwnerCanvas())
				{
					gameScreen.clearStopped();
				}
			}
		}


	}//end startApp


	public void pauseApp() {
		if(gameScreen != null)
			gameScreen.onHidden();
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
		if(gameScreen != null)
			gameScreen.endGame();
		gameScreen = null;
		if(infoScreen != null)
			infoScreen.stop();
		infoScreen = null;
	}//end destroyApp method

	
	void showMenu()
	{
		if(infoScreen != null)
		{
			infoScreen.stop();
			infoScreen = null;
		}
		
		if(menuScreen == null)
		{
			menuScreen = new MenuCanvas(this, MenuCanvas.MODE_MENU, -1);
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
			gameScreen = new GameCanvas(this, 1);
			gameScreen.startGame();
			Display.getDisplay(this).setCurrent(gameScreen);
		}
		else
		{ // let the player choose among the unlocked levels
			menuScreen = new MenuCanvas(this, MenuCanvas.MODE_LEVELS, maxLevel);
			menuScreen.startThread();
			Display.getDisplay(this).setCurrent(menuScreen);
		}

	}
	
	
	public void quit()
	{
		destroyApp( false );
		notifyDestroyed( );
	}
	
	public void showInstructions()
	{
		// Mode 0 of GameCanvas2; startApp uses 3, the high scores 1 and About 2.
		infoScreen = new GameCanvas2(this, 0, scoreBoard.entries, scoreBoard.size);
		infoScreen.start();
		if(menuScreen != null)
			menuScreen.stopThread();
		Display.getDisplay(this).setCurrent(infoScreen);
	}
	
	
	public void returnToMenu()
	{

		if(infoScreen != null)
		{
			infoScreen.stop();
			infoScreen = null;
		}
		
		if(menuScreen == null)
		{
			menuScreen = new MenuCanvas(this, MenuCanvas.MODE_MENU, -1);
		}
		
		menuScreen.startThread();
		
		Display.getDisplay(this).setCurrent(menuScreen);
		infoScreen = null;

	}
	
	
	public void restartMenu()
	{
		if(menuScreen != null)
			menuScreen.stopThread();
		menuScreen = new MenuCanvas(this, MenuCanvas.MODE_MENU, -1);
		menuScreen.startThread();
		
		Display.getDisplay(this).setCurrent(menuScreen);
	}
	
	public void startPickedLevel(int levelId)
	{
		if(menuScreen != null)
			menuScreen.stopThread();
		menuScreen = null;
		System.gc();
		// Item 1 maps to level 1 and later items to the first level of a five-level group: item 3
		// gives level 10.
		gameScreen = new GameCanvas(this, (levelId==1 ? 1 : ((levelId-1)*5)));
		gameScreen.startGame();
		Display.getDisplay(this).setCurrent(gameScreen);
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
			menuScreen = new MenuCanvas(this, MenuCanvas.MODE_MENU, -1);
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
		// Dropping the finished game canvas lets the collection below reclaim it.
		gameScreen = null;
		System.gc();
	
		if(menuScreen == null)
			menuScreen = new MenuCanvas(this, MenuCanvas.MODE_MENU, -1);
		
		menuScreen.startThread();
		Display.getDisplay(this).setCurrent(menuScreen);
	}
	
	void showHighScores( )
	{
		if(menuScreen != null)
			menuScreen.stopThread();
		
		infoScreen = new GameCanvas2(this, 1, scoreBoard.entries, scoreBoard.size);
		infoScreen.start();
		
		Display.getDisplay(this).setCurrent(infoScreen);
		
	}
	
	public void onBack(int curScreen)
	{
		if(infoScreen != null)
		{
			infoScreen.stop();
			infoScreen = null;
		}
		
		if(menuScreen == null)
		{
			menuScreen = new MenuCanvas(this, MenuCanvas.MODE_MENU, -1);
		}
		
		menuScreen.startThread();
		
		Display.getDisplay(this).setCurrent(menuScreen);
	}

	public void showAbout()
	{
		if(menuScreen != null)
			menuScreen.stopThread();
		
		infoScreen = new GameCanvas2(this, 2, scoreBoard.entries, scoreBoard.size);
		infoScreen.version = version;
		infoScreen.device = System.getProperty("microedition.platform");
		infoScreen.start();
		
		Display.getDisplay(this).setCurrent(infoScreen);
	}
	
	
	public void closeAbout()
	{
		if(infoScreen != null)
		{
			infoScreen.stop();
			infoScreen = null;
		}
		
		if(menuScreen == null)
		{
			menuScreen = new MenuCanvas(this, MenuCanvas.MODE_MENU, -1);
		}
		
		menuScreen.startThread();
		
		Display.getDisplay(this).setCurrent(menuScreen);
	}


	public void onKey(int keyCode)
	{
	}

}
