/*
 * Fills a three-place ScoreBoard and checks that it keeps scores highest first and places a tie
 * below the equal score. A full board drops its lowest score when a higher one arrives and ignores
 * a score that beats none.
 */
package app.trig;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScoreBoardTest {

	/**
	 * With three places, adding the tied 200 pushes 100 off the board.
	 */
	private final ScoreBoard board = new ScoreBoard(3);

	private void assertScores(int... scores) {
		for (int i = 0; i < scores.length; i++)
			assertEquals(scores[i], ((ScoreBoard.ScoreEntry) board.entries.elementAt(i)).score);
	}

	@Test
	public void keepsTheBestInOrderTiesBelowAndDropsTheRest() {
		board.addScore(100, 1);
		board.addScore(300, 3);
		board.addScore(200, 2);
		assertScores(300, 200, 100);

		board.addScore(200, 4); // a tie goes below the score it ties
		assertScores(300, 200, 200);
		assertEquals(2, ((ScoreBoard.ScoreEntry) board.entries.elementAt(1)).level);
		assertEquals(4, ((ScoreBoard.ScoreEntry) board.entries.elementAt(2)).level);

		board.addScore(150, 9); // beats none
		assertScores(300, 200, 200);
		// topLevel is the level stored with the top score, 3 for the 300.
		assertEquals(3, board.topLevel());
	}
}
