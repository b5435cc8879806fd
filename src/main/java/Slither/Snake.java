package Slither;

import app.trig.FixedPointTrig;
import app.trig.ListNode;
import app.trig.NodeList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Snake {
	
	//Points to location of the head of the snake
	public int headX,headY;
	
	//Cell size for collision detection
	public int cellSize=7;
	
	//Number of nodes in the snake
	public int segmentCount=0;
	
	//Horizontal or vertical movement rates
	public int dx=0, dy=0;
	
	//Direction the snake is facing as pre-defined constant
	public int direction=0;
	
	//Images for each direction of the head, body and tail
	private Image headImages[] = new Image[4];
	private Image bodyImages[] = new Image[4];
	private Image tailImages[] = new Image[4];
	
	//Image used for apples
	private Image appleImage=null;
	
	//Nodes in the Snake
	private NodeList segments=new NodeList();
	
	//Constants for the Direction field
	public final int DIR_UP = 0;
	public final int DIR_DOWN = 1;
	public final int DIR_LEFT = 2;
	public final int DIR_RIGHT = 3;
	
	//Map co-ordinates
	private int minX=0, minY=0;
	
	//Width/Height of playing area
	private int width=0, height=0;
	
	//Maximum possible movement area
	private int maxX=0, maxY=0;
	
	//Tail frame counter
	private int frameCounter=0;
	
	//Constants to select a sheet
	public static final int SHEET_A = 0;
	public static final int SHEET_B = 1;
	
	//Anchor for images
	private final int anchor = Graphics.TOP | Graphics.LEFT;
	
	/**
	 * The sheet chooses both the image file and the cell size, 5 for SHEET_B and 7 otherwise, so
	 * every later grid calculation depends on this choice.
	 */
	public Snake (int startLength, int startX, int startY, int w, int h, int sheet){
		
		//Set cellSize according to sheet
		if ( sheet == SHEET_B ){ cellSize = 5; }
		else { cellSize = 7; }
		
		System.gc();
		
		//Try load the sprite sheet
		try{ 
			int sheetX = 0;
			int sheetY = 0;
			// SHEET_B loads sprites_a and every other sheet loads sprites_b. Any load failure
			// leaves the image slots null, and render then draws plain rectangles in their place.
			Image snakeSheet = Image.createImage( "/Slither/sprites_" + ((sheet==SHEET_B) ? "a" : "b") + ".png" );
			
			// Column 0 holds the heads with the apple below them, column 1 holds the tails and
			// column 2 holds the bodies, each column being one cell wide.
			sheetX = (0 * cellSize);
				
				//Start at the top of the column
				sheetY = 0;
				
				//Create direction variants for the snake's head
				for(int i = 0; i < 4; i++){
					headImages[0+i] = Image.createImage( cellSize, cellSize );
					Graphics g = headImages[0+i].getGraphics();
					// Each cell is copied by drawing the whole sheet shifted up and left, so only
					// the wanted cell falls inside the cellSize by cellSize image.
					g.drawImage( snakeSheet, 0-sheetX, 0-sheetY, anchor );
					sheetY = sheetY + cellSize; 
				}
				
				//Take apple image from below the head images
				appleImage = Image.createImage( cellSize, cellSize );
				Graphics g = appleImage.getGraphics();
				g.drawImage( snakeSheet, 0-sheetX, 0-sheetY, anchor );
				
				//Next sample
				sheetX = sheetX + cellSize;
				
				//Create direction variants for the tail
				sheetY = 0;
				for(int i = 0; i < 4; i++){
					tailImages[0+i] = Image.createImage( cellSize, cellSize );
					tailImages[0+i].getGraphics().drawImage( snakeSheet, 0-sheetX, 0-sheetY, anchor );
					sheetY = sheetY + cellSize; 
				}
				
				//Next sample
				sheetX = sheetX + cellSize;
				
				//Create direction variants for the body
				sheetY = 0;
				for(int i = 0; i < 4; i++){
					bodyImages[0+i] = Image.createImage( cellSize, cellSize );
					bodyImages[0+i].getGraphics().drawImage( snakeSheet, 0-sheetX, 0-sheetY, anchor );
					sheetY = sheetY + cellSize; 
				}
				
				snakeSheet = null;
		}
		catch(Exception e){}
		System.gc();
		
		//Store playing area position and size
		minX = startX;
		minY = startY;
		width = w;
		height = h;
		
		//Reposition snake head
		headX = minX;
		headY = minY;
		
		//Work out the limits for movement
		maxX = minX + width - cellSize;
		maxY = minY + height - cellSize;
		
		//Create a snake
		grow(startLength);
		
	}
	
	/**
	 * The snake restarts at the top-left corner heading down. The map is not cleared here, so
	 * callers have to reset it themselves.
	 */
	public void reset(int length){
		
		//Delete all old nodes
		segments = new NodeList();
		segmentCount = 0;
		
		//Point the snake downwards again
		dx = 0;
		dy = cellSize;
		direction = DIR_DOWN;
		
		//Reposition snake head
		headX = minX;
		headY = minY;
		
		//Grow a new snake
		grow(length);
		
	}
	
	/**
	 * This moves the head one cell and shifts every segment into its predecessor's old spot. In
	 * the map, 2 marks the head, 1 marks body and 0 is empty. It returns true when the new head
	 * cell already held 1.
	 */
	public boolean move(int[][] map){
		
		//Store old head positions
		int oldHeadX = headX;
		int oldHeadY = headY;
		
		//Temp variables to swap positions
		int tempX = 0;
		int tempY = 0;
		
		Segment node;
		
		boolean collided = false;
		
		//Move head position
		headX += dx;
		headY += dy;
		
		//Work out the direction of the head
		if(dx == -cellSize){
			direction=DIR_LEFT;
		}
		else if(dx == cellSize){
			direction=DIR_RIGHT;
		}
		else if(dy == -cellSize){
			direction=DIR_UP;
		}
		else if(dy == cellSize){
			direction=DIR_DOWN;
		}
		
		//Keep head in world boundaries
		if(headX < minX){
			headX = maxX;
		}
		else if(headX > maxX){
			headX = minX;
		}
		
		if(headY < minY){
			headY = maxY;
		}
		else if(headY > maxY){
			headY = minY;
		}
		
		//Calculate array position for head
		int arrayX=(headX-minX) / cellSize;
		int arrayY=(headY-minY) / cellSize;
		
		//Check collision
		try{
			if(map[arrayX][arrayY] == 1){
				//Snake head has hit the snakes body!
				collided = true;
			}
			//Save new head position in map
			map[arrayX][arrayY] = 2;
		}catch(Exception e){
			System.out.println("Error pos 1 | X:"+arrayX+" Y:"+arrayY);
		}
		
		//If there is at least one snake node then move 
		if(!segments.isEmpty()){
			try{	
				node=(Segment)segments.getFirst();
				
				//Mark first body segment in map
				try{
					// The first segment still sits where the head was before this move, so that
					// cell becomes body before the chain shifts.
					map[((node.posX-minX) / cellSize)][((node.posY-minY) / cellSize)] = 1; }catch(Exception e){System.out.println("Error pos 2");}
				
				while(node != null)
				{		
					//Copy coords into temp vars
					tempX = node.posX;
					tempY = node.posY;
		
					//Reposition nodes
					node.posX=oldHeadX;
					node.posY=oldHeadY;
					
					//Pass old position on to the next node
					oldHeadX=tempX;
					oldHeadY=tempY;
				
					//Check next node
					node=(Segment)segments.getNext(node);
				}
				
				//Clear the cell left behind by the last node
				try{ map[(oldHeadX - minX) / cellSize][(oldHeadY - minY) / cellSize] = 0; return collided; }catch(Exception e){System.out.println("Error pos 3"); return collided;}
				
			}catch(Exception e){}
		}
		
		return collided;
	}
	
	public void render(Graphics g){
		
		//Direction of snake
		Segment node;
		int deltaX=0;
		int deltaY=0;
		
		//Location for new tail piece
				int tailX=0;
				int tailY=0;
				
				//Direction of current body piece
				int dir=direction;
				
		//Draw worm tail
		frameCounter++;
		// The tail sprite is drawn beyond the head for the first 4 frames of each cycle. The cycle
		// length depends on direction: the counter resets once it passes 7-direction.
		if( frameCounter < 5 ){
			
			//Calculate location of tail
			if(direction == DIR_UP){ //From body UP
				tailX=headX;
				tailY=headY-cellSize;
			}
			else if(direction == DIR_DOWN){ //From body DOWN
				tailX=headX;
				tailY=headY+cellSize;
			}
			else if(direction == DIR_LEFT){ //From body LEFT
				tailX=headX-cellSize;
				tailY=headY;
			}
			else if(direction == DIR_RIGHT){ //From body RIGHT
				tailX=headX+cellSize;
				tailY=headY;
			}	
			
			if (tailImages[direction] != null) {
				if(tailX <= maxX && tailX >= minX){
					if(tailY <= maxY && tailY >= minY){
						g.drawImage( tailImages[direction], tailX, tailY, anchor );
					}
				}
		    }
						
		}
		if( frameCounter > 7-direction ) frameCounter = 0;
		
		//Draw the body nodes of the worm
		g.setColor(0xff0000);
		if(!segments.isEmpty()){
			try{	
				//Draw each body segment
				node=(Segment)segments.getFirst();
				int posX = headX;
				int posY = headY; 
				while(node != null)
				{
					//Find the direction of the next node in order to draw them rotated
					deltaX = FixedPointTrig.absValue(node.posX - posX);
					if(node.posX < posX){
						if(deltaX == cellSize){ dir=DIR_LEFT;  }else{ dir=DIR_RIGHT; }
					}
					if(node.posX > posX){
						if(deltaX == cellSize){ dir=DIR_RIGHT; }else{ dir=DIR_LEFT;  }
					}
					deltaY = FixedPointTrig.absValue(node.posY - posY);
					if(node.posY < posY){
						if(deltaY == cellSize){ dir=DIR_UP;	}else{ dir=DIR_DOWN;  }
					}
					if(node.posY > posY){
						if(deltaY == cellSize){ dir=DIR_DOWN; }else{ dir=DIR_UP;  }
					}
					
					// Every segment with a predecessor in the list is drawn with the apple image.
					// Only the first segment uses the body sprite.
					if(node.hasPrev()){
						//Apple
						if(appleImage != null){
							g.drawImage( appleImage, node.posX, node.posY, anchor );
						}else{
							g.drawRect(node.posX, node.posY, cellSize, cellSize);
						}
					}
						else if(bodyImages[dir] != null) {
							//Body
							g.drawImage( bodyImages[dir], node.posX, node.posY, anchor );
					    }
						else {
						//Body
							g.drawRect(node.posX, node.posY, cellSize, cellSize);
					    }
					//store position for next
					posX = node.posX;
					posY = node.posY;
					node=(Segment)segments.getNext(node);
				}
			}catch(Exception e){}
		}
		
		//Draw worm head
		g.setColor(0x000000);	
		if ( headImages[direction] != null ){
			g.drawImage( headImages[direction], headX, headY, anchor );
	    }
		else {
			g.drawRect(headX, headY, cellSize, cellSize);
	    }
	}
	
	/**
	 * New segments stack on the current last segment, or on the head when the list is empty. They
	 * separate as the snake moves, one per move.
	 */
	public void grow(int extra){
		Segment last;
		Segment n;
		last=(Segment)segments.getLast();
		for(int i=0;i < extra; i++)
		{
			if(last != null){
				n = new Segment(last.posX,last.posY);
			}else{
				n = new Segment(headX,headY);
			}
			segments.addLast(n);
		}
		segmentCount = segmentCount + extra;
	}
	
	/**
	 * At least two segments are always kept. If decr exceeds count-1, it is cut to count-2. A
	 * snake that already has 2 or fewer segments is left unchanged.
	 */
	public void shrink(int decr, int[][] map){
		Segment last;
		if(decr > (segmentCount-1)){
			decr=(segmentCount-2);
		}
		if((segmentCount - decr) > 1){
			for(int i=0;i < decr; i++)
			{
				last=(Segment)segments.getLast();
				if(last != null){
					map[(last.posX - minX) / cellSize][(last.posY - minY) / cellSize] = 0;
					last.unlink();
				}
			}
			segmentCount = segmentCount - decr;
		}
	}
	
	private class Segment extends ListNode
	{
		private int posX, posY;
		
		public Segment(int x, int y){
			posX = x; posY = y;
		}
	}

}
