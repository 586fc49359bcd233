/*
 * Declares chronometer operations for callers: save and restore state, start, pause, resume or
 * reset, read time as parts, and hold a saved start time and start mode.
 */
package regularity.odometer.chronometer;

import android.content.ContextWrapper;

public interface ChronometerControl {

    void save(ContextWrapper context);

    void setSavedTime(int[] timeParts);

    void setTimeAndStart(int[] timeParts, boolean start);

    boolean isRunning();

    void pause();

    void restore(ContextWrapper context);

    boolean canResume();

    void resume();

    void start();

    int[] getTimeParts();

    void reset();

    long getSavedTime();

    StartMode getMode();

    void startAtSavedTime();

}
