package Slither;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class SteeringTest {

	@Test
	public void arrowsNeverReverseTheSnakeAndATapBesideTheHeadTurnsIt() throws Exception {
		GameCanvas game = Phone.startPlaying();
		final Snake snake = (Snake) Phone.field(game, "snake");

		game.keyPressed(Phone.code(Canvas.UP)); // moving down: refused
		assertEquals(0, snake.dx);
		// dx and dy are in pixels, one 7 px cell a step.
		assertEquals(7, snake.dy);
		game.keyPressed(Phone.code(Canvas.RIGHT));
		game.keyPressed(Phone.code(Canvas.LEFT)); // refused
		assertEquals(7, snake.dx);
		assertEquals(0, snake.dy);

		// Waits for the move so the next tap is judged against the head after the turn.
		Phone.waitFor("a move right", () -> snake.direction == snake.DIR_RIGHT);
		game.pointerPressed(snake.headX, snake.headY + 20); // below the head
		assertEquals(0, snake.dx);
		assertEquals(7, snake.dy);
		Phone.waitFor("a move down", () -> snake.direction == snake.DIR_DOWN);
		game.pointerPressed(snake.headX - 1, snake.headY); // left of the head
		assertEquals(-7, snake.dx);
		assertEquals(0, snake.dy);

		// Two turns within one frame cannot add up to a reversal.
		Phone.waitFor("a move left", () -> snake.direction == snake.DIR_LEFT);
		// The second press must be judged against the turn already queued, not the direction still
		// shown.
		synchronized (game) { // holds the next move off
			game.keyPressed(Phone.code(Canvas.DOWN));
			game.keyPressed(Phone.code(Canvas.RIGHT)); // refused
		}
		assertEquals(0, snake.dx);
		assertEquals(7, snake.dy);
	}
}
