package Slither;

import app.trig.FixedPointTrig;
import app.trig.ListNode;
import app.trig.NodeList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Particles {
	
	//Bounds for random particle positions
	private int worldX, worldY;
	
	//Cell size in pixels
	private int cellSize;
	
	//Active particles
	private NodeList particleList = new NodeList();
	
	//Animation frames
	private Image frames[] = new Image[20];
	
	//Frames per row
	private int framesPerRow = 4;
	
	//Offsets for particle frames
	private int spawnFrame = 0;
	private int frameOffset1 = framesPerRow * 1;
	private int frameOffset2 = framesPerRow * 2;
	private int frameOffset3 = framesPerRow * 3;
	private int frameOffset4 = framesPerRow * 4;
	
	//Constants to select a sheet
	public static final int KIND_A = 0;
	public static final int KIND_B = 1;
	
	//Anchor for images
	private final int anchor = Graphics.TOP | Graphics.LEFT;
	
	public Particles (int w, int h, int size, int sheetKind){
		
		worldX = w;
		worldY = h;
		cellSize = size;
		
		//Try load the sprite sheet
		try{ 
			int sheetX = 0;
			int sheetY = 0;
			// The same selection rule as in Snake applies: KIND_B reads sprites_a and the other
			// kind reads sprites_b.
			Image spriteSheet = Image.createImage( "/Slither/sprites_" + ((sheetKind==KIND_B) ? "a" : "b") + ".png" );
			
			// Particle frames start at sheet column 6. They are read down four cells per column
			// and then move to the next column, giving 20 frames across 5 columns.
			sheetX = (cellSize * 6);
			//Create particle frames variants
			for(int i = 0; i < 20; i++){
					frames[i] = Image.createImage( cellSize, cellSize );
					frames[i].getGraphics().drawImage( spriteSheet, 0-sheetX, 0-sheetY, anchor );
					sheetY += cellSize;
					if(sheetY>cellSize*3){sheetX += cellSize;sheetY=0;}
				}
			
			spriteSheet = null;
		}
		catch(Exception e){}
		
	}
	
	public void clear(){
		particleList = new NodeList();
	}
	
	/**
	 * Picks one random cell. It places a particle only if that cell is empty and lies more than 2
	 * cells from the avoid point on both axes, so many calls add nothing.
	 */
	public void spawn(int[][] map, int avoidX, int avoidY){
		
Particle p;
		
		int px = FixedPointTrig.randomBelow(worldX);
		int py = FixedPointTrig.randomBelow(worldY);
		
		//Is grid empty?
		if(map[px][py] == 0){
			//Keep away from the given position
				if( ((px < avoidX-2) || (px > avoidX+2)) && ((py < avoidY-2) || (py > avoidY+2)) ){
					//Add a particle object
					p = new Particle(1+FixedPointTrig.randomBelow(5),px,py,50);
					//Add it to the 2-d array
					map[p.x][p.y] = p.kind;
					//Add to particles
					particleList.addFirst(p);
				}
		}
	}
	
	/**
	 * This only sets the matching particle's ttl to 0. The particle is actually removed and its
	 * cell cleared on the next draw.
	 */
	public void expire(int px, int py){
		Particle p;
		
		if(!particleList.isEmpty()){
		try{
			p=(Particle)particleList.getFirst();
			while(p != null)
			{		
				if((p.x == px) && (p.y == py)){
					p.ttl = 0;
				}
				p=(Particle)particleList.getNext(p);
			}
		}catch(Exception e){}
		}
	}
	
	public void draw(Graphics g, int minX, int minY, int[][] map){
		
		Particle p = null;
		Particle temp = null;
		
		//Draw and age particles
		if(!particleList.isEmpty()){
		try{
			p=(Particle)particleList.getFirst();
			while(p != null)
			{		
				p.ttl--;
				
				//Set the current frame of animation
				if(p.ttl > framesPerRow && p.phase < framesPerRow-1){
					p.phase++;
				}else{
					if(p.ttl < framesPerRow ){
						p.phase--;
					}
				}
				
				if(p.ttl <= 0){
					//Remove from map and delete
					map[p.x][p.y] = 0;
					// The successor has to be fetched before remove, because the removed node can
					// no longer be followed.
					temp=(Particle)particleList.getNext(p);
					particleList.remove(p);
					p = null;
				}
				else{
					//Draw frame
					if(frames[((p.kind-1) * framesPerRow)+p.phase] != null) {
						g.drawImage( frames[((p.kind-1) * framesPerRow)+p.phase], minX+(p.x * cellSize) , minY+(p.y * cellSize), anchor );	
				    }
					
				}
				if(p == null){
					p = temp;
				}else{
					p=(Particle)particleList.getNext(p);
				}
			}
		}catch(Exception e){}
		}
	}
	
	/**
	 * This ages particles without drawing them. It clears their map cells once ttl goes negative
	 * but leaves them in the list.
	 */
	public void age(int[][] map){
		Particle p;
		
		if(!particleList.isEmpty()){
		try{
			p=(Particle)particleList.getFirst();
			while(p != null)
			{		
				p.ttl--;
				if(p.ttl < 0){
					//Remove from map
					map[p.x][p.y] = 0;
				}
				p=(Particle)particleList.getNext(p);
			}
		}catch(Exception e){}
		}
	}
	
	//Particle class
	private class Particle extends ListNode
	{
		public int kind, x, y, ttl, phase;
		
		public Particle (int itemKind, int xx, int yy, int timetolive){
			kind=itemKind;x=xx;y=yy;ttl=timetolive;phase=-1;
		}
	}

}
