/*
 * Keys shared between the main and tune activities. One constant carries an int request code, and
 * the others carry strings used as an intent action and as extra names.
 */
package regularity.odometer.View.keys;

public enum TuneActivityKey {
    /**
     * Built with the int constructor, so getValue returns null for it; the string constants report
     * code 0.
     */
    TUNE_ACTIVITY_RESULT_KEY(1),
    TUNE_ACTIVITY_RESULT("TUNE_ACTIVITY_RESULT"),
    TUNE_ACTIVITY_NEW_ODOMETER_VALUE("TUNE_ACTIVITY_NEW_ODOMETER_VALUE"),
    TUNE_ACTIVITY_NEW_FACTOR_VALUE("TUNE_ACTIVITY_NEW_FACTOR_VALUE"),
    TUNE_ACTIVITY_FACTOR_FROM_MAIN_ACTIVITY_VALUE("TUNE_ACTIVITY_FACTOR_FROM_MAIN_ACTIVITY_VALUE"),
    TUNE_ACTIVITY_ODOMETER_FROM_MAIN_ACTIVITY_VALUE("TUNE_ACTIVITY_ODOMETER_FROM_MAIN_ACTIVITY_VALUE");

    private int code;
    private String value;


    private TuneActivityKey(String value) {
        this.value = value;
    }

    private TuneActivityKey(int code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public int getCode() {
        return code;
    }


}
