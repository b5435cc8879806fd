/*
 * Checks that choosing Exit from the main menu ends the MIDlet and writes the recorded best score
 * into record store slot 1.
 */
package Slither;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import app.trig.MenuCarousel;
import app.trig.RmsStorage;

public class ExitTest {

	@Test
	public void exitItemSavesTheScoresAndEndsTheMIDlet() throws Exception {
		MenuCarousel items = (MenuCarousel) Phone.field(Phone.startAtMenu(), "menu");
		Phone.midlet.recordScore(70, 3);
		RmsStorage.saveHiScore(1, 0, 0); // the stored copy is stale until Exit saves again
		// Each move waits for the selected id, stepping UP from Start through ids 6 and 5 to reach
		// id 4.
		Phone.move(items, Canvas.UP, 6);
		Phone.move(items, Canvas.UP, 5);
		Phone.move(items, Canvas.UP, 4); // Exit
		Phone.action(Canvas.FIRE);
		Phone.waitFor("the MIDlet to end", Phone::ended);
		// The stored text is level, a colon, then score, so 70 recorded at level 3 reads back as
		// 3:70.
		assertEquals("3:70", RmsStorage.getHiScore(1));
	}
}
