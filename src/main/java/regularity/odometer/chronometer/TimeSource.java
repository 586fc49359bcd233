/*
 * Supplies the current time as milliseconds or as parts, and remembers the last reading.
 */
package regularity.odometer.chronometer;

public interface TimeSource {

    int[] getTimeParts();

    long refreshNow();

    long getLastTime();

}
