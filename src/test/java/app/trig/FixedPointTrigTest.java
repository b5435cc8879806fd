/*
 * Checks atan2Degrees with a first argument of 0: a positive second argument gives 90 and a
 * negative one gives 180.
 */
package app.trig;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FixedPointTrigTest {

	@Test
	public void aVectorWithNoVerticalPartHasAnAngle() {
		assertEquals(90, FixedPointTrig.atan2Degrees(0, 5, 1));
		assertEquals(180, FixedPointTrig.atan2Degrees(0, -5, 1));
	}
}
