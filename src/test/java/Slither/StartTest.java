/*
 * Starts the MIDlet and checks that it first shows GameCanvas2 in mode 3, then reaches the main
 * menu with no key pressed.
 */
package Slither;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

	@Test
	public void titleScreenLeadsToMenuByItself() throws Exception {
		Phone.start();
		assertEquals(3, Phone.waitFor(GameCanvas2.class).mode);
		Phone.waitFor(MenuCanvas.class);
	}
}
