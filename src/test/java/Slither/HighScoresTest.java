/*
 * Records four scores out of order, opens High scores and checks that GameCanvas2 in mode 1 holds
 * only the best three, highest first, each with its level. Any key then returns to the menu.
 */
package Slither;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import app.trig.ScoreBoard;

public class HighScoresTest {

	@Test
	public void listsTheBestThreeBestFirstAndAnyKeyReturns() throws Exception {
		Phone.startAtMenu();
		Phone.midlet.recordScore(50, 1);
		Phone.midlet.recordScore(200, 3);
		Phone.midlet.recordScore(120, 2);
		// This lowest score is the fourth, so it is the one left off the list.
		Phone.midlet.recordScore(20, 1);

		Phone.action(Canvas.DOWN);
		Phone.action(Canvas.FIRE); // High scores
		GameCanvas2 screen = Phone.waitFor(GameCanvas2.class);
		assertEquals(1, screen.mode);
		Vector scores = (Vector) Phone.field(screen, "scores");
		assertEquals(3, Phone.intField(screen, "scoreCount"));
		// The expected order is by score, not by the order the scores were recorded.
		int[][] expected = {{200, 3}, {120, 2}, {50, 1}};
		for (int i = 0; i < 3; i++) {
			ScoreBoard.ScoreEntry entry = (ScoreBoard.ScoreEntry) scores.elementAt(i);
			assertEquals(expected[i][0], entry.score);
			assertEquals(expected[i][1], entry.level);
		}

		Phone.key('7');
		Phone.waitFor(MenuCanvas.class);
	}
}
