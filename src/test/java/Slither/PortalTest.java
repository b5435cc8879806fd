package Slither;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import app.trig.MenuCarousel;
import app.trig.ScoreUploadScreen;

public class PortalTest {

	/**
	 * Values of the portal's state field used here.
	 */
	private static final int MENU = 0, SETTINGS = 1, INPUT = 2, ERROR = 6;

	private ScoreUploadScreen portal;
	private MenuCarousel items;

	@Test
	public void userAndCodeAreEnteredShownAndKeptForTheNextStart() throws Exception {
		// A fresh user.home each run, so the stores start empty and the restart reads only this
		// run's saves.
		System.setProperty("user.home", Files.createTempDirectory("phone").toString());
		Phone.startKeepingStores();
		open();

		// Upload with no user or code is refused; a key brings the portal menu back.
		uploadFromView();

		// The key that left the error selected Return, id 5; three steps up reach Change, id 2.
		Phone.move(items, Canvas.UP, 4);
		Phone.move(items, Canvas.UP, 3);
		Phone.move(items, Canvas.UP, 2); // Change
		Phone.action(Canvas.FIRE);
		awaitState(INPUT);
		// Entry ends back at the portal menu, and View below shows user 124 and code 987.
		type("123#4*98765#*");
		awaitState(MENU);

		Phone.move(items, Canvas.UP, 1); // View
		Phone.action(Canvas.FIRE);
		awaitState(SETTINGS);
		assertEquals("124", portal.userName);
		assertEquals("987", portal.userCode);
		Phone.key('0');
		awaitState(MENU);

		// Upload with both reaches no server and says so; the key after it selects Return.
		uploadFromView();
		assertEquals(5, items.getSelectedId()); // Return
		Phone.action(Canvas.FIRE);
		Phone.waitFor(MenuCanvas.class);
		Phone.soft("Exit");
		Phone.waitFor("the MIDlet to end", Phone::ended);

		// A second start on the same files must load what Change saved.
		Phone.startKeepingStores();
		open();
		assertEquals("124", portal.userName);
		assertEquals("987", portal.userCode);
	}

	private void open() throws Exception {
		Phone.waitFor(MenuCanvas.class);
		Phone.action(Canvas.DOWN);
		Phone.action(Canvas.DOWN); // portal.example
		Phone.action(Canvas.FIRE);
		portal = Phone.waitFor(ScoreUploadScreen.class);
		items = (MenuCarousel) Phone.field(portal, "carousel");
	}

	/** Picks Upload, two items below View, waits for the error text and takes a key back to the menu. */
	private void uploadFromView() throws Exception {
		Phone.move(items, Canvas.DOWN, 2);
		Phone.move(items, Canvas.DOWN, 3);
		Phone.action(Canvas.FIRE);
		awaitState(ERROR);
		// Any key leaves the error text.
		Phone.key('5');
		awaitState(MENU);
	}

	/**
	 * Each character is sent as its own key code, as key() takes characters.
	 */
	private void type(String keys) throws Exception {
		for (int i = 0; i < keys.length(); i++)
			Phone.key(keys.charAt(i));
	}

	private void awaitState(final int state) throws Exception {
		Phone.waitFor("state " + state, () -> Phone.intField(portal, "state") == state);
	}
}
