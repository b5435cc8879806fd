/*
 * Exercises MenuCarousel selection on three items: removing the last item, wrapping with next and
 * previous, and clamping a negative selection to the first item.
 */
package app.trig;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuCarouselTest {

	private final MenuCarousel items = new MenuCarousel(0, 0, 100, 40);

	@Test
	public void removeItemTakesTheLastItemOutOfTheTurn() {
		items.addItem("One", 1);
		items.addItem("Two", 2);
		items.addItem("Three", 3);
		// Three is dropped, so next from Two wraps to One and previous from One wraps back to Two.
		items.removeItem();
		assertEquals(2, items.getSelectedId());
		items.next();
		assertEquals(1, items.getSelectedId());
		items.previous();
		assertEquals(2, items.getSelectedId());
		items.addItem("Four", 4);
		items.next();
		assertEquals(1, items.getSelectedId());
	}

	@Test
	public void aSelectionBelowZeroTakesTheFirstItem() {
		items.addItem("One", 1);
		items.addItem("Two", 2);
		// A selection below zero lands on the first item rather than failing.
		items.setSelected(-1);
		assertEquals(1, items.getSelectedId());
	}
}
