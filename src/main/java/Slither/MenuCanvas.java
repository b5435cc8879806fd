package Slither;

import app.trig.MenuCarousel;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuCanvas extends Canvas implements CommandListener, Runnable {

    private slitherMIDlet midlet;
    private MenuCarousel menu;
    private String versionTitle = "Dev Beta ";

    //The thread running the main loop.
    static final int FRAME_DELAY_MS = 100;
    private volatile Thread animThread = null;

    //Sprites
    private Image logoImage = null;
    private Image headImage = null;
    private Image tailImage = null;

    public int smallScreen = 0;

    public int levelMode = 0; //0=main screen, 1=level picker

    private Command exitCommand;
    private Command selectCommand;

    private int unlockedLevels = 0;

    //Screen Modes, main and level pick modes
    public static final int MODE_MENU   = 0;
    public static final int MODE_LEVELS = 1;

    //Double Buffering
    private Image backBuffer = null; //Off-screen image, used when set
    private Graphics bufferGraphics = null;
    private Graphics screenGraphics = null; //Keep screen graphics as well


    //Constructor
    public MenuCanvas(slitherMIDlet midlet, int levelMode, int unlockedLevels) {
        //save the Midlet
        this.midlet = midlet;
        this.levelMode = levelMode;
        this.unlockedLevels = unlockedLevels;

        // Use the small sprite set if the screen area is small
        if ((getWidth() < 100) && (getHeight() < 120)) {
            smallScreen = 1;
        } else {
            smallScreen = 0;
        }

        // The title adds the MIDlet-Version attribute from the application descriptor.
        versionTitle = versionTitle + midlet.getAppProperty("MIDlet-Version");

        //Create sprites
        try {
            logoImage = Image.createImage("/Slither/large_logo.png");
            if (smallScreen == 0) {
                headImage = Image.createImage("/Slither/large_head.png");
                tailImage = Image.createImage("/Slither/large_tail.png");
            }
        } catch (Exception e) {
        }

        //Create the menu
        int menuTop = this.getHeight() - logoImage.getHeight();
        if (getHeight() > 80) {
            menu = new MenuCarousel(0, menuTop, this.getWidth(), this.getHeight() - menuTop);
        } else {
            // No title on compact screen
            menu = new MenuCarousel(0, this.getHeight() - 22, this.getWidth(), 22);
        }

        if (this.levelMode != MODE_MENU) {
            // Listen for level pick commands
            menu.addItem("Exit",  0);
            menu.addItem("Level 1" , 1);
            // Level entries go in steps of five: unlockedLevels 2 adds "Level 5" and "Level 10"
            // with ids 2 and 3, after "Level 1" with id 1.
            for (int levelPos = 1; levelPos <= unlockedLevels; levelPos++) {
                menu.addItem("Level " + (levelPos * 5), levelPos + 1);
            }
            menu.selectedColor   = 0x333399;
            menu.firstVisible    = 0;
            // A value beyond the last item is passed on purpose; how it is handled is up to
            // MenuCarousel.
            menu.setSelected(999);
        } else {
            // Listen for main menu commands
            menu.addItem("Start",     1);
            menu.addItem("High scores", 2);
            menu.addItem("portal.example", 3);
            menu.addItem("Exit",      4);
            menu.addItem("About",     5);
            menu.addItem("Instructions", 6);
            menu.selectedColor = 0x55BB55;
            menu.firstVisible = 0;
            menu.setSelected(0); // Start at beginning
        }

        // Create the softkey commands
        exitCommand   = new Command("Exit", Command.EXIT, 2);
        selectCommand = new Command("Select", Command.OK, 1);

        // Add & listen for the commands
        addCommand(exitCommand);
        addCommand(selectCommand);
        setCommandListener(this);

        //Draw to an off-screen image if the device does not double buffer
        if (!isDoubleBuffered()) {
            backBuffer = Image.createImage(getWidth(), getHeight());
            bufferGraphics = backBuffer.getGraphics();
        }

    }

    public void paint(Graphics g) {

        if (backBuffer != null) {
            // Buffer drawing
            screenGraphics = g; // Save screen graphics for later
            g = bufferGraphics;
        }

        // Clear the context before drawing
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());

        int bottom = getHeight();
        if ((smallScreen == 0) && (headImage != null) && (tailImage != null)) {
            // Left and right side (only if room)
            int tempTop = bottom - headImage.getHeight();
            // When the screen is too short, the head image is pulled up to overlap the logo by 20
            // px, while the tail stops at the logo's bottom edge.
            if (tempTop < logoImage.getHeight()) {
                tempTop = logoImage.getHeight() - 20;
            }
            g.drawImage(headImage, getWidth() - headImage.getWidth(), tempTop, Graphics.LEFT | Graphics.TOP);

            tempTop = getHeight() - tailImage.getHeight();
            if (tempTop < logoImage.getHeight()) {
                tempTop = logoImage.getHeight();
            }
            g.drawImage(tailImage, 10, tempTop, Graphics.LEFT | Graphics.TOP);

            if (logoImage != null) {
                g.drawImage(logoImage, getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
            }
        } else {
            if (logoImage != null) {
                g.drawImage(logoImage, getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
            }
        }

        // Draw the menu
        menu.draw(g);

        // Show the back buffer, if there is one
        if (backBuffer != null) {
            // Buffer drawing
            screenGraphics.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);

        }
    }

    public void updateMenu() {
        menu.update();
    }

    protected void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);

        if (gameAction == Canvas.UP) {
            menu.previous();
        } else if (gameAction == Canvas.DOWN) {
            menu.next();
        } else if ((gameAction == Canvas.FIRE) || (gameAction == Canvas.LEFT) || (gameAction == Canvas.RIGHT)) {
            activateSelection();
        }
    }

    private void activateSelection() {
        // Take no notice of key events until we move on
        setCommandListener(null);

        if (levelMode == MODE_MENU) {
            // The switch uses the ids given to addItem, not the list position, so "About" (5) and
            // "Instructions" (6) lead to the calls shown here.
            switch (menu.getSelectedId()) {
                case 1:
                    midlet.showStartScreen();
                    break;
                case 2:
                    midlet.showHighScores();
                    break;
                case 3:
                    midlet.showSettings();
                    break;
                case 4:
                    midlet.quit();
                    break;
                case 5:
                    midlet.showAbout();
                    break;
                case 6:
                    midlet.showInstructions();
                    break;
            }
        } else {
            // Level picker screen
            if (menu.getSelectedId() == 0) {
                // Go back to the menu
                midlet.restartMenu();
            } else {
                // The selected id is passed on, so Level 1 is 1 and Level N*5 is N + 1.
                midlet.startPickedLevel(menu.getSelectedId());
            }

        }
    }

    protected void keyReleased(int keyCode) {
    }

    protected void keyRepeated(int keyCode) {
    }

    public void run() {

        // Thread loop
        Thread currentThread = Thread.currentThread();

        try {
            // The loop stops at the end of a frame once stopThread clears animThread or
            // startThread replaces it.
            while (currentThread == animThread) {

                // Update state
                long targetTime = System.currentTimeMillis();
                updateMenu();

                // Update screen
                if (isShown()) {
                    repaint();
                    serviceRepaints();
                }

                // Wait out the rest of the frame
                if (FRAME_DELAY_MS > 0) {
                    long duration = System.currentTimeMillis() - targetTime;
                    if (duration < FRAME_DELAY_MS) {
                        synchronized (this) {
                            // Waits out the rest of the 100 ms frame; a slow frame only yields.
                            wait(FRAME_DELAY_MS - duration);
                        }
                    } else {
                        Thread.yield();
                    }
                }
            }
        } catch (InterruptedException ie) {
        }

    }

    //Start animating the menu
    public synchronized void startThread() {
        animThread = new Thread(this);
        animThread.start();
        // Listen for commands again now we are going back
        setCommandListener(this);
    }

    public synchronized void stopThread() {
        animThread = null;
    }

    // Handle the softkey commands
    public void commandAction(Command c, Displayable d) {
        if (c == exitCommand) {
            // If on main screen the exit button will exit the midlet
            if (levelMode == MODE_MENU) {
                midlet.quit();
            } else {
                // but on level screen goes back to main menu
                midlet.restartMenu();
            }
        } else if (c == selectCommand) {
            // Select the current menu option
            this.activateSelection();
        }
    }
}
