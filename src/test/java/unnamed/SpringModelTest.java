/*
 * Plain JUnit checks on MotionAnimation: a spring snapped to 0 and sent to end position 1 reports
 * a settle time in milliseconds, and that time is checked in seconds against its equilibrium test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A spring's settle time is when it comes to rest at its end position.
 */
public class SpringModelTest {
    @Test
    public void settleTimeIsWhenTheSpringComesToRest() {
        MotionAnimation spring = new MotionAnimation(800f, 15f, 0.001f);
        spring.snap(0);
        spring.setEndPosition(1f, 0, -1L);

        float seconds = spring.getSettleTime() / 1000f;

        assertFalse(spring.isAtEquilibrium(seconds));
        // At the settle time the spring is not yet at rest, and 5 ms later it is.
        assertTrue(spring.isAtEquilibrium(seconds + 0.005f));
    }

    @Test(timeout = 10000)
    public void springWithoutDampingStopsAtTheLongestSettleTime() {
        MotionAnimation spring = new MotionAnimation(800f, 0f, 0.001f);
        spring.snap(0);
        spring.setEndPosition(1f, 0, -1L);

        // With the second constructor argument at 0, the result must land within half a second of
        // MAX_SETTLE_TIME, and the 10-second timeout fails a search that never ends.
        assertEquals(SpringModel.MAX_SETTLE_TIME, spring.getSettleTime() / 1000f, 0.5f);
    }
}
