package Slither;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SnakeTest {

	// A board of 5 x 5 cells of 7 px; the head starts in the top left corner.
	private final int[][] map = new int[6][6];
	/**
	 * Two segments at 0,0 on a 35 x 35 px board, 5 cells of 7.
	 */
	private final Snake snake = new Snake(2, 0, 0, 35, 35, Snake.SHEET_A);

	private boolean step(int dx, int dy) {
		// move() takes its step in pixels, one whole cell at a time.
		snake.dx = dx * snake.cellSize;
		snake.dy = dy * snake.cellSize;
		return snake.move(map);
	}

	@Test
	public void headWrapsAtEachEdge() {
		step(0, -1);
		// Wrapping uses the last row's top: 4 x 7 = 28.
		assertEquals(28, snake.headY); // off the top to the bottom row
		step(0, 1);
		assertEquals(0, snake.headY); // off the bottom to the top row
		step(-1, 0);
		assertEquals(28, snake.headX); // off the left to the right column
		step(1, 0);
		assertEquals(0, snake.headX); // off the right to the left column
	}

	@Test
	public void headRunningIntoTheBodyCollides() {
		// Four segments, long enough for the head to meet its body after three turns.
		snake.grow(2);
		for (int i = 0; i < 4; i++)
			assertFalse(step(0, 1));
		assertFalse(step(1, 0));
		assertFalse(step(0, -1));
		assertTrue(step(-1, 0)); // back onto the cell it left three moves ago
	}

	@Test
	public void shrinkKeepsTwoSegments() {
		// Six segments: shrinking by 3 leaves 3, and no shrink goes below 2.
		snake.grow(4);
		snake.shrink(3, map);
		assertEquals(3, snake.segmentCount);
		snake.shrink(10, map);
		assertEquals(2, snake.segmentCount);
		snake.shrink(1, map);
		assertEquals(2, snake.segmentCount);
	}
}
