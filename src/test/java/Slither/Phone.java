package Slither;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Enumeration;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import app.trig.MenuCarousel;

/**
 * Test helper: runs the MIDlet in MicroEmulator's headless launcher and works it the way the
 * phone does, through its display's key and soft-key events.
 */
class Phone {

	/**
	 * A wait condition; it may read fields by reflection, so it may throw.
	 */
	interface Condition {
		boolean holds() throws Exception;
	}

	/**
	 * The MIDlet started last; each start replaces it.
	 */
	static slitherMIDlet midlet;

	/** Starts the MIDlet with its record stores in memory. */
	static slitherMIDlet start() {
		return start(new String[] {"--usesystemclassloader", "--quiet", "Slither.slitherMIDlet"});
	}

	/** Starts the MIDlet with its record stores in files under user.home, so a later start reads them. */
	static slitherMIDlet startKeepingStores() {
		return start(new String[] {"--usesystemclassloader", "--quiet", "--rms", "file", "Slither.slitherMIDlet"});
	}

	private static slitherMIDlet start(String[] args) {
		// main returns nothing, so the MIDlet is read back from the bridge.
		Headless.main(args);
		midlet = (slitherMIDlet) MIDletBridge.getCurrentMIDlet();
		return midlet;
	}

	/** Starts the MIDlet and waits for the main menu. */
	static MenuCanvas startAtMenu() throws Exception {
		start();
		return waitFor(MenuCanvas.class);
	}

	/** Whether the MIDlet has ended (its context is gone). */
	static boolean ended() {
		return MIDletBridge.getMIDletContext(midlet) == null;
	}

	/** Starts the MIDlet, picks Start on the main menu and waits for the level intro to give way to play. */
	static GameCanvas startPlaying() throws Exception {
		startAtMenu();
		action(Canvas.FIRE);
		final GameCanvas game = waitFor(GameCanvas.class);
		// State 1 is play; before that the level intro is shown.
		waitFor("play", () -> intField(game, "state") == 1);
		return game;
	}

	static Displayable shown() {
		return Display.getDisplay(midlet).getCurrent();
	}

	static void waitFor(String what, Condition condition) throws Exception {
		// Each wait gives up after 30 s, polling every 10 ms, so a stuck screen fails the test
		// instead of hanging it.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			Thread.sleep(10);
		}
	}

	static <T> T waitFor(final Class<T> type) throws Exception {
		waitFor(type.getSimpleName(), () -> type.isInstance(shown()));
		// Read again after the wait; if the screen changed in between, the cast throws.
		return type.cast(shown());
	}

	private static DisplayAccess display() {
		// Looked up on each call, as an earlier key may have ended the MIDlet and its display.
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	/** The key code of a game action (Canvas.UP ...) on the screen shown. */
	static int code(int gameAction) {
		// Needs a Canvas shown, since the key codes for game actions come from it.
		return ((Canvas) shown()).getKeyCode(gameAction);
	}

	static void press(int keyCode) {
		display().keyPressed(keyCode);
	}

	static void release(int keyCode) {
		display().keyReleased(keyCode);
	}

	/** Presses and releases a key: a character ('0' ... '9', '*', '#') or a code from code(). */
	static void key(int keyCode) {
		DisplayAccess display = display(); // the press may end the MIDlet and its display
		display.keyPressed(keyCode);
		display.keyReleased(keyCode);
	}

	static void action(int gameAction) {
		key(code(gameAction));
	}

	/** Presses an arrow key and waits for the menu's selection to reach the item with this id. */
	static void move(final MenuCarousel items, int gameAction, final int id) throws Exception {
		action(gameAction);
		// The selection is read back because the key's effect may land after the press returns.
		waitFor("item " + id, () -> items.getSelectedId() == id);
	}

	/** Presses the soft key with this label on the screen shown. */
	static void soft(String label) {
		// Read once, so the command goes to the screen its labels were taken from.
		Displayable screen = shown();
		// The labels come from the emulator's UI, as a MIDP Displayable keeps its commands to
		// itself.
		Enumeration e = display().getCurrentUI().getCommandsUI().elements();
		while (e.hasMoreElements()) {
			Command c = ((CommandUI) e.nextElement()).getCommand();
			// The first command with the label wins.
			if (c.getLabel().equals(label)) {
				display().commandAction(c, screen);
				return;
			}
		}
		fail("no soft key " + label + " on " + screen);
	}

	/** Reads a field the screens keep to themselves. */
	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField sees only fields declared on the object's own class, not inherited
		// ones.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	static int intField(Object owner, String name) throws Exception {
		// The field must be an int; any other type throws ClassCastException.
		return ((Integer) field(owner, name)).intValue();
	}
}
