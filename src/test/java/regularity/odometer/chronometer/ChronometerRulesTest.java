/*
 * Exercises the stopwatch's running, paused and reset states, and how the controller's race time
 * and start flag decide its mode and whether it starts counting.
 */
package regularity.odometer.chronometer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stopwatch's pause, resume and reset, and the race start before or after now. */
@RunWith(RobolectricTestRunner.class)
public class ChronometerRulesTest {

    @Test
    public void stopwatchResumesOnlyWithTimeCounted() {
        Stopwatch watch = new Stopwatch();
        assertFalse(watch.canResume());
        // 65000 ms is 1 min 5 s, which getTimeParts later reports as {0, 1, 5}.
        watch.startAt(Clock.getInstance().refreshNow() - 65000);
        assertFalse(watch.canResume());
        watch.pause();
        assertFalse(watch.isRunning());
        // Resume is allowed only while paused with time counted: not before starting, not while
        // running and not after reset.
        assertTrue(watch.canResume());
        assertArrayEquals(new int[]{0, 1, 5}, watch.getTimeParts());
        watch.resume();
        assertTrue(watch.isRunning());
        assertFalse(watch.canResume());
        watch.reset();
        assertFalse(watch.canResume());
        assertArrayEquals(new int[]{0, 0, 0}, watch.getTimeParts());
    }

    @Test
    public void raceStartInThePastRunsInTheFutureWaits() {
        ChronometerController past = new ChronometerController();
        // 00:00 has already passed today, so the automatic start begins counting at once.
        past.setTimeAndStart(new int[]{0, 0}, true);
        assertEquals(StartMode.AUTOMATIC, past.getMode());
        assertTrue(past.isRunning());

        ChronometerController future = new ChronometerController();
        // 23:59 still lies ahead, so automatic mode waits without running.
        future.setTimeAndStart(new int[]{23, 59}, true);
        assertEquals(StartMode.AUTOMATIC, future.getMode());
        assertFalse(future.isRunning());

        // False selects manual mode, which does not start even though 00:00 has passed.
        future.setTimeAndStart(new int[]{0, 0}, false);
        assertEquals(StartMode.MANUAL, future.getMode());
        assertFalse(future.isRunning());
    }
}
