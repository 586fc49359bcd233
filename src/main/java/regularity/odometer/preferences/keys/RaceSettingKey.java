/*
 * Entry keys for race settings in the chronometer preferences file: start hour and minute, plus
 * three start and display flags.
 */
package regularity.odometer.preferences.keys;

public enum RaceSettingKey {
    RACE_START_HOUR("RaceStartHour"),
    RACE_START_MINUTE("RaceStartMinute"),
    CHRONOMETER_START_WITH_RACE_TIME("ChronometerStartWithRaceTime"),
    SHOW_RACE_TIME("ShowRaceTime"),
    SHOW_CLOCK("ShowClock");

    private String key;

    private RaceSettingKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
