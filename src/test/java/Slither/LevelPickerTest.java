/*
 * After a game that ended at level 5, checks that Start opens the level picker with Level 1, Level
 * 5 and Exit. Exit goes back to the main menu, and picking Level 5 starts the game at level 5.
 * Both menus are MenuCanvas screens, told apart by levelMode.
 */
package Slither;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import app.trig.MenuCarousel;

public class LevelPickerTest {

	@Test
	public void bestLevelFiveOffersLevelsOneAndFiveAndExit() throws Exception {
		Phone.startAtMenu();
		Phone.midlet.recordScore(120, 5); // a game that ended at level 5

		Phone.action(Canvas.FIRE); // Start
		MenuCarousel levels = (MenuCarousel) Phone.field(awaitMenu(MenuCanvas.MODE_LEVELS), "menu");
		assertEquals(2, levels.getSelectedId()); // Level 5, the last
		Phone.move(levels, Canvas.DOWN, 0); // Exit
		Phone.action(Canvas.FIRE);
		awaitMenu(MenuCanvas.MODE_MENU);

		Phone.action(Canvas.FIRE); // Start
		MenuCarousel again = (MenuCarousel) Phone.field(awaitMenu(MenuCanvas.MODE_LEVELS), "menu");
		// From Level 5, UP reaches Level 1 at id 1 and DOWN comes back to id 2, so the picker
		// holds just these entries around Exit.
		Phone.move(again, Canvas.UP, 1); // Level 1
		Phone.move(again, Canvas.DOWN, 2); // Level 5
		Phone.action(Canvas.FIRE);
		// The game begins at the picked level, 5, not at level 1.
		assertEquals(5, Phone.intField(Phone.waitFor(GameCanvas.class), "level"));
	}

	/** Waits for the main menu or the level picker. */
	private static MenuCanvas awaitMenu(final int mode) throws Exception {
		// The same class shows both menus, so waiting on the class alone could return the wrong
		// mode.
		Phone.waitFor("menu mode " + mode, () -> Phone.shown() instanceof MenuCanvas
				&& ((MenuCanvas) Phone.shown()).levelMode == mode);
		return (MenuCanvas) Phone.shown();
	}
}
