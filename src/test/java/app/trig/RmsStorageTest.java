/*
 * Starts the emulator so that RmsStorage has record stores. It checks that score slots 1 to 5 read
 * back as level, colon, score, that other slots are refused both ways, and that toHex writes each
 * byte as two lowercase hex digits.
 */
package app.trig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

public class RmsStorageTest {

	@BeforeClass
	public static void startPhone() {
		// the record stores come from the emulator the MIDlet runs in
		Headless.main(new String[] {"--usesystemclassloader", "--quiet", "Slither.slitherMIDlet"});
	}

	@Test
	public void scoreSlotsOneToFiveHoldLevelAndScore() throws Exception {
		// Slot s gets score 100*s at level s+10, so slot 3 must read back as 13:300.
		for (int slot = 1; slot <= 5; slot++)
			RmsStorage.saveHiScore(slot, 100 * slot, slot + 10);
		for (int slot = 1; slot <= 5; slot++)
			assertEquals((slot + 10) + ":" + (100 * slot), RmsStorage.getHiScore(slot));
	}

	@Test
	public void hexHasTwoDigitsForEveryByte() {
		// Small bytes keep their leading zero, and bytes with the top bit set, such as (byte)
		// 0x80, come out as 80 rather than as negatives.
		assertEquals("000f7f80ff", RmsStorage.toHex(new byte[] {0, 0x0f, 0x7f, (byte) 0x80, (byte) 0xff}));
	}

	@Test
	public void otherSlotsAreRefused() throws Exception {
		// 0 and 6 lie just outside 1 to 5, and -1 checks a negative slot.
		int[] slots = {0, 6, -1};
		for (int i = 0; i < slots.length; i++) {
			// Saving and reading must each throw IllegalArgumentException for every one of these
			// slots.
			try {
				RmsStorage.saveHiScore(slots[i], 1, 1);
				fail("saved slot " + slots[i]);
			} catch (IllegalArgumentException expected) {
			}
			try {
				RmsStorage.getHiScore(slots[i]);
				fail("read slot " + slots[i]);
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
