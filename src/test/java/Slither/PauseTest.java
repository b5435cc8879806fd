/*
 * Plays a game through pausing and resuming by the Pause and Resume soft keys and by number keys.
 * It checks that the snake holds still while paused and that a level completed in the pause
 * carries on to level 2. Key 1 in the pause ends the game and scores it as a crash would.
 */
package Slither;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PauseTest {

	/**
	 * Values of GameCanvas.state as these tests read them.
	 */
	private static final int PLAYING = 1, GAME_OVER = 3, PAUSED = 4;

	private GameCanvas game;
	private Snake snake;

	@Test
	public void pauseStopsTheSnakeAnyKeyResumesAndOneEndsTheGame() throws Exception {
		game = Phone.startPlaying();
		snake = (Snake) Phone.field(game, "snake");

		Phone.soft("Pause");
		awaitState(PAUSED);
		assertStill();
		snake.grow(Phone.intField(game, "targetLength")); // as if it had eaten: the level completes
		Phone.soft("Resume");
		awaitMove();
		// The length grown during the pause is only acted on after play resumes, taking the game
		// to level 2.
		Phone.waitFor("level 2", () -> Phone.intField(game, "level") == 2);
		awaitState(PLAYING);

		// Key 0 pauses; any other key, such as 5 below, resumes.
		Phone.key('0');
		awaitState(PAUSED);
		assertStill();
		Phone.key('5');
		awaitMove();

		Phone.key('0');
		awaitState(PAUSED);
		// The quit scores the snake on the board, as a crash does.
		int score = Phone.intField(game, "totalScore") + Phone.intField(game, "pointsPerCell")
				* (snake.segmentCount - Phone.intField(game, "badPickups"));
		// In the pause, key 1 quits instead of resuming.
		Phone.key('1');
		awaitState(GAME_OVER);
		Phone.waitFor(MenuCanvas.class);
		// The total after the quit must equal the score computed just before it, with no further
		// points added.
		assertEquals(score, Phone.intField(game, "totalScore"));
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

	/**
	 * The head position is taken at the call, so only a move after that point ends the wait.
	 */
	private void awaitMove() throws Exception {
		final int x = snake.headX, y = snake.headY;
		Phone.waitFor("a move", () -> snake.headX != x || snake.headY != y);
	}
}
