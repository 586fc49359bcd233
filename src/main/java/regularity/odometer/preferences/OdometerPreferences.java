/*
 * Persists odometer values in the odometer preferences file: a float factor, an int odometer
 * reading and an int go/stop state. Each value is committed as soon as it is set and read fresh on
 * each get.
 */
package regularity.odometer.preferences;

import static regularity.odometer.preferences.keys.OdometerKey.FACTOR;
import static regularity.odometer.preferences.keys.OdometerKey.ODOMETER;
import static regularity.odometer.preferences.keys.OdometerKey.ODOMETER_GO_STOP_STATE;

import android.content.ContextWrapper;

import regularity.odometer.preferences.keys.PreferenceFile;
import regularity.odometer.preferences.store.PreferencesStore;

public class OdometerPreferences extends PreferencesStore {

    public OdometerPreferences(ContextWrapper context) {
        super(PreferenceFile.ODOMETER_PREFERENCES.getFileName(), context);
    }

    public float getFactor() {
        // Defaults to 1 when absent; the int default is widened to float.
        return getFloat(FACTOR.getKey(), 1);
    }

    public void setFactor(float factor) {
        putFloat(factor, FACTOR.getKey());
    }

    public void setOdometer(int odometer) {
        putInt(odometer, ODOMETER.getKey());
    }

    public int getOdometer() {
        // Defaults to 0 when never stored.
        return getInt(ODOMETER.getKey());
    }

    public void setOdometerGoStopState(int i) {
        putInt(i, ODOMETER_GO_STOP_STATE.getKey());
    }

    public int getOdometerGoStopState() {
        // Defaults to 1 when absent, unlike the odometer reading.
        return getInt(ODOMETER_GO_STOP_STATE.getKey(), 1);
    }


}
