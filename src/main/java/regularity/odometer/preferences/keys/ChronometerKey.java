/*
 * Key names for stopwatch state: CHRONOMETER_STATE names the preferences file Stopwatch saves to,
 * and the others name entries within that file.
 */
package regularity.odometer.preferences.keys;

public enum ChronometerKey {
    CHRONOMETER_STATE("ChronometerState"),
    IS_CHRONOMETER_PAUSED("IsChronometerIsPaused"),
    START_CHRONOMETER_TIME("StartChronometerTime"),
    PASSED_TIME_BEFORE_PAUSE("PassedTimeBeforePause");

    private String key;

    private ChronometerKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
