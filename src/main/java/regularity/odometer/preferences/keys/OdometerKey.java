/*
 * Entry keys for the odometer preferences file, each returned by getKey as the stored string.
 */
package regularity.odometer.preferences.keys;

public enum OdometerKey {
    FACTOR("FACTOR"),
    ODOMETER("Odometer"),
    ODOMETER_GO_STOP_STATE("OdometerGoStopState");
    private final String key;

    private OdometerKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
