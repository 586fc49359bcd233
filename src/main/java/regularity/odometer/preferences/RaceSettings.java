/*
 * Persists race settings in the file named by PreferenceFile.CHRONOMETER_PREFERENCES: the start
 * hour and minute, plus flags for starting the chronometer with race time, showing race time and
 * showing the clock. Each get reads fresh from SharedPreferences, and each set commits
 * immediately.
 */
package regularity.odometer.preferences;

import static regularity.odometer.preferences.keys.RaceSettingKey.CHRONOMETER_START_WITH_RACE_TIME;
import static regularity.odometer.preferences.keys.RaceSettingKey.RACE_START_HOUR;
import static regularity.odometer.preferences.keys.RaceSettingKey.RACE_START_MINUTE;
import static regularity.odometer.preferences.keys.RaceSettingKey.SHOW_CLOCK;
import static regularity.odometer.preferences.keys.RaceSettingKey.SHOW_RACE_TIME;

import android.content.ContextWrapper;

import regularity.odometer.preferences.keys.PreferenceFile;
import regularity.odometer.preferences.store.PreferencesStore;

public class RaceSettings extends PreferencesStore {

    public RaceSettings(ContextWrapper context) {
        // Opens the chronometer preferences file, so its keys must not collide with those of any
        // other store opened on that file.
        super(PreferenceFile.CHRONOMETER_PREFERENCES.getFileName(), context);
    }

    public long getRaceStartHour() {
        // Stored as an int and returned widened to long; 0 when never set. The start minute
        // behaves the same way.
        return getInt(RACE_START_HOUR.getKey());
    }

    public void setRaceStartHour(int i) {
        putInt(i, RACE_START_HOUR.getKey());
    }

    public boolean isShowRaceTime() {
        // This flag and the other two both default to false when absent.
        return getBoolean(SHOW_RACE_TIME.getKey());
    }

    public void setChronometerStartWithRaceTime(boolean b) {
        putBoolean(b, CHRONOMETER_START_WITH_RACE_TIME.getKey());
    }

    public long getRaceStartMinute() {
        return getInt(RACE_START_MINUTE.getKey());
    }

    public void setShowRaceTime(boolean b) {
        putBoolean(b, SHOW_RACE_TIME.getKey());
    }

    public void setRaceStartMinute(int i) {
        putInt(i, RACE_START_MINUTE.getKey());
    }

    public void setShowClock(boolean b) {
        putBoolean(b, SHOW_CLOCK.getKey());
    }

    public boolean isChronometerStartWithRaceTime() {
        return getBoolean(CHRONOMETER_START_WITH_RACE_TIME.getKey());
    }

    public boolean isShowClock() {
        return getBoolean(SHOW_CLOCK.getKey());
    }

}
