/*
 * Keeps a fixed number of score/level entries in descending score order, so the best entry is
 * always at index 0. loadScores fills the entries from the high-score records in RmsStorage,
 * addScore inserts a new result, and saveAll writes entry i to record position i+1. Because those
 * positions only go from 1 to 5, entries beyond the fifth are never stored, since saveHiScore
 * throws and saveAll ignores the exception.
 */
package app.trig;

import java.util.Vector;

public class ScoreBoard {
	
	public int size;
	public Vector entries = new Vector();
	public ScoreBoard(int cap)
	{
		size = cap;
		entries.removeAllElements();
		entries.setSize(size);
		int i;
		ScoreEntry empty = new ScoreEntry(0, 0);
		for(i = 0; i < size; i++)
		{
			entries.insertElementAt(empty, i);
		}
	}
	
	/**
	 * Inserts at the first index whose score is strictly lower and shifts the rest down, so the
	 * last entry is dropped. Adding 300 to [500, 300, 100] places it after the existing 300,
	 * giving [500, 300, 300]. A score that beats no entry is discarded.
	 */
	public void addScore(int score, int level)
	{
		int i, j;
		ScoreEntry newEntry = new ScoreEntry(score, level);
		for(i = 0; i < size; i++)
		{
			if(((ScoreEntry)entries.elementAt(i)).score < newEntry.score)
			{
				for(j = size-1; j > i; j--)
				{
					entries.setElementAt(entries.elementAt(j-1), j);
				}
				entries.setElementAt(newEntry, i);
				return;
			}
		}
	}
	
	
	public class ScoreEntry
	{
		public ScoreEntry(int s, int l)
		{
			score = s;
			level = l;
		}
		
		public int score;
		public int level;
	}
	
	
    public void saveAll()
    {
    	ScoreEntry current = null;
    	int i;
    	for(i = 0; i < size; i++)
    	{
    		current = (ScoreEntry)entries.elementAt(i);
    		if(current != null)
    		{
    			try
    			{
    				RmsStorage.saveHiScore(i+1, current.score, current.level);
    			}
    			catch (Exception e){
    			}
    		}
    	}        	
    }
    
    /**
     * Parses "level:score", so "4:900" becomes level 4 and score 900. Text without a colon, a
     * number that fails to parse or a store error throws, and the exception is caught, leaving
     * that entry unchanged.
     */
    public void loadScores()
    {
    	ScoreEntry current = null;
    	String entryDetails = null;
    	int i;
    	int highScore = 0;
    	int hiLevel = 0;
    	for(i = 0; i < size; i++)
    	{
    		try
    		{
    			// stored as level:score
    			entryDetails = RmsStorage.getHiScore(i+1);
    			if(entryDetails != null && entryDetails.length() > 0)
    			{
    				hiLevel = Integer.parseInt(entryDetails.substring(0,entryDetails.indexOf(":")));
    				highScore = Integer.parseInt(entryDetails.substring(entryDetails.indexOf(":")+1));
    				
    				
    				current = new ScoreEntry(highScore, hiLevel);
    			}
    			else
    			{
    				current = new ScoreEntry(0, 0);
    			}
    			if(current != null)
    			{
    				entries.setElementAt(current, i);
       			}
    		}
    		catch(Exception e)
    		{
    			
    		}
    	}
    	
    }
    
    public int topScore()
    {
    	return ((ScoreEntry)entries.elementAt(0)).score;
    }
    
    public int topLevel()
    {
    	return ((ScoreEntry)entries.elementAt(0)).level;
    }

	public int getCapacity() {
		return 0;
	}

	public int getLevelCount() {
		return 0;
	}
}
