/*
 * Opens About from the main menu with two UP presses and checks that GameCanvas2 shows it in mode
 * 2 with the MIDlet's version. It then waits for the glow and bgColor fields to reach their
 * faded-in values, and checks that a key fades them out and returns to the menu.
 */
package Slither;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class AboutTest {

	@Test
	public void creditsFadeInAndAKeyFadesThemOut() throws Exception {
		Phone.startAtMenu();
		Phone.action(Canvas.UP);
		Phone.action(Canvas.UP); // About
		Phone.action(Canvas.FIRE);
		final GameCanvas2 screen = Phone.waitFor(GameCanvas2.class);
		assertEquals(2, screen.mode);
		assertEquals(Phone.midlet.version, screen.version);
		Phone.waitFor("the credits to fade in", () -> Phone.intField(screen, "glow") == 0xFFFF88
				&& Phone.intField(screen, "bgColor") == 0);

		Phone.key('1');
		Phone.waitFor("the fade out", () -> Phone.intField(screen, "glow") < 0xFFFF88);
		Phone.waitFor(MenuCanvas.class);
		// Once the menu is back, the background has gone from the credits' 0 to 0xf0f0f0.
		assertEquals(0xf0f0f0, Phone.intField(screen, "bgColor"));
	}
}
