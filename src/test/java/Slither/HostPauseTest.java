/*
 * Calls pauseApp and startApp through MicroEmulator's MIDletAccess, as the host would. It checks
 * that the snake's head stays still while paused, and that resuming keeps the same GameCanvas
 * shown and moves the snake again.
 */
package Slither;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class HostPauseTest {

	@Test
	public void hostPauseStopsTheGameAndResumeMovesItOn() throws Exception {
		GameCanvas game = Phone.startPlaying();
		final Snake snake = (Snake) Phone.field(game, "snake");

		MIDletAccess host = MIDletBridge.getMIDletAccess(Phone.midlet);
		host.pauseApp();
		Thread.sleep(250); // a frame already under way may still move it
		final int x = snake.headX, y = snake.headY;
		Thread.sleep(700); // three frames
		assertEquals(x, snake.headX);
		assertEquals(y, snake.headY);

		host.startApp();
		// Resuming brings back the very canvas that was playing, not a new one.
		assertSame(game, Phone.shown());
		Phone.waitFor("a move", () -> snake.headX != x || snake.headY != y);
	}
}
