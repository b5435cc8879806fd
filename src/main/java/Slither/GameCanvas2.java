package Slither;

import app.trig.ScoreBoard;
import app.trig.TextUtil;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas2 extends Canvas implements Runnable{
	
	//Modes of operation
	private final int MODE_HELP=0;
	private final int MODE_SCORES=1;
	private final int MODE_ABOUT=2;
	private final int MODE_TITLE=3;
	
	//Mode of operation
	public int mode=MODE_HELP;
	
	//Game data
	private slitherMIDlet midlet=null;
	
	//Frame rate to draw at
	private static final int FRAME_MS = 50;
	
	//Thread implementation
	private volatile Thread thread = null;
	 
	//Logo/Help/Startup image if applicable
	private Image logo = null;
	private int screenWidth, screenHeight;
	
	public int index = 0;
	public static final int DEFAULT_STATE = 0;
	public static final int ALT_STATE = 1;
	
	//Font info
	static final Font TITLE_FONT = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	static final Font TEXT_FONT  = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	
	private int pendingIndex = 0;
	
	//Buffer for double off-screen buffer mode
	private Image buffer = null;
	private Graphics bufferGraphics = null;
	private Graphics screenGraphics = null;
	
	//Used for scrolling the instructions screen
	private int scroll = 0;
	private int scrollStep = 0;
	private boolean scrolling = false;
	private int[] topXs = new int[3];
	private int[] topYs = new int[3];
	private int[] bottomXs = new int[3];
	private int[] bottomYs = new int[3];
	
	//Used for fading in the instructions
	//also used on high scores screen
	private int glow = 0;
	private int glowStep = 0x111111;
	private int glowMin = 0x000000;
	private int glowMax = 0xFFFFFF;
	private int glowDirection = 1;
	
	//Used for high score listings
	private Vector scores = null;
	private int[] rankColors = {0xffdd00,0xeebb00,0xdd9900};
	private int scoreCount = 0;
	
	//Ticker
	private int ticks = 0;
	
	//Version number
	public String version = "";
	
	//Phone Model
	public String device = "";
	
	//About screen background fade
	private int bgColor = 0;
	private int bgStart = 0;
	private int bgTarget = 0;
	private int bgStep = 0;
	
	public GameCanvas2 (slitherMIDlet midlet, int screenMode, Vector hiscores, int hiscoreCount){
		
		mode = screenMode;
		
		this.midlet = midlet;
		
		//Different initialisation code depending on the screen we are creating
		switch(mode){
			
			//Help/instructions for playing
			case MODE_HELP:
				//Starting off, scrolly is zero
				scroll = 0;
				try{ 
					//Load the instruction sheet
					logo  = Image.createImage( "/Slither/instructions.png" ); 
				} catch(IOException ioex){
					logo = null;
				}
				//Intitialise screen effect points
				topXs[0] = getWidth()-5;
				topXs[1] = getWidth()-3;
				topXs[2] = getWidth()-1;
				topYs[0] = 3;
				topYs[1] = 1;
				topYs[2] = 3;
				bottomXs[0] = getWidth()-5;
				bottomXs[1] = getWidth()-3;
				bottomXs[2] = getWidth()-1;
				bottomYs[0] = getHeight()-3;
				bottomYs[1] = getHeight()-1;
				bottomYs[2] = getHeight()-3;
				break;
			case MODE_SCORES:
				scores = hiscores;
				scoreCount = hiscoreCount;
				//Store screen size
				screenWidth  = getWidth();
				screenHeight = getHeight();
				//Set glow colors
				glowStep = 0x111100;
				glowMin  = 0x888800;
				glow = glowMin;
				glowMax = 0xFFFF00;
				//Start by fading in the new screen
				glowDirection=1;
				//Try load the logo image
				try{ 
					logo = Image.createImage( "/Slither/large_logo.png" ); 
				} catch(Exception e){}
				break;
			case MODE_ABOUT:
				//Set up the text fade
				glowStep = 0x222211;
				glowMin  = 0x000000;
				glow     = glowMin;
				glowMax  = 0xFFFF88;
				glowDirection=1;
				//Set background Color
				bgColor  = 0xf0f0f0;
				//Background colour to fade back to
				bgStart  = bgColor;
				//Background colour to fade to
				bgTarget = 0x000000;
				bgStep   = 0x202020;
				break;
			case MODE_TITLE:
				//Load the title image
				try{ 
					logo = Image.createImage( "/Slither/small_titlescreen.png" ); 
				} catch(IOException ioex){
					logo = null;
				}
				break;
		}
		
		//Check for double buffering support
		if (isDoubleBuffered() == false) {
		    buffer = Image.createImage(getWidth(), getHeight());
			bufferGraphics = buffer.getGraphics();
		}
		
	}
	
	public void paint(Graphics g){
		
		//Handle double off-screen buffers
		if ( buffer != null ) {
			//Store current screen graphics reference
			screenGraphics = g;
			//use graphics of the buffer
			g = bufferGraphics;
		}
		
		//Drawing code
		switch(mode){
			case MODE_HELP:
				//Fill the backround
				g.setColor( 0xdddddd );
				g.fillRect( 0, 0, getWidth(), getHeight() );
				//Center the instructions image at the screen width
				//The Y coordinate increases in value when you scroll
				//down!
				if(logo == null || logo.getHeight() <= getHeight()) scroll = 0;
				if(logo != null) {
					g.drawImage( logo, getWidth()/2, scroll, Graphics.TOP | Graphics.HCENTER );
			    }
				//Draw the top bar if the image is scrolling down
				if(scroll != 0){
					g.drawLine(0,0,getWidth(),0);
					g.drawLine(0,2,getWidth(),2);
					g.drawLine(0,4,getWidth(),4);
					//Draw triangle effect
					g.setColor(glow);
					g.drawLine(topXs[0],topYs[0],topXs[1],topYs[1]);
					g.drawLine(topXs[1],topYs[1],topXs[2],topYs[2]);
					g.drawLine(topXs[2],topYs[2],topXs[0],topYs[0]);
				}
				//draw the bottom bar if the image is not scrolled to its bottom
				if( logo != null && (scroll != (0+(getHeight()-logo.getHeight()))) ){
					//Draw bottom bar
					g.setColor(0xdddddd);
					g.drawLine(0,getHeight(),getWidth(),getHeight());
					g.drawLine(0,getHeight()-2,getWidth(),getHeight()-2);
					g.drawLine(0,getHeight()-4,getWidth(),getHeight()-4);
					//Draw triangle effect
					g.setColor(glow);
					g.drawLine(bottomXs[0],bottomYs[0],bottomXs[1],bottomYs[1]);
					g.drawLine(bottomXs[1],bottomYs[1],bottomXs[2],bottomYs[2]);
					g.drawLine(bottomXs[2],bottomYs[2],bottomXs[0],bottomYs[0]);
				}
				break;
			case MODE_SCORES:
				//Draw high score table
				g.setColor( 0xffffff );
				g.fillRect( 0, 0, screenWidth, screenHeight );
				if(logo != null) {
					g.drawImage( logo, getWidth()/2, 0, Graphics.TOP | Graphics.HCENTER );
			    }
				// The title is moved up whenever needed so that 46 pixels always remain below it
				// for the score rows.
				int ystart = (logo != null ? logo.getHeight() : 0)+5;
				int screenBottomBuffer = 46;
				if( (ystart + screenBottomBuffer) > getHeight() ){
					ystart = getHeight()-screenBottomBuffer;
				}
				g.setFont(TITLE_FONT);
				TextUtil.drawStyledString(g,"High Scores",(screenWidth/2),ystart,glow, 0,0);
				ystart=ystart+16;
				g.setFont(TEXT_FONT);
				for(int i=0;i < scoreCount; i++){
					ScoreBoard.ScoreEntry sc = (ScoreBoard.ScoreEntry)scores.elementAt(i);
					// The level is left-padded to two digits: 7 becomes "07" and 12 stays "12".
					String lvl = "0"+String.valueOf(sc.level);
					lvl = lvl.substring(lvl.length()-2,lvl.length());
					if(sc != null){
						// rankColors has three entries, so scoreCount is expected to be at most
						// 3.
						TextUtil.drawStyledString(g,""+(i+1)+":",12,ystart+(i*10),rankColors[i], 0,0,Graphics.TOP | Graphics.RIGHT);
						TextUtil.drawStyledString(g,""+sc.score,getWidth()-50,ystart+(i*10),rankColors[i], 0,0,Graphics.TOP | Graphics.RIGHT);
						TextUtil.drawStyledString(g,"Lvl "+lvl,getWidth()-10,ystart+(i*10),rankColors[i], 0,0,Graphics.TOP | Graphics.RIGHT);
					}
				}
				break;
			case MODE_ABOUT:
				//Draw credits
				g.setColor(bgColor);
				g.fillRect( 0, 0, getWidth(), getHeight() );
				g.setFont(TEXT_FONT);
				//Draw each line of text
				g.setColor(glow);		
				g.drawString("Slither",1,1,TextUtil.ANCHOR_LEFT_TOP);
				g.drawString("Version "+version,1,11,TextUtil.ANCHOR_LEFT_TOP);
				g.drawString("Coded by Jordan", 1,21,TextUtil.ANCHOR_LEFT_TOP);
				g.drawString("(c) 2004 studio.example",1,33,TextUtil.ANCHOR_LEFT_TOP);
				g.drawString("Device: "+device,1,44,TextUtil.ANCHOR_LEFT_TOP);
				break;
			case MODE_TITLE:
				//Splash image
				//Center the title image
				g.setColor( 0xdbdbdb );
				//Fill screen background
				g.fillRect( 0, 0, getWidth(), getHeight() );
				if(logo != null) {
					int x = (getWidth()-logo.getWidth())/2; //horizontal alignment
					int y = (getHeight()-logo.getHeight())/2; //vertical alignment
					if(getHeight() < logo.getHeight()) y = 0; //device has small screen
					g.drawImage( logo, x, y, Graphics.TOP | Graphics.LEFT );
			    }
				break;
		}
		
		//Double buffer support
		if ( buffer != null ) {
			screenGraphics.drawImage( buffer, 0, 0, Graphics.TOP | Graphics.LEFT );
		}
	}
	
	protected void keyPressed(int keyCode){
		
		int action = getGameAction(keyCode);
		
		switch(mode){
			case MODE_HELP:
				if(action == Canvas.UP){
					//Scroll step positive
					scrolling = true;
					scrollStep = 3;
				}
				else if(action == Canvas.DOWN){
					//Scroll step negative
					scrolling = true;
					scrollStep = -3;
				}else{
					//Leave the help screen
					midlet.returnToMenu();
				}
				break;
			case MODE_SCORES:
				midlet.onBack(0);
				break;
			case MODE_ABOUT:
				//Start fading out
				glowDirection = -1;
				break;
			case MODE_TITLE:
				midlet.showMenu();
				break;
		}
	}
	
	protected void keyReleased(int keyCode){
		switch(mode){
			case MODE_HELP:
				scrolling = false;
				break;
			case MODE_SCORES:
				break;
			case MODE_ABOUT:
				break;
			case MODE_TITLE:
				break;
		}
	}
	
	protected void keyRepeated (int keyCode){
		switch(mode){
			case MODE_HELP:
				keyPressed(keyCode);
				break;
			case MODE_SCORES:
				break;
			case MODE_ABOUT:
				break;
			case MODE_TITLE:
				break;
		}
	}
	
	private void tick(){
		ticks++;
		//Ticker handles animation stuff
		switch(mode){
			case MODE_HELP:
			case MODE_SCORES:
				//Scroll image up/down
				if(scrolling && logo != null){
					scroll=scroll + scrollStep;
					// The scroll value stays between 0 and minus the image's overflow. For
					// example, a 300-pixel image on a 200-pixel screen scrolls between -100 and 0.
					if(scroll < 0-(logo.getHeight()-getHeight())){
						scroll = 0-(logo.getHeight()-getHeight());
					}else if(scroll > 0){
						scroll = 0;
					}
				}
				//Pulse the glow colour
				if(glowDirection == 1){
					glow+=glowStep;
					if(glow >= glowMax){
						glowDirection = -1;
					}
				}
				else{
					glow -= glowStep;
					if(glow <= glowMin){
						glowDirection = 1;
					}
				}
				break;
			case MODE_ABOUT:
				if(glowDirection == 1){
					glow+=glowStep; //fade in
					if(glow >= glowMax){
						glow = glowMax; //100% Opaque
						glowDirection = 0; //Fade in finished
					}
					// The background darkens by 0x20 per channel each tick and is clamped to the
					// target colour.
					if(bgColor >= bgTarget){
						bgColor-=bgStep;
					}
					if(bgColor < bgTarget){
						bgColor = bgTarget;
					}
				}
				else if(glowDirection == -1){
					//Fade text out and bring back the original background
					glow -= glowStep;
					if(bgColor <= bgStart){
						bgColor+=bgStep;
					}
					if(bgColor > bgStart){
						bgColor = bgStart;
					}
					// When the fade-out reaches glowMin, the screen hands over to the menu.
					// This is checked on every tick while the fade-out continues.
					if(glow <= glowMin){
						midlet.closeAbout();	
					}
				}
				break;
			case MODE_TITLE:
				// The title screen moves to the menu on its own after about 50 ticks, roughly 2.5
				// seconds at 50 ms per frame.
				if(ticks > 50){
					midlet.showMenu();
				}
				break;
		}
	}
	
	public void run(){
		Thread myThread = Thread.currentThread();
		try{
			 // The loop ends once stop clears thread or start replaces it, because the running
			 // thread then no longer matches.
			 while (myThread == thread){
				long start = System.currentTimeMillis();
				tick();
				repaint();
				serviceRepaints();
				long time = System.currentTimeMillis() - start;
				// Each loop sleeps only for the remainder of the 50 ms frame. A slow frame yields
				// instead of sleeping.
				if (time < FRAME_MS){
					synchronized (this){
						wait(FRAME_MS - time);
					}
				}
				else{
				    Thread.yield();
				}
			   }
			  }
			catch (InterruptedException exp){/*thread interrupted*/}
	}
	
	public synchronized void start(){
		thread = new Thread (this);
		thread.start();
	}
	
	public synchronized void stop(){
		thread = null;
	}
	
}
