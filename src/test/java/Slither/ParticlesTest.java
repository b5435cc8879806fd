/*
 * Seeds the shared random source and spawns items 500 times on a 26 by 26 map, avoiding cell
 * 12,12. It checks that every filled cell is more than two cells from it on both axes and holds a
 * value from 1 to 5.
 */
package Slither;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.trig.FixedPointTrig;

public class ParticlesTest {

	@Test
	public void itemsKeepMoreThanTwoCellsFromTheAvoidedCellOnBothAxes() {
		FixedPointTrig.seedRandom(3);
		Particles items = new Particles(25, 25, 7, Particles.KIND_A);
		int[][] map = new int[26][26];
		for (int i = 0; i < 500; i++)
			items.spawn(map, 12, 12);

		int placed = 0;
		for (int x = 0; x < 26; x++)
			for (int y = 0; y < 26; y++)
				if (map[x][y] != 0) {
					placed++;
					assertTrue(x + "," + y, Math.abs(x - 12) > 2 && Math.abs(y - 12) > 2);
					assertTrue(map[x][y] >= 1 && map[x][y] <= 5);
				}
		// More than 100 placed cells shows the checks above ran on a filled map, not an empty one.
		assertTrue(placed > 100);
	}
}
