package Slither;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import app.trig.FixedPointTrig;
import app.trig.RmsStorage;

public class PlayTest {

	private static final int PLAYING = 1, GAME_OVER = 3;
	// Snake.direction (up, down, left, right) as game actions, and the clockwise turn of each.
	private static final int[] ACTION = {Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT};
	private static final int[] CLOCKWISE = {Canvas.RIGHT, Canvas.LEFT, Canvas.UP, Canvas.DOWN};

	private GameCanvas game;
	private Snake snake;

	@Test
	public void snakeMovesTurnsGrowsAndEndsTheGameOnItsOwnBody() throws Exception {
		// Seeded so item placement repeats on every run.
		FixedPointTrig.seedRandom(7);
		game = Phone.startPlaying();
		snake = (Snake) Phone.field(game, "snake");
		assertEquals(1, Phone.intField(game, "level"));

		// One cell a frame, down from the top left corner; an arrow key turns it.
		move();
		// 7 px cells: one move down from 0,0 puts the head at 0,7.
		assertEquals(0, snake.headX);
		assertEquals(7, snake.headY);
		Phone.action(Canvas.RIGHT);
		move();
		assertEquals(7, snake.headX);
		assertEquals(7, snake.headY);

		// Chase the items that grow the snake, then turn clockwise three times into its own body.
		int straight = 0;
		while (Phone.intField(game, "state") == PLAYING) {
			// Once at least 3 long and straight for longer than its length, three clockwise turns
			// bring the head back onto its straight body.
			if (snake.segmentCount >= 3 && straight > snake.segmentCount) {
				for (int turn = 0; turn < 3; turn++) {
					Phone.action(CLOCKWISE[snake.direction]);
					move();
				}
				straight = 0;
			} else {
				// A turn resets the count, as the body behind is then no longer straight.
				straight = chaseItem() ? 0 : straight + 1;
				move();
			}
		}
		assertEquals(GAME_OVER, Phone.intField(game, "state"));
		int score = snake.segmentCount - Phone.intField(game, "badPickups");

		// The game-over scoring hands the score to recordScore, which stores it; the menu returns.
		Phone.waitFor(MenuCanvas.class);
		// Stored as "level:score": level 1 with 9 segments and 2 bad pickups gives "1:7".
		assertEquals("1:" + score, RmsStorage.getHiScore(1));
	}

	/** Steers toward the nearest item that grows the snake; says whether it turned. */
	private boolean chaseItem() throws Exception {
		int[][] items = (int[][]) Phone.field(game, "itemMap");
		int cols = Phone.intField(game, "cols"), rows = Phone.intField(game, "rows");
		// Head pixels to cells, 7 px a cell.
		int x = snake.headX / 7, y = snake.headY / 7, best = Integer.MAX_VALUE, dx = 0, dy = 0;
		for (int i = 0; i < cols; i++)
			for (int j = 0; j < rows; j++)
				if (items[i][j] >= 2 && items[i][j] <= 4) {
					// Distances take the shorter way round the wrapping board.
					int sx = wrap(i - x, cols), sy = wrap(j - y, rows);
					if (Math.abs(sx) + Math.abs(sy) < best) {
						best = Math.abs(sx) + Math.abs(sy);
						dx = sx;
						dy = sy;
					}
				}
		// Closes the x gap first, then y; with no item it keeps the current direction.
		int action = dx != 0 ? (dx < 0 ? Canvas.LEFT : Canvas.RIGHT)
				: dy != 0 ? (dy < 0 ? Canvas.UP : Canvas.DOWN) : ACTION[snake.direction];
		// No key when already heading that way, so only real turns reset the straight count.
		if (action == ACTION[snake.direction])
			return false;
		Phone.action(action);
		return true;
	}

	/**
	 * Maps d into about -size/2..size/2: with size 20, 15 becomes -5 and -12 becomes 8.
	 */
	private static int wrap(int d, int size) {
		return d > size / 2 ? d - size : d < -size / 2 ? d + size : d;
	}

	/** Waits for the snake's next move. */
	private void move() throws Exception {
		final int x = snake.headX, y = snake.headY;
		// Also ends on a state change, so a crash that stops the snake ends the wait.
		Phone.waitFor("a move", () -> snake.headX != x || snake.headY != y
				|| Phone.intField(game, "state") != PLAYING);
	}
}
