/*
 * Declares the stopwatch operations the controller delegates to: starting, pausing, resuming,
 * resetting, persistence and time as parts.
 */
package regularity.odometer.chronometer;

import android.content.ContextWrapper;

public interface StopwatchEngine {

    void reset();

    void startAt(long time);

    void save(ContextWrapper context);

    void start();

    void restore(ContextWrapper context);

    void pause();

    void resume();

    int[] getTimeParts();

    boolean isRunning();

    boolean canResume();

}
