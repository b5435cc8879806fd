package Slither;

import app.trig.FixedPointTrig;
import app.trig.ScreenListener;
import app.trig.TextUtil;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//The Canvas used for the actual gameplay.
//This Canvas uses its own Thread to handle moving the snake and collisions so the game runs smooth.
public class GameCanvas
        extends Canvas
        implements CommandListener, Runnable {

    private final static int FRAME_DELAY = 225; // milliseconds per frame

    // Strings shown on screen
    private final static String REQUIRED_TEXT = "Required Snake";
    private final static String LEVEL_LABEL = "Level ";
    private final static String SIZE_LABEL = "Size: ";
    private final static String READY_TEXT = "Get Ready!";
    private final static String PAUSED_TEXT = "Paused";
    private final static String QUIT_HINT = "1 = Quit";
    private final static String COMPLETE_TEXT = "Complete!";
    private final static String BAD_PICKUPS_LABEL = "Bad Pickups: ";
    private final static String SUB_TOTAL_LABEL = "Sub Total: ";
    private final static String SCORE_LABEL = "Score: ";
    private final static String GAME_OVER_TEXT = "Game Over!";

//Layout & General
    private volatile Thread gameThread = null; //The thread running the main loop.
    private volatile boolean stopped = false; //Is the game stopped?
    private boolean started = false;       //Has it been started yet?

    private Snake snake = null;            //The snake.

    private Particles items = null;        //The collectables

    private int viewWidth = getWidth();    //The width available for drawing
    private int viewHeight = getHeight();  //The height available for drawing
    private int originX = 0;               //Origin of the board, top left offset X
    private int originY = 0;               //Origin of the board, top left offset Y
    private int boardPixelWidth = 0;       //Size of the board in pixels
    private int boardPixelHeight = 0;      //Size of the board in pixels
    private int centerX = 0;               //Center of the board in pixels
    private int centerY = 0;               //Center of the board in pixels
    private int cellSize = 7;              //Size of a board cell in pixels
    private int cols = 0;                  //Number of board columns
    private int rows = 0;                  //Number of board rows

    private int[][] occupancy;              //Grid to detect location of snake, other
    private int[][] itemMap;                //Grid to detect location of collectables
    private int[][] cellMap;               //Grid of the tiles that make structures

    private boolean crashed = false;       //Did the snake hit something last move?

//Game state
    private static final int STATE_INTRO = 0;      //Let user read instructions
    private static final int STATE_PLAYING = 1;    //Normal game mode
    private static final int STATE_COMPLETE = 2;   //Reached target length, shrink snake
    private static final int STATE_GAME_OVER = 3;  //Hit something, shrink snake & end
    private static final int STATE_PAUSED = 4;     //The game is paused by the player

    private int state = STATE_INTRO;
    private int pausedState = STATE_PLAYING; //State to go back to when the pause ends
    private int stateTicks = 0;            //Timer for steaps in each state

//Level & score state
    private int targetLength;              //Size the snake must be to finish the level
    private int level = 1;                 //Current level
    private int totalScore = 0;            //Total score over all levels
    private int levelScore = 0;            //Points earned during level
    private int pointsPerCell = 1;         //Score per drawn cell at shrink time
    private int badPickups = 0;            //Count of "bad" items eaten this level

    private int pendingShrink = 0;         //Segments to remove as score during shrink

//Parent screen
    private ScreenListener listener;       //Parent screen to report finsihed scores to.

//Drawing images
    private Image backgroundImage = null;  //Image to tile for the background
    private Image[] spriteImages = new Image[16]; //Structure tile images
    public int spriteSet = 0;              //Sprite set to use

//Softkey commands
    private Command pauseCommand;          //Pause the game
    private Command resumeCommand;         //Unpause the game

//Double Buffering
    private Image bufferImage = null;      //Off-screen image, used when set
    private Graphics bufferGraphics = null;
    private Graphics screenGraphics = null; //Keep screen graphics as well

    //Screen Modes, normal and compact for small screens
    public static final int MODE_NORMAL  = 0;
    public static final int MODE_COMPACT = 1;

    //A message to display if needed
    private String message = "";

    //Constructor, creates a GameCanvas based on current screen height
    public GameCanvas(ScreenListener listener, int level) {

        this.listener = listener;         //save the listener

        // Create the softkey commands
        pauseCommand = new Command("Pause", Command.SCREEN, 1);
        resumeCommand = new Command("Resume", Command.SCREEN, 1);

        // Add the commands to this Canvas
        addCommand(pauseCommand);
        setCommandListener(this);         //This canvas will handle the commands

        // Use the small sprite set if the screen area is small
        if ((getWidth() < 100) && (getHeight() < 100)) {
            spriteSet = MODE_COMPACT;
            cellSize = 5;
        } else {
            spriteSet = MODE_NORMAL;
            cellSize = 7;
        }

        // Limit the game area and centre it horizontally
        if (viewWidth > 176) {
            viewWidth = 176;
        }
        if (viewHeight > 200) {
            viewHeight = 200;
        }

        // Whole cells only: a 176 px view with cellSize 7 gives 176 / 7 * 7 = 175, so the board
        // never ends in a partial cell.
        boardPixelWidth = viewWidth / cellSize * cellSize;
        boardPixelHeight = viewHeight / cellSize * cellSize;
        // The board is centred on the full canvas width, while its size comes from the capped
        // viewWidth; any width beyond 176 becomes equal side margins.
        originX = (getWidth() - boardPixelWidth) / 2;
        originY = 0; //Top of screen
        centerX = originX + boardPixelWidth / 2;
        centerY = originY + boardPixelHeight / 2;

        // Create the graphics objects, based on image files
        try {
            // spriteSet 1 (compact) loads sheet "a" and spriteSet 0 loads sheet "b"; cellSize must
            // match the tile size of the sheet chosen.
            Image spritesImage = Image.createImage("/Slither/sprites_" + (spriteSet == MODE_COMPACT ? "a" : "b") + ".png");

            // Cut up the sprite sheet into cellSize x cellSize regions
            int imageX = 3 * cellSize;
            int imageY = 0;
            // Only 15 tiles are cut, for structure codes 1..15; spriteImages[15] stays null, and
            // paint reads spriteImages[code - 1].
            for (int i = 0; i < 15; i++) {
                spriteImages[i] = Image.createImage(cellSize, cellSize);
                Graphics g = spriteImages[i].getGraphics();
                // Drawing the sheet at a negative offset into a cellSize image copies just one
                // tile, because the small image clips the rest.
                g.drawImage(spritesImage, 0 - imageX, 0 - imageY, Graphics.TOP | Graphics.LEFT);
                imageY += cellSize;
                if (i == 5 || i == 9) {
                    imageX += cellSize;
                    imageY = 0;
                }
            }

            // Release temporary images
            spritesImage = null;

        } catch (Exception e) {
        }

        // Create the snake
        snake = new Snake(2, originX, originY, boardPixelWidth, boardPixelHeight, spriteSet);
        // The snake starts moving down one cell per frame. dx stays at its initial value here.
        snake.dy = snake.cellSize;

        // Map to keep track of board squares and collectables in use
        cols = boardPixelWidth / cellSize;
        rows = boardPixelHeight / cellSize;
        items = new Particles(cols, rows, cellSize, spriteSet);


        //Use a background image
        if (System.getProperty("microedition.platform") == null ||
            "T610".equals(System.getProperty("microedition.platform")) ||
            "Z600".equals(System.getProperty("microedition.platform"))) {
            //No background image on these platforms
        }else{
                    try {
                        backgroundImage = Image.createImage("/Slither/game_background.png");
                    } catch (Exception e) {
                    }
        }

        //Draw to an off-screen image if the device does not double buffer
        if (!isDoubleBuffered()) {
            bufferImage = Image.createImage(getWidth(), getHeight());
            bufferGraphics = bufferImage.getGraphics();
        }

        // Reset snake, create obstacles, calculate targetLength and set to STATE_INTRO
        this.level = level;
        startLevel(this.level);

    }

    //Reset for next level.
    public void startLevel(int level) {
        // Need a garbage collection now
        System.gc();

        // Map to keep track of board squares and collectables in use
        occupancy = new int[cols + 1][rows + 1];
        itemMap = new int[cols + 1][rows + 1];
        cellMap = new int[cols + 1][rows + 1];

        //Create sprite placement map
        if (level >= 3) {

            // Block area used for placement and spacing
            int blockWidth = 3;
            int blockHeight = 3;

            // Number of blocks to place, more on larger screens
            int blocks = level / 2;
            if (viewWidth > 150 && viewHeight > 150) {
                blocks += 2;
            }

            // Maximum tries to find free space on board before giving up and moving on
            int maxTries = 10;

            // Place blocks on board
            int blockX = -1;
            int blockY = -1;
            for (int i = 0; i < blocks; i++) {

                // Try a few random spots that are clear of other blocks
                boolean tooClose = true;
                // Up to maxTries random spots are tried per block; if none is clear, that block is
                // skipped rather than forced in.
                for (int i2 = 0; (i2 < maxTries) && (tooClose == true); i2++) {

                    // Random position for block on board, away from the edge
                    blockX = FixedPointTrig.randomBelow(cols - blockWidth - 1) + 2;
                    blockY = FixedPointTrig.randomBelow(rows - blockHeight - 1) + 2;

                    // Make sure you don't touch another block
                    tooClose = false;
                    // The 5x5 window around the centre is checked against cellMap == 1. Only the
                    // top end of a vertical bar is ever stored as 1 before the tile pass, so other
                    // cells of nearby bars are not seen here.
                    for (int y = (0 - (blockHeight - 1)); y < blockHeight; y++) {
                        for (int x = (0 - (blockWidth - 1)); x < blockWidth; x++) {
                            if (((blockX + x) > 0) && ((blockX + x) < cols) &&
                                    ((blockY + y) > 0) && ((blockY + y) < rows) &&
                                    (cellMap[blockX + x][blockY + y] == 1)) {
                                tooClose = true;
                            }
                        }
                    }
                    if (!tooClose) {
                        // Pushing i2 to maxTries ends the retry loop early; tooClose is already
                        // false, so the outer check still places the block.
                        i2 = maxTries; // This block is ok to place
                    }
                }

                // if a free spot was found, place the block
                if (tooClose == false) {
                    // Placement codes reuse tile numbers (1..6) so the tile pass below can tell
                    // neighbours apart. Any non-zero value counts as occupied.
                    if (FixedPointTrig.randomBelow(2) == 0) {
                        // Vertical bar of three cells
                        cellMap[blockX][blockY] = 2; // Centre
                        cellMap[blockX][blockY - 1] = 1; // Above
                        cellMap[blockX][blockY + 1] = 3; // Below
                    } else {
                        // Horizontal bar of three cells
                        cellMap[blockX][blockY] = 5; // Centre
                        cellMap[blockX - 1][blockY] = 4; // Left
                        cellMap[blockX + 1][blockY] = 6; // Right
                    }
                }
            }

            // Loop thru and select tiles by their occupied neighbours
            //   1  End, neighbour below
            //   2  Neighbours above and below
            //   3  End, neighbour above
            //   4  End, neighbour to the right
            //   5  Neighbours left and right
            //   6  End, neighbour to the left
            //   7  Corner, above and left
            //   8  Corner, above and right
            //   9  Corner, below and right
            //  10  Corner, below and left
            //  11  T, below, left and right
            //  12  T, above, below and left
            //  13  T, above, left and right
            //  14  T, above, below and right
            //  15  Cross
            for (int y = 0; y < rows; y++) {
                for (int x = 0; x < cols; x++) {
                    if (cellMap[x][y] != 0) {
                        // Reads at y-1, y+1, x-1 and x+1 rely on structure cells never sitting on
                        // row or column 0 and never touching the last index, because of the
                        // placement margins.
                        if (cellMap[x][y - 1] != 0) {
                            if (cellMap[x][y + 1] != 0) {
                                if (cellMap[x - 1][y] != 0) {
                                    if (cellMap[x + 1][y] != 0) {
                                        cellMap[x][y] = 15;
                                    } else {
                                        cellMap[x][y] = 12;
                                    }
                                } else {
                                    if (cellMap[x + 1][y] != 0) {
                                        cellMap[x][y] = 14;
                                    } else {
                                        cellMap[x][y] = 2;
                                    }
                                }
                            } else {
                                if (cellMap[x - 1][y] != 0) {
                                    if (cellMap[x + 1][y] != 0) {
                                        cellMap[x][y] = 13;
                                    } else {
                                        cellMap[x][y] = 7;
                                    }
                                } else {
                                    if (cellMap[x + 1][y] != 0) {
                                        cellMap[x][y] = 8;
                                    } else {
                                        cellMap[x][y] = 3;
                                    }
                                }
                            }
                        } else {
                            if (cellMap[x][y + 1] != 0) {
                                if (cellMap[x - 1][y] != 0) {
                                    if (cellMap[x + 1][y] != 0) {
                                        cellMap[x][y] = 11;
                                    } else {
                                        cellMap[x][y] = 10;
                                    }
                                } else {
                                    if (cellMap[x + 1][y] != 0) {
                                        cellMap[x][y] = 9;
                                    } else {
                                        cellMap[x][y] = 1;
                                    }
                                }
                            } else {
                                if (cellMap[x - 1][y] != 0) {
                                    if (cellMap[x + 1][y] != 0) {
                                        cellMap[x][y] = 5;
                                    } else {
                                        cellMap[x][y] = 6;
                                    }
                                } else {
                                    if (cellMap[x + 1][y] != 0) {
                                        cellMap[x][y] = 4;
                                    } else {
                                        // A cell with no neighbours is cleared, so a lone
                                        // structure cell is never drawn.
                                        cellMap[x][y] = 0;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Calculate the level target length, at most five sixths of the free cells
        int maxTarget = 0;
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                if (cellMap[x][y] == 0) {
                    maxTarget++;
                }
            }
        }
        // Example: 600 free cells give maxTarget 600 * 5 / 6 = 500.
        maxTarget = maxTarget * 5 / 6;

        if (level < 20) {
            // For level < 20 the divisor 20 - level is at least 1. Example: level 5 with maxTarget
            // 500 gives 10 + 10 + 500 / 15 = 53.
            targetLength = 10 + level * 2 + (maxTarget / (20 - level));

        } else {
            targetLength = maxTarget;
        }
        if (targetLength > maxTarget) {
            targetLength = maxTarget;
        }

        // Points per time it has to be dropped when shrinking
        pointsPerCell = 700 / (cols * rows);

        // Clear the score for this level
        badPickups = 0;
        levelScore = 0;

        // Show the level intro
        state = STATE_INTRO;

    }

//--------------------------------------------------
//  Paint the current world
//--------------------------------------------------
    public void paint(Graphics g2) {

// Utilize image buffer or direct rendering
        Graphics g;
        if (bufferImage != null) {
            // Buffer drawing
            screenGraphics = g2; // Save screen graphics for later
            g = bufferGraphics;
        } else {
            // Double buffer drawing or non-double buffered hardware
            g = g2;
        }

        //Clipping region for the game area
        g.setClip(originX, originY, boardPixelWidth + 1, boardPixelHeight + 1);

        // Clear & draw buffer image with grey background, or with background image
        if (backgroundImage == null) {
            g.setColor(0xc0c0c0);
            g.fillRect(0, 0, getWidth(), getHeight());
        } else {
            if (spriteSet == MODE_COMPACT) {
                // Draw the background image centred on a compact screen
                g.drawImage(backgroundImage, centerX, 0, Graphics.TOP | Graphics.HCENTER);
            } else {
                // Draw tiled background image across full screen
                g.drawImage(backgroundImage, centerX - backgroundImage.getWidth(), originY, Graphics.TOP | Graphics.LEFT);
                g.drawImage(backgroundImage, centerX, originY, Graphics.TOP | Graphics.LEFT);
                // The second row of background tiles assumes images 100 px tall, placed at a fixed
                // offset of 100.
                g.drawImage(backgroundImage, centerX - backgroundImage.getWidth(), originY + 100, Graphics.TOP | Graphics.LEFT);
                g.drawImage(backgroundImage, centerX, originY + 100, Graphics.TOP | Graphics.LEFT);
            }
        }

        // What to draw depends on _state
        switch (state) {

            // Playing, game over and complete share board drawing; the complete and game over
            // blocks only add text on top.
            case STATE_PLAYING:
            //fall through
            case STATE_GAME_OVER:
            //fall through
            case STATE_COMPLETE:

            // Draw the collectables
            if (items != null) {
                items.draw(g, originX, originY, itemMap);
            }

            // Draw the snake
            if (snake != null) {
                snake.render(g);
            }

            // Draw the structures
            for (int x = 0; x < cols; x++) {
                for (int y = 0; y < rows; y++) {
                    if (cellMap[x][y] != 0) {
                        // Structure codes 1..15 map to spriteImages[0..14]. Structures are drawn
                        // after the snake and collectables, so they cover them.
                        g.drawImage(spriteImages[cellMap[x][y] - 1], originX + x * cellSize, originY + y * cellSize, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }

            // Draw end of level info
            if (state == STATE_COMPLETE) {
                // Draw complete message
                g.setColor(0x553300); // Dark brown text

                int yStart = originY + 2; // Top text offset
                int yDelta = getHeight() / 4; // Spacing between lines
                if (yDelta > 30) {
                    yDelta = 30;
                }

                // Print the short info (level, score, goal lines above the snake)
                g.drawString(COMPLETE_TEXT, (centerX), (yStart), Graphics.TOP | Graphics.HCENTER);
                yStart = yStart + yDelta;
                if (badPickups > 0) {
                    g.drawString(BAD_PICKUPS_LABEL + badPickups, (centerX), (yStart), Graphics.TOP | Graphics.HCENTER);
                }
                yStart = yStart + yDelta;
                // The subtotal takes one pointsPerCell per bad pickup from levelScore, the same
                // sum later added to totalScore.
                g.drawString(SUB_TOTAL_LABEL + (levelScore - (badPickups * pointsPerCell)), (centerX), (yStart), Graphics.TOP | Graphics.HCENTER);
                g.drawString(SCORE_LABEL + (totalScore + levelScore), (centerX), (yStart + yDelta), Graphics.TOP | Graphics.HCENTER);

            }

            // Draw game over info
            if (state == STATE_GAME_OVER) {
                // Draw game over message
                g.setColor(0x553300); // Dark brown text

                int yStart = originY + 2; // Top text offset
                int yDelta = getHeight() / 4; // Spacing between lines
                if (yDelta > 30) {
                    yDelta = 30;
                }

                // Print the short info (level, score, goal lines above the snake)
                g.drawString(GAME_OVER_TEXT, (centerX), (yStart), Graphics.TOP | Graphics.HCENTER);
                yStart = yStart + yDelta;
                if (badPickups > 0) {
                    g.drawString(BAD_PICKUPS_LABEL + badPickups, (centerX), (yStart), Graphics.TOP | Graphics.HCENTER);
                }
                yStart = yStart + yDelta;
                g.drawString(SUB_TOTAL_LABEL + (levelScore - (badPickups * pointsPerCell)), (centerX), (yStart), Graphics.TOP | Graphics.HCENTER);
                g.drawString(SCORE_LABEL + (totalScore + levelScore), (centerX), (yStart + yDelta), Graphics.TOP | Graphics.HCENTER);
            }
            break;

            case STATE_PAUSED:
                // Draw paused message
                int borderColor = 0xff0000;
                int textColor = 0x000000;
                int backgroundColor = 0x000000;

                TextUtil.drawStyledString(g, LEVEL_LABEL + level, centerX, originY + 5, borderColor, textColor, backgroundColor);
                TextUtil.drawStyledString(g, PAUSED_TEXT, centerX, originY + 20, borderColor, textColor, backgroundColor);
                TextUtil.drawStyledString(g, QUIT_HINT, centerX, originY + boardPixelHeight - 15, borderColor, textColor, backgroundColor);

                break;

            // Show info on the level while readying
            default:
            //fall through
            case STATE_INTRO:

                // Draw the level intro text
                borderColor = 0xc0c0ff;
                textColor = 0x000000;
                backgroundColor = 0x000000;

                int y;
                // Example: a 208 px screen gives 208 / 5 = 41, capped to 25 below; an 80 px screen
                // gives 80 / 4 = 20.
                int yDelta = getHeight() / ((getHeight() > 80) ? 5 : 4); // Break screen into fifths or quarters, to ease drawing
                int yStart = originY + 2; // Top text offset

                // Draw text when at intro stage
                if (yDelta > 25) {
                    yDelta = 25;
                }
                TextUtil.drawStyledString(g, LEVEL_LABEL + level, centerX, yStart, borderColor, textColor, backgroundColor);
                y = yStart + yDelta;
                TextUtil.drawStyledString(g, REQUIRED_TEXT, centerX, y, borderColor, textColor, backgroundColor);
                y = y + yDelta;
                TextUtil.drawStyledString(g, SIZE_LABEL + targetLength, centerX, y, borderColor, textColor, backgroundColor);
                y = y + yDelta;
                // On short screens there is no room for the fourth line, so "Get Ready!" is left
                // out.
                if (getHeight() > 80) {
                    TextUtil.drawStyledString(g, READY_TEXT, centerX, y, borderColor, textColor, backgroundColor);
                }

                break;
        }

        // Draw the game area rectangle
        g.setColor(0x000000);
        g.drawRect(originX, originY, boardPixelWidth, boardPixelHeight);

        // Copy the back buffer to the screen, if there is one
        if (bufferImage != null) {
            screenGraphics.drawImage(bufferImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

//--------------------------------------------------
//  Handle key pressed.
//--------------------------------------------------
    protected void keyPressed(int keyCode) {

        int gameAction = getGameAction(keyCode);

        // What to do depends on state
        switch (state) {

            // If playing game, move the player
            case STATE_PLAYING:

                steerSnake(gameAction);

                // Steering runs first, so a 0 press that also maps to a game action both turns the
                // snake and pauses.
                if (keyCode == Canvas.KEY_NUM0) {
                    setPaused(true);
                }

                break;

            // Pause the game
            case STATE_PAUSED:

                // Quit the game if 1 selected
                if (keyCode == KEY_NUM1) {
                    // Quitting from pause goes through the game over shrink and scoring instead of
                    // leaving at once.
                    state = STATE_GAME_OVER;
                    pendingShrink = snake.segmentCount;

                    // Resume the game
                } else {
                    // Any key other than 1 resumes play.
                    setPaused(false);
                }

                break;

            // Ignore a keypress quickly after the game is over
            default:

                // Keys are ignored for the first 5 ticks of a state. After that a key sets
                // stateTicks high, so the next update's "> 15" or "> 30" wait ends at once.
                if (stateTicks > 5) {
                    stateTicks = 10000; // Move on but ignore keypress
                }

                break;
        }
    }

    private synchronized void steerSnake(int gameAction) {

        // Handle arrow press, Left-2, Right-5, Up-1, Down-6,
        switch (gameAction) {
            case Canvas.LEFT:
                // A turn onto the exact reverse of the current heading, or of the last move, is
                // refused, so the head cannot run back into its own neck.
                if (snake.dx != snake.cellSize && snake.direction != snake.DIR_RIGHT) {
                    snake.dx = -snake.cellSize;
                    snake.dy = 0;
                }

                break;

            case Canvas.RIGHT:
                if (snake.dx != -snake.cellSize && snake.direction != snake.DIR_LEFT) {
                    snake.dx = snake.cellSize;
                    snake.dy = 0;
                }

                break;

            case Canvas.UP:
                if (snake.dy != snake.cellSize && snake.direction != snake.DIR_DOWN) {
                    snake.dx = 0;
                    snake.dy = -snake.cellSize;
                }

                break;

            case Canvas.DOWN:
                if (snake.dy != -snake.cellSize && snake.direction != snake.DIR_UP) {
                    snake.dx = 0;
                    snake.dy = snake.cellSize;
                }

                break;
        }
    }

    protected void keyReleased(int keyCode) {
    }

    protected void keyRepeated(int keyCode) {
    }

    protected void pointerPressed(int x, int y) {

        // Use tap on touch screen to move left and right if traveling up or down
        if ((snake.direction == snake.DIR_UP) || (snake.direction == snake.DIR_DOWN)) {
            if (x < snake.headX) {
                steerSnake(Canvas.LEFT);
            } else if (x > (snake.headX + snake.cellSize)) {
                steerSnake(Canvas.RIGHT);
            }
        } // Use tap on touch screen to move up and down if traveling left or right
        else if ((snake.direction == snake.DIR_LEFT) || (snake.direction == snake.DIR_RIGHT)) {
            if (y < snake.headY) {
                steerSnake(Canvas.UP);
            } else if (y > (snake.headY + snake.cellSize)) {
                steerSnake(Canvas.DOWN);
            }
        }

    }

//--------------------------------------------------
//  Run the game
//--------------------------------------------------
    public void run() {

        Thread currentThread = Thread.currentThread();

        try {
            // The loop runs while this thread is still the current gameThread; endGame or a new
            // startGame clears or replaces the field, so the loop exits at the end of that frame.
            while (currentThread == gameThread) {

                // Update game only if game is not stopped.
                long targetTime = System.currentTimeMillis();
                if (!stopped) {

                    // Update state of game, only if screen is shown
                    if (isShown()) {

                        // Note that the game has been started
                        if (started == false) {
                            started = true;
                        }
                        updateGame();

                        // Screen hidden after the game was started
                    } else if (started == true) {
                        // hideNotify is empty, so when the screen is hidden after the game starts,
                        // updates just stop until it is shown again.
                        hideNotify();
                    }

                }

                // Update screen
                if (isShown()) {
                    repaint();
                    // serviceRepaints blocks until paint has finished, so game state is not
                    // changed again by this thread halfway through a draw.
                    serviceRepaints();
                }

                // Wait out the rest of the frame
                if (FRAME_DELAY > 0) {
                    long duration = System.currentTimeMillis() - targetTime;
                    if (duration < FRAME_DELAY) {
                        // Waiting on this object, not sleeping, keeps the frame at FRAME_DELAY ms
                        // including the update time. A slow frame only yields and does not wait.
                        synchronized (this) {
                            wait(FRAME_DELAY - duration);
                        }
                    } else {
                        Thread.yield();
                    }
                }
            }
        } catch (InterruptedException ie) {
            // Do nothing
        }

    }

//--------------------------------------------------
//  Update the current game state
//--------------------------------------------------
    private void updateGame() {

        // Don't update if stopped
        if (stopped == true) {
            return;
        }

        // Timer for current state
        stateTicks++;

        // What to do depends on state
        switch (state) {

            // Let the user study the map before starting
            case STATE_INTRO:

                if (stateTicks > 10) {
                    stateTicks = 0;
                    state = STATE_PLAYING;
                }

                break;

            // If playing game, update player position
            case STATE_PLAYING:

                if (snake != null) {

                    // Update the location of the snake, and note if a collision was detected
                    synchronized (this) {
                        crashed = snake.move(occupancy);
                    }

                    // See if the snake head hit an item
                    int mapX = (snake.headX - originX) / cellSize;
                    int mapY = (snake.headY - originY) / cellSize;

                    // Do crash processing
                    boolean isCrashed = ((crashed == true) && (stateTicks > 5));

                    // Do crash processing
                    if (isCrashed || (cellMap[mapX][mapY] != 0)) {

                        // Wait a while so user can see Game Over screen
                        stateTicks = 0;
                        state = STATE_GAME_OVER;

                        // Store the Game Over score to be shown
                        pendingShrink = snake.segmentCount;
                    }

                    // Each update add a collectable maybe
                    if (FixedPointTrig.randomBelow(30) < 7) {
                        // About 7 frames in 30 try to spawn an item; the head cell is passed to
                        // spawn.
                        items.spawn(itemMap, mapX, mapY);
                    }

                    // Perform local processing
                    switch (itemMap[mapX][mapY]) {

                        case 1:

                            // Halve the snake and count the bad pickup
                            snake.shrink(snake.segmentCount / 2, occupancy);
                            items.expire(mapX, mapY);
                            badPickups += 1;
                            break;

                        case 2:

                            // Grow the snake a bit
                            snake.grow(1);
                            items.expire(mapX, mapY);
                            break;

                        case 3:

                            // Grow the snake a bit
                            snake.grow(3);
                            items.expire(mapX, mapY);
                            break;

                        case 4:

                            // Grow the snake a bit
                            snake.grow(5);
                            items.expire(mapX, mapY);
                            break;

                        case 5:

                            // Shrink the snake by its length and count the bad pickup
                            snake.shrink((snake.segmentCount), occupancy);
                            items.expire(mapX, mapY);
                            badPickups += 1;
                            break;

                    }

                    // Check for level complete, change state
                    if (snake.segmentCount >= targetLength) {

                        // Time to shrink snake as score
                        state = STATE_COMPLETE;
                        stateTicks = 0;
                        snake.dx = 0;
                        snake.dy = 0;
                        // levelScore is reset here and rebuilt from the shrink below, so the level
                        // score comes only from the length cut off at the end.
                        pendingShrink = snake.segmentCount;
                        levelScore = 0;
                    }
                }

                break;

            case STATE_COMPLETE:

                // Keep cutting the snake until the length saved at completion reaches zero
                if (pendingShrink > 0) {
                    // End level animation
                    int shrinkAmount = 1 + (level / 5);
                    if (pendingShrink < shrinkAmount) {
                        shrinkAmount = pendingShrink;
                    }

                    snake.shrink((shrinkAmount), occupancy);

                    levelScore += pointsPerCell * shrinkAmount;
                    pendingShrink -= shrinkAmount;
                    stateTicks = 0;
                } else {
                    // stateTicks is zeroed on every shrink frame, so this 15-tick pause starts
                    // only once shrinking ends.
                    if (stateTicks > 15) {
                        // Start next level
                        totalScore += (levelScore - (badPickups * pointsPerCell));
                        stateTicks = 0;
                        level++;
                        startLevel(level); // New grid details, snake length
                        // startLevel leaves the snake and items alone, so they are reset here
                        // after the new maps exist.
                        snake.reset(2);
                        items.clear();
                    }
                }

                break;

            case STATE_GAME_OVER:

                // Keep cutting the snake until at zero length
                if (pendingShrink > 0) {
                    // End level animation
                    int shrinkAmount = 1 + (level / 5);
                    if (shrinkAmount > pendingShrink) {
                        shrinkAmount = pendingShrink;
                    }

                    snake.shrink((shrinkAmount), occupancy);

                    levelScore += pointsPerCell * shrinkAmount;
                    pendingShrink -= shrinkAmount;
                    stateTicks = 0;
                } else {
                    if (stateTicks > 30) {
                        // Message shows for a while, then report the score
                        totalScore += (levelScore - (badPickups * pointsPerCell));
                        // endGame clears gameThread, so the run loop stops after this frame and
                        // the score goes to the listener once.
                        endGame();
                    }
                }

                break;

        }

    }

//--------------------------------------------------
//  Start the game
//--------------------------------------------------
    public synchronized void startGame() {

        gameThread = new Thread(this);
        gameThread.start();

    }

//--------------------------------------------------
//  Stop the game
//--------------------------------------------------
    public synchronized void endGame() {

        gameThread = null;
        listener.recordScore(totalScore, level);

    }

//--------------------------------------------------
//  Handle command action
//--------------------------------------------------
    public void commandAction(Command c, Displayable d) {

        if (c == pauseCommand) {
            setPaused(true);
        } else if (c == resumeCommand) {
            setPaused(false);

        }

    }

    private void setPaused(boolean paused) {
        if (paused) {
            pausedState = state;
            state = STATE_PAUSED;

            // Remove pause command, replace with resume command
            removeCommand(pauseCommand);
            addCommand(resumeCommand);
            // The command listener is set again after each swap of commands.
            setCommandListener(this);
        } else {
            state = pausedState;

            // Remove resume commands, replace with pause
            removeCommand(resumeCommand);
            addCommand(pauseCommand);
            setCommandListener(this);
        }
    }

//--------------------------------------------------
//  Called when the game is no longer shown; nothing to do
//--------------------------------------------------
    public void hideNotify() {
    }

//--------------------------------------------------
//  Check if the game has been stopped
//--------------------------------------------------
    public synchronized boolean isStopped() {
        return stopped;
    }

//--------------------------------------------------
// CLEARS THE GAME STOPPED INDICATOR FLAG
//--------------------------------------------------
    public void clearStopped() {
        synchronized (this) {
            // onHidden sets stopped while the host has the MIDlet paused; this clears it on resume.
            stopped = false;
        }
    }

//--------------------------------------------------
// SETS THE GAME STOPPED INDICATOR FLAG WHILE THE HOST PAUSES THE MIDLET
//--------------------------------------------------
    public void onHidden() {
        synchronized (this) {
            stopped = true;
        }
    }

    public Canvas getOwnerCanvas() {
        return this;
    }
}
