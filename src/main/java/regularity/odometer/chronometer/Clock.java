/*
 * Reads the current wall-clock time through Calendar, either as epoch milliseconds or as hour of
 * day, minute and second in the default time zone. refreshNow stores each reading in a static
 * field that getLastTime returns, so every Clock sees the latest refresh made by any of them.
 */
package regularity.odometer.chronometer;

import java.util.Calendar;

public class Clock implements TimeSource {
    private static TimeSource instance = null;
    private static long lastMillis;

    private Clock() {
    }

    /**
     * instance is never assigned, so each call builds a new Clock.
     */
    public static TimeSource getInstance() {
        if (instance == null) {
            return new Clock();
        } else
            return instance;
    }

    @Override
    public int[] getTimeParts() {
        long nowMillis = refreshNow();
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(nowMillis);
        return new int[]{now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND)};
    }

    /* (non-Javadoc)
	 * @see regularity.odometer.chronometer.TimeSource#refreshNow()
	 */
    @Override
    public long refreshNow() {
        lastMillis = Calendar.getInstance().getTimeInMillis();
        return lastMillis;
    }


    /* (non-Javadoc)
	 * @see regularity.odometer.chronometer.TimeSource#getLastTime()
	 */
    @Override
    public long getLastTime() {
        return lastMillis;
    }

}
