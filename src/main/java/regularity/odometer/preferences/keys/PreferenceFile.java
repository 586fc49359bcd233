/*
 * Names the SharedPreferences files that the settings stores open; getFileName returns the name
 * passed to getSharedPreferences.
 */
package regularity.odometer.preferences.keys;

public enum PreferenceFile {
    CHRONOMETER_PREFERENCES("ChronometerPreferences"),
    ODOMETER_PREFERENCES("OdometerPreferences"),
    MAIN_ACTIVITY_PREFERENCES("MainActivityPreferences");
    String fileName;

    private PreferenceFile(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
