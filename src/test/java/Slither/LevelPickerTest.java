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
		Phone.action(Canvas.DOWN);
		Phone.waitFor("Exit", () -> levels.getSelectedId() == 0);
		Phone.action(Canvas.FIRE);
		Phone.waitFor("the main menu", () -> Phone.shown() instanceof MenuCanvas
				&& ((MenuCanvas) Phone.shown()).levelMode == MenuCanvas.MODE_MENU);

		Phone.action(Canvas.FIRE); // Start
		MenuCarousel again = (MenuCarousel) Phone.field(awaitPicker(), "menu");
		Phone.action(Canvas.UP);
		Phone.waitFor("Level 1", () -> again.getSelectedId() == 1);
		Phone.action(Canvas.DOWN);
		Phone.waitFor("Level 5", () -> again.getSelectedId() == 2);
		Phone.action(Canvas.FIRE);
		assertEquals(5, Phone.intField(Phone.waitFor(GameCanvas.class), "level"));
	}

	private static MenuCanvas awaitPicker() throws Exception {
		Phone.waitFor("the level picker", () -> Phone.shown() instanceof MenuCanvas
				&& ((MenuCanvas) Phone.shown()).levelMode == MenuCanvas.MODE_LEVELS);
		return (MenuCanvas) Phone.shown();
	}
}
