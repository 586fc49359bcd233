/*
 * Reads and writes a stopwatch's persisted state in the preferences file whose name the caller
 * passes in: its start time, the time accumulated before a pause, and a running flag. Each setter
 * commits at once through the inherited editor. Getters return zero or false when an entry is
 * absent.
 */
package regularity.odometer.preferences;

import static regularity.odometer.preferences.keys.ChronometerKey.IS_CHRONOMETER_PAUSED;
import static regularity.odometer.preferences.keys.ChronometerKey.PASSED_TIME_BEFORE_PAUSE;
import static regularity.odometer.preferences.keys.ChronometerKey.START_CHRONOMETER_TIME;

import android.content.ContextWrapper;

import regularity.odometer.preferences.store.PreferencesStore;

public class ChronometerPreferences extends PreferencesStore {

    public ChronometerPreferences(String prefsName, ContextWrapper context) {
        super(prefsName, context);
    }

    /**
     * Kept under the IS_CHRONOMETER_PAUSED key, but true means running.
     */
    public void setRunning(boolean b) {
        putBoolean(b, IS_CHRONOMETER_PAUSED.getKey());
    }

    public void setStartTime(long startTime) {
        putLong(startTime, START_CHRONOMETER_TIME.getKey());
    }

    /**
     * Defaults to false when absent, so a store that was never written reads as not running.
     */
    public boolean isRunning() {
        return getBoolean(IS_CHRONOMETER_PAUSED.getKey());
    }

    /**
     * Zero when absent, as is the accumulated time read below.
     */
    public long getStartTime() {
        return getLong(START_CHRONOMETER_TIME.getKey());
    }

    public void setPassedTimeBeforePause(long passTimeBeforePause) {
        putLong(passTimeBeforePause, PASSED_TIME_BEFORE_PAUSE.getKey());
    }

    public long getPassedTimeBeforePause() {
        return getLong(PASSED_TIME_BEFORE_PAUSE.getKey());
    }

}
