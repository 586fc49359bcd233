/*
 * Checks three counting rules through the values they produce: the odometer's bounds, the
 * estimator's five-sample wait and lag, and the distance filter's acceptance distance. Each test
 * builds its own objects, so no state carries over between tests.
 */
package regularity.odometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import regularity.odometer.format.Odometer;
import regularity.odometer.odometer.PositionEstimator;
import regularity.odometer.position.SimplePosition;
import regularity.odometer.position.filter.DistanceFilter;

/** The rules that the counting rests on: the odometer's bounds, the estimator, the filter. */
@RunWith(RobolectricTestRunner.class)
public class CountingRulesTest {

    @Test
    public void odometerStaysWithinZeroAndTenThousand() {
        Odometer low = new Odometer(500);
        // 500 minus a thousand would fall below zero, so the step is refused and the value stays
        // at 500 rather than dropping to 0.
        low.decrementThousands();
        assertEquals(500, low.getValue());
        Odometer high = new Odometer(9500);
        // 9500 plus a thousand would be 10500, so the value is capped at 10000.
        high.incrementThousands();
        assertEquals(10000, high.getValue());
        // At the cap, even a single extra unit is not added.
        high.add(1);
        assertEquals(10000, high.getValue());
    }

    @Test
    public void estimatorWaitsForFiveSamplesAndRunsFourBehind() throws Exception {
        PositionEstimator estimator = new PositionEstimator();
        for (int i = 1; i <= 4; i++) {
            // Samples one to four sit at latitude i and longitude 10 times i.
            estimator.addSample(new SimplePosition(i, 10 * i, 0));
        }
        assertFalse(estimator.isReady());
        // fail() throws an AssertionError, which is an Error rather than an Exception, so the
        // catch below does not swallow it.
        try {
            estimator.estimate();
            fail();
        } catch (Exception expected) {
        }
        estimator.addSample(new SimplePosition(5, 50, 0));
        assertTrue(estimator.isReady());
        // With latitudes 1 to 5 held, the estimate is the oldest sample, four behind the newest.
        assertEquals(1.0, estimator.estimate().getLatitude(), 1e-9);
        assertEquals(10.0, estimator.estimate().getLongitude(), 1e-9);
        estimator.addSample(new SimplePosition(6, 60, 0));
        assertEquals(2.0, estimator.estimate().getLatitude(), 1e-9);
    }

    @Test
    public void distanceFilterKeepsOnlyMovesBeyondTwiceTheThreshold() {
        DistanceFilter filter = new DistanceFilter();
        filter.setThreshold(4);
        assertFalse(filter.isReady());
        filter.add(new SimplePosition(-23.55, -46.6333, 4));
        assertTrue(filter.isReady());
        // about 5.6 m: within 8 m, refused
        filter.add(new SimplePosition(-23.55005, -46.6333, 4));
        assertEquals(-23.55, filter.getFiltered().getLatitude(), 1e-9);
        // about 11 m: accepted
        filter.add(new SimplePosition(-23.5501, -46.6333, 4));
        assertEquals(-23.5501, filter.getFiltered().getLatitude(), 1e-9);
    }
}
