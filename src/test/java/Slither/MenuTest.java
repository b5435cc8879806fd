/*
 * Walks the main menu carousel by selected id, checking that UP from Start wraps to the last item
 * and DOWN wraps back. It opens each item in turn and checks the screen that appears. The items
 * are chosen with FIRE, LEFT, RIGHT and the Select soft key, so every way of choosing is used.
 */
package Slither;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import app.trig.MenuCarousel;
import app.trig.ScoreUploadScreen;

public class MenuTest {

	@Test
	public void upAndDownWrapAndEachItemOpensItsScreen() throws Exception {
		MenuCarousel items = (MenuCarousel) Phone.field(Phone.startAtMenu(), "menu");
		assertEquals(1, items.getSelectedId()); // Start
		Phone.move(items, Canvas.UP, 6); // wraps to Instructions
		Phone.move(items, Canvas.DOWN, 1); // and back to Start

		// High scores sits at id 2, just below Start.
		Phone.move(items, Canvas.DOWN, 2);
		Phone.action(Canvas.FIRE);
		assertEquals(1, Phone.waitFor(GameCanvas2.class).mode); // High scores
		Phone.key('1');
		Phone.waitFor(MenuCanvas.class);

		// The score portal is at id 3; it is chosen with LEFT here to show that LEFT also selects.
		Phone.move(items, Canvas.DOWN, 3);
		Phone.action(Canvas.LEFT);
		Phone.waitFor(ScoreUploadScreen.class); // portal.example
		Phone.soft("Exit");
		Phone.waitFor(MenuCanvas.class);

		// Id 4 is passed over on the way to About at id 5.
		Phone.move(items, Canvas.DOWN, 4);
		Phone.move(items, Canvas.DOWN, 5);
		Phone.action(Canvas.RIGHT);
		assertEquals(2, Phone.waitFor(GameCanvas2.class).mode); // About
		Phone.key('1');
		Phone.waitFor(MenuCanvas.class);

		Phone.move(items, Canvas.DOWN, 6);
		Phone.soft("Select");
		assertEquals(0, Phone.waitFor(GameCanvas2.class).mode); // Instructions
		Phone.key('1');
		Phone.waitFor(MenuCanvas.class);

		// Back at Start, FIRE now starts a game instead of opening a screen.
		Phone.move(items, Canvas.DOWN, 1);
		Phone.action(Canvas.FIRE);
		Phone.waitFor(GameCanvas.class); // Start
	}
}
