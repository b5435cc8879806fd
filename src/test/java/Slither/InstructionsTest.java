package Slither;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class InstructionsTest {

	@Test
	public void scrollsBetweenTheImageEndsAndAnotherKeyReturns() throws Exception {
		Phone.startAtMenu();
		Phone.action(Canvas.UP); // Instructions
		Phone.action(Canvas.FIRE);
		final GameCanvas2 screen = Phone.waitFor(GameCanvas2.class);
		assertEquals(0, screen.mode);
		// A negative scroll lifts the image's top above the screen: a 240 px tall screen gives
		// -60.
		final int end = screen.getHeight() - 300; // the image is 300 px tall

		hold(Canvas.DOWN, end, screen);
		hold(Canvas.UP, 0, screen);

		// FIRE is a key other than the arrows, which only scroll.
		Phone.action(Canvas.FIRE);
		Phone.waitFor(MenuCanvas.class);
	}

	/** Holds the key until the image stops at the given scroll, and a while longer. */
	private static void hold(int action, final int stop, final GameCanvas2 screen) throws Exception {
		int code = Phone.code(action);
		Phone.press(code);
		Phone.waitFor("scroll " + stop, () -> Phone.intField(screen, "scroll") == stop);
		// Held on, the scroll must stay at its end rather than run past it.
		Thread.sleep(300);
		assertEquals(stop, Phone.intField(screen, "scroll"));
		Phone.release(code);
	}
}
