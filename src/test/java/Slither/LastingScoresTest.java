/*
 * Plays two sessions against file-backed record stores. The first records two scores and exits;
 * the second start must load the best level and the score board from those files.
 */
package Slither;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;

import org.junit.Test;

import app.trig.ScoreBoard;

public class LastingScoresTest {

	@Test
	public void scoresAndUnlocksLoadAtTheNextStart() throws Exception {
		// A new temporary home directory gives the file stores an empty start, so only this run's
		// scores are read back.
		System.setProperty("user.home", Files.createTempDirectory("phone").toString());
		Phone.startKeepingStores();
		Phone.waitFor(MenuCanvas.class);
		Phone.midlet.recordScore(300, 12);
		Phone.midlet.recordScore(90, 2);
		Phone.soft("Exit");
		Phone.waitFor("the MIDlet to end", Phone::ended);

		slitherMIDlet next = Phone.startKeepingStores();
		assertEquals(2, next.maxLevel);
		ScoreBoard board = (ScoreBoard) Phone.field(next, "scoreBoard");
		assertEquals(300, board.topScore());
		assertEquals(12, board.topLevel());
		// The 90 sits second on the board, below the 300.
		assertEquals(90, ((ScoreBoard.ScoreEntry) board.entries.elementAt(1)).score);
	}
}
