/*
 * Runs a menu-driven score upload screen. A MenuCarousel offers five choices: view the stored user
 * and code, re-enter them with the number keys, upload the score, show help, or return. The state
 * field decides what paint draws and how keyPressed and commandAction react, and activate maps the
 * selected carousel id to a new state. startUpload stores the score data and starts a worker
 * thread that runs run, which calls update and repaints roughly every FRAME_MS milliseconds until
 * stop clears workerThread. The upload itself runs on a separate short-lived thread that builds a
 * key from the stored fields, sends it, and sets SUCCESS or ERROR from the reply.
 */
package app.trig;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScoreUploadScreen
        extends Canvas
        implements CommandListener, Runnable
{

    /**
     * Menu widget drawn only in STATE_MENU; activate interprets its item ids 1 to 5.
     */
    private MenuCarousel carousel;

    private static final Font LABEL_FONT = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL);

    /**
     * Target frame period for run; a frame that finishes sooner waits out the remainder, e.g. 30
     * ms of work leaves a 70 ms wait.
     */
    static final int FRAME_MS  = 100;
    // Thread data...
    //
    private volatile Thread  workerThread = null;
    // Back data...
    //
    private ScreenListener listener      = null;
    /**
     * The constructor reads this image's width, so a non-null image must be passed; paint draws it
     * only in STATE_MENU.
     */
    private Image          logo          = null; // The top logo
    /**
     * Exit hands control back to the listener from any state.
     */
    private Command        exitCommand   = null;
    /**
     * Select activates the current item in STATE_MENU and otherwise returns to the menu.
     */
    private Command        selectCommand = null;


    /**
     * Screen states that paint and keyPressed switch on; SENDING leaves only when the upload
     * thread sets SUCCESS or ERROR, or when Select is pressed.
     */
    static final int STATE_MENU =      0;
    static final int STATE_SETTINGS =  1;
    static final int STATE_INPUT =     2;
    static final int STATE_SENDING =   3;
    static final int STATE_HELP    =   4;
    static final int STATE_SUCCESS =   5;
    static final int STATE_ERROR   =   6;

    /**
     * Written both by UI callbacks and by the upload thread.
     */
    private int state = STATE_MENU;

    /**
     * Which input field receives typed digits in STATE_INPUT.
     */
    static final int FIELD_USER =      0;
    static final int FIELD_CODE =      1;

    private int  focusField = FIELD_USER;

    /**
     * Digits typed in STATE_INPUT; the upload parses them with Integer.valueOf, so they must be
     * non-empty and numeric to succeed.
     */
    public String userName = "";
    public String userCode = "";

    /**
     * Passed to RmsStorage.makeUploadKey together with the user data.
     */
    private String siteId = "";
    private String siteSuffix = "";

    /**
     * Filled by startUpload and sent in the upload key; they stay empty until startUpload is
     * called.
     */
    private String topScore = "";
    private String topLevel = "";
    private String capacity = "";
    private String levelCount = "";

    /**
     * When userName reaches MAX_DIGITS, focus moves to the code field, and padNumber pads both
     * values to these widths, e.g. user 42 becomes "00000042".
     */
    public static final int MAX_DIGITS =      8;
    public static final int MAX_CODE_DIGITS = 4;
    private int panelWidth, panelHeight, centerX, logoX, panelTop, textX, textY;

    /**
     * Holds upload progress, the server reply or an exception message; paint never draws it.
     */
    private String statusMessage ;


    /**
     * Created only when the platform does not double buffer the canvas; when it is null, paint
     * draws straight to the screen.
     */
    private Image backBuffer = null; // Off-screen image copied onto the screen after painting
    private Graphics bufferGraphics = null; // For double buffering
    private Graphics screenGraphics = null; // The real screen graphics while drawing off-screen

    // ----------------------------------------------------------
    /**
     * Constructor
     *
     * @param listener
     */
    public ScoreUploadScreen(
            ScreenListener listener,
            String userName,
            String userCode,
            String siteId,
            String siteSuffix,
            Image logoImage )
    {
        // Super...
        //
        super();

        // Initialize...
        //
        this.listener = listener;
        this.logo =     logoImage;

        this.userName = userName;
        this.userCode = userCode;

        this.siteId = siteId;
        this.siteSuffix =siteSuffix;

        // Adjust the geometry...
        //
        panelWidth =  96;
        // The panel is capped at 96x65 but shrinks to fit the canvas, e.g. an 80-pixel-wide canvas
        // gives panelWidth 80.
        panelHeight = 65;
        if (getWidth()  < panelWidth)  panelWidth = getWidth();
        if (getHeight() < panelHeight) panelHeight = getHeight();

        // Integer half of the canvas width, e.g. 176 gives 88.
        centerX = getWidth();
        centerX /= 2;

        // Left edge of the centred logo, also used as the carousel origin and the text margin so
        // that both line up with the logo; e.g. width 176 and logo 96 give 88 - 48 = 40.
        logoX = centerX - (this.logo.getWidth() / 2);
        panelTop = 34;

        textX =  logoX;
        textY = 0;

        // The carousel starts at panelTop 34, below the logo, and its height is panelHeight - 34,
        // e.g. 31 for a full 65-pixel panel.
        carousel = new MenuCarousel(logoX, panelTop, panelWidth, (panelHeight - panelTop) );

        // addItem selects each new item, so after these five calls the last one is selected;
        // setSelected(0) below resets the selection to the first item.
        carousel.addItem("View",  1);
        carousel.addItem("Change", 2);
        carousel.addItem("Upload", 3);
        carousel.addItem("Information", 4);
        carousel.addItem("Return", 5);

        carousel.dimColor = 0xe0b090;
        carousel.selectedColor = 0x502000;
        carousel.shadowColor =0x666633;

        // With showPrev off, the carousel draws only the selected item and the one after it.
        carousel.showPrev = false;
        carousel.setSelected(0);

        // Add commands/listeners...
        //
        exitCommand   = new Command("Exit",   Command.EXIT,   2);
        selectCommand = new Command("Select", Command.OK, 1);

        addCommand(exitCommand);
        addCommand(selectCommand);

        setCommandListener(this);

        // Check double buffering and only create buffer if
        // needed.
        if (!isDoubleBuffered())
        {
            // Back buffer is sized to the whole canvas so one drawImage copies the full frame.
            backBuffer = Image.createImage(getWidth(), getHeight());
            bufferGraphics = backBuffer.getGraphics();
        }


    }



    /**
     * Draws the current state's content, off-screen when a back buffer exists.
     */
    public void paint(Graphics graphics)
    {

        // Swap in the buffer's graphics so all drawing below goes off-screen; the real graphics
        // are kept for the final copy.
        if (backBuffer != null)
        {
            screenGraphics = graphics;
            graphics = bufferGraphics;
        }

        // The whole background is cleared every frame because nothing from earlier frames is kept.
        graphics.setColor(0xf7c4ac);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        // Draw the logo from this object's
        // image...
        if ( logo != null && state == STATE_MENU)
        {
            graphics.drawImage(logo, centerX, 0, Graphics.HCENTER | Graphics.TOP );
        }

        graphics.setFont(LABEL_FONT);


        // Text positions are offsets from textY, which is 0; centred messages use panelWidth/2 as
        // their x.
        switch (state){


            case STATE_MENU:
                carousel.draw(graphics);
                break;
            case STATE_SUCCESS:
                graphics.setColor(0x000000);
                graphics.drawString("Your highest score",panelWidth/2,textY+22,Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("has been uploaded!",panelWidth/2,textY+32,Graphics.HCENTER | Graphics.TOP);
                break;
            case STATE_ERROR:
                graphics.setColor(0x000000);
                graphics.drawString("There has been",panelWidth/2,textY+2,Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("an error while",panelWidth/2,textY+12,Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("uploading your",panelWidth/2,textY+22,Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("score.",panelWidth/2,textY+32,Graphics.HCENTER | Graphics.TOP);
                break;
            case STATE_INPUT:
                graphics.setColor(0x000000);
                graphics.drawString("Use the number", textX + 1, textY + 2, Graphics.LEFT | Graphics.TOP);
                graphics.drawString("keys to enter", textX + 1, textY + 11, Graphics.LEFT | Graphics.TOP);
                graphics.drawString("* to confirm", textX + 1, textY + 22, Graphics.LEFT | Graphics.TOP);

                // The focused field is drawn in white and the other in grey.
                if ( focusField == FIELD_USER )
                    graphics.setColor(0xffffff);
                else
                    graphics.setColor(0xbbbbbb);

                // Panels shorter than 55 pull both lines up, e.g. height 50 puts the user line at
                // y 32 instead of 43.
                graphics.drawString("User: " + this.userName, textX + 1, textY + (panelHeight < 55?32:43), Graphics.LEFT | Graphics.TOP);

                if ( focusField == FIELD_CODE )
                    graphics.setColor(0xffffff);
                else
                    graphics.setColor(0xbbbbbb);

                graphics.drawString("Code: " + this.userCode, textX + 1,textY + (panelHeight < 55?44:55), Graphics.LEFT | Graphics.TOP);

                break;

            case STATE_HELP:
                graphics.setColor(0x000000);
                graphics.drawString("For more info on", textX + 1, textY + 2, Graphics.LEFT | Graphics.TOP);
                graphics.drawString("our online high", textX + 1, textY + 11, Graphics.LEFT | Graphics.TOP);
                graphics.drawString("score system visit",textX + 1,textY + 20, Graphics.LEFT | Graphics.TOP);
                graphics.drawString("http://hs.example",textX + 1,textY + 32, Graphics.LEFT | Graphics.TOP);
                graphics.drawString("/highscore",textX + 1,textY + 40, Graphics.LEFT | Graphics.TOP);
                break;

            case STATE_SENDING:
                graphics.setColor(0x000000);
                graphics.drawString("Communicating",textX + 1,textY + 22, Graphics.LEFT | Graphics.TOP);
                graphics.drawString("with HS.example",textX + 1,textY + 32, Graphics.LEFT | Graphics.TOP);
              break;

            case STATE_SETTINGS:
                 graphics.setColor(0x000000);
                graphics.drawString("These are your", textX + 1, textY + 2, Graphics.LEFT | Graphics.TOP);
                graphics.drawString("current HS.example", textX + 1, textY + 11, Graphics.LEFT | Graphics.TOP);
                graphics.drawString("settings", textX + 1,textY + 22, Graphics.LEFT | Graphics.TOP);


                graphics.setColor(0xffffff);
                graphics.drawString("User: " + this.userName, textX + 1, textY + (panelHeight < 55?31:43), Graphics.LEFT | Graphics.TOP);
                graphics.drawString("Code: " + this.userCode, textX + 1, textY + (panelHeight < 55?43:55), Graphics.LEFT | Graphics.TOP);

                break;
        }
        // Copy the finished frame to the screen in one step.
        if ( backBuffer != null )
        {
            // Draw the buffer onto the actual canvas object,
            // using the screen graphics saved at the start of paint...
            screenGraphics.drawImage(backBuffer, 0, 0, Graphics.LEFT|Graphics.TOP);
        }
    }


    public void update()
    {
        // Advances the carousel's wick animation; run calls it once per frame.
        carousel.update();
    }



    protected void keyPressed(int keyCode)
    {
        // getGameAction maps device keys to UP, DOWN, FIRE and so on, while digits and '*'/'#' are
        // checked on the raw keyCode.
        int gameCode = getGameAction(keyCode);

        switch (state){

            case STATE_MENU:
                if ( gameCode == UP ){
                    carousel.previous();
                }else if ( gameCode == DOWN )
                {
                    carousel.next();
                }
                else if ( gameCode == FIRE || gameCode == LEFT || gameCode == RIGHT  || keyCode == 2 || keyCode == 5 )
                {
                    // FIRE, LEFT, RIGHT, or raw key codes 2 and 5 all activate the selected item.
                    activate();
                }
                break;
            // Settings and help are read-only views, so any key returns to the menu.
            case STATE_SETTINGS:
                // any key returns
                    state = STATE_MENU;
                break;
            case STATE_INPUT:

                // Logs each raw key code in input mode to standard output.
                System.out.println("Keycode = " + keyCode);

                // Digit keys arrive as their character codes, so appending (char) keyCode adds the
                // digit, e.g. key '7' appends "7".
                if ( keyCode >= '0' && keyCode <= '9' )
                {
                    if ( focusField == FIELD_USER ){
                        this.userName  += (char) keyCode;
                        // The eighth digit moves focus to the code field automatically; the code
                        // field then ignores digits past four.
                        if ( this.userName.length() == MAX_DIGITS )
                            focusField = FIELD_CODE;

                    }else {
                        if ( this.userCode.length() < MAX_CODE_DIGITS )
                            this.userCode += (char) keyCode;
                    }

                }else if ( keyCode == '*' )
                {
                    // The first '*' moves to the code field and the second returns to the menu,
                    // keeping the entered values.
                    if ( focusField == FIELD_USER )
                        focusField = FIELD_CODE;
                    else
                        state = STATE_MENU;
                } else if ( keyCode == '#')
                {
                    // '#' removes the last character of the focused field; a field of length one
                    // or zero becomes empty.
                    if ( focusField == FIELD_USER )
                    {
                        if (this.userName.length() > 1 )
                            this.userName = this.userName.substring(0, (this.userName.length()-1));
                        else
                            this.userName = "";

                    }
                    else
                    {
                        if ( this.userCode.length() > 1 )
                        this.userCode = this.userCode.substring(0, (this.userCode.length()-1));
                        else
                            this.userCode = "";
                    }
                }

                break;
            case STATE_HELP:
                // any key returns
                state = STATE_MENU;
                break;


            case STATE_SUCCESS:
            case STATE_ERROR:
                // After an upload result any key returns to the menu; setSelected clamps 5 to the
                // last index, 4, the Return item.
                carousel.setSelected(5);
                state = STATE_MENU;
                break;
            // Keys are ignored while sending; the upload thread changes the state.
            case STATE_SENDING:
                break;


        }



    }

    /**
     * Acts on the id of the selected carousel item, not on its index.
     */
    private void activate ()
    {
        switch (carousel.getSelectedId() )
        {
            case 1:
                state = STATE_SETTINGS;
                break;
            case 2:
                state = STATE_INPUT;
                // Change clears both fields so entry starts fresh in the user field.
                this.userName = "";
                this.userCode = "";
                focusField = FIELD_USER;
                break;
            case 3:
                // Set SENDING and force an immediate repaint so the sending message is on screen
                // before the request starts.
                state = STATE_SENDING;
                // do the send!
                this.repaint();
                this.serviceRepaints();
                // The request runs on its own thread, so the key or command callback returns
                // at once.
                new Thread() { public void run() {
                    // An empty user or code skips the request and goes straight to ERROR.
                    if ( userName.length()  >= 1 && userCode.length() >= 1 )
                    {
                        statusMessage = "User/Pass length okay";
                        try
                        {
                            // Generate a key from info passed in...
                            //
                            String key = "";
                            String platform = "Unknown";
                            // Uses the device's platform property, or "Unknown" when it is not
                            // defined.
                            if (System.getProperty("microedition.platform") != null)
                                platform = System.getProperty("microedition.platform");
                            // Integer.valueOf parses the typed digits and padNumber fixes their
                            // widths; a parse failure is caught below and ends in ERROR.
                            key = RmsStorage.makeUploadKey(siteId, siteSuffix, "", TextUtil.padNumber(Integer.valueOf(userName).intValue(), MAX_DIGITS), TextUtil.padNumber(Integer.valueOf(userCode).intValue(), MAX_CODE_DIGITS), topScore ,topLevel, capacity, levelCount );
                            // key is replaced by the server's reply text.
                            key = FixedPointTrig.httpGet(key, platform, FixedPointTrig.encodedUrl);
                            statusMessage = key;
                            // Only a reply of exactly "1000" counts as success.
                            if ( key.compareTo("1000") == 0 )
                                state = STATE_SUCCESS;
                            else
                                state = STATE_ERROR;
                        }catch ( Exception e )
                        {
                          // Any exception ends in ERROR, and its message is kept in statusMessage.
                          statusMessage = "Exception! " + e.getMessage();
                          state = STATE_ERROR;
                        }
                    }else
                        state = STATE_ERROR;
                }}.start();
                break;
            case 4:
                state = STATE_HELP; //help
                break;

            case 5:
                // Detach the command listener before handing control back so that no further
                // commands reach this screen.
                this.setCommandListener(null);
                listener.onSettingsDone();
            break;

        }
    }


    public void commandAction(Command command,
                              Displayable displayable)
    {
        if (command == exitCommand)
        {
            // Back button...
            //
            listener.onSettingsDone();
        }
        else if (command == selectCommand)
        {
            // Outside the menu, Select returns to it, even during SENDING, where the upload thread
            // may later overwrite the state.
            if ( this.state == STATE_MENU )
               activate();
            else
               state = STATE_MENU;

        }
    }

    /**
     * Key releases and repeats are ignored; only keyPressed acts.
     */
    protected void keyReleased(int keyCode){
    }

    protected void keyRepeated(int keyCode){
    }

    /**
     * Frame loop run by the worker thread that startUpload creates.
     */
    public void run(){
        final Thread  currentThread   = Thread.currentThread();
        try
        {
            // Each thread compares itself with the current field, so the loop ends when stop sets
            // it to null or a later startUpload replaces it.
            while (currentThread == workerThread)
            {
                // Get start time...
                //
                long elapsed = System.currentTimeMillis();
                // Update runs before the repaint so that the drawn frame shows the new wick
                // positions.
                update();


                // Draw screen to backbuffer and flush it...
                //
                if (isShown()) {
                    // serviceRepaints blocks until paint finishes, so the measured frame time
                    // includes drawing.
                    repaint();
                     serviceRepaints();
                }

                // Release some cycles... If we were under the
                // min frame milliseconds than sleep a while or
                // simply yield...
                //
                elapsed = System.currentTimeMillis() - elapsed;
                // Wait on this object's monitor for the rest of the frame; an over-budget frame
                // only yields before the next one.
                if (elapsed < FRAME_MS){
                    synchronized(this){
                        wait(FRAME_MS - elapsed);
                    }
                }
                else
                {
                    Thread.yield();
                }
            }
        }
        catch (InterruptedException e)
        {
            // Interrupted: leave the loop
        }
    }
    /**
     * Stores the score data for a later upload and starts the frame loop; the parameter order
     * (levelCount before capacity) differs from the order passed to makeUploadKey.
     */
    public synchronized void startUpload(String topScore, String topLevel, String levelCount, String capacity){
        this.topScore = topScore;
        this.topLevel = topLevel;
        this.capacity = capacity;
        this.levelCount = levelCount;
        workerThread = new Thread(this);
        workerThread.start();
    }

    /**
     * Clearing workerThread makes run's loop exit after its current frame, which can take up to
     * FRAME_MS.
     */
    public synchronized void stop()
    {
        // Give our worker thread a chance to exit gracefully
        //
        workerThread = null;
    }

}
