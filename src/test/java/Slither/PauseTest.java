package Slither;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PauseTest {

	private static final int GAME_OVER = 3, PAUSED = 4;

	private GameCanvas game;
	private Snake snake;

	@Test
	public void pauseStopsTheSnakeAnyKeyResumesAndOneEndsTheGame() throws Exception {
		game = Phone.startPlaying();
		snake = (Snake) Phone.field(game, "snake");

		Phone.soft("Pause");
		awaitState(PAUSED);
		assertStill();
		Phone.soft("Resume");
		awaitMove();

		Phone.key('0');
		awaitState(PAUSED);
		assertStill();
		Phone.key('5');
		awaitMove();

		Phone.key('0');
		awaitState(PAUSED);
		Phone.key('1');
		awaitState(GAME_OVER);
		Phone.waitFor(MenuCanvas.class);
	}

	private void awaitState(final int state) throws Exception {
		Phone.waitFor("state " + state, () -> Phone.intField(game, "state") == state);
	}

	private void assertStill() throws Exception {
		Thread.sleep(250); // a frame already under way may still move it
		int x = snake.headX, y = snake.headY;
		Thread.sleep(700); // three frames
		assertEquals(x, snake.headX);
		assertEquals(y, snake.headY);
	}

	private void awaitMove() throws Exception {
		final int x = snake.headX, y = snake.headY;
		Phone.waitFor("a move", () -> snake.headX != x || snake.headY != y);
	}
}
