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
		MenuCanvas picker = awaitPicker();
		MenuCarousel levels = (MenuCarousel) Phone.field(picker, "menu");
		assertEquals(2, levels.getSelectedId()); // Level 5, the last
		Phone.move(levels, Canvas.DOWN, 0); // Exit
		Phone.action(Canvas.FIRE);
		Phone.waitFor("the main menu", () -> Phone.shown() instanceof MenuCanvas
				&& ((MenuCanvas) Phone.shown()).levelMode == MenuCanvas.MODE_MENU);

		Phone.action(Canvas.FIRE); // Start
		MenuCarousel again = (MenuCarousel) Phone.field(awaitPicker(), "menu");
		Phone.move(again, Canvas.UP, 1); // Level 1
		Phone.move(again, Canvas.DOWN, 2); // Level 5
		Phone.action(Canvas.FIRE);
		assertEquals(5, Phone.intField(Phone.waitFor(GameCanvas.class), "level"));
	}

	private static MenuCanvas awaitPicker() throws Exception {
		Phone.waitFor("the level picker", () -> Phone.shown() instanceof MenuCanvas
				&& ((MenuCanvas) Phone.shown()).levelMode == MenuCanvas.MODE_LEVELS);
		return (MenuCanvas) Phone.shown();
	}
}
