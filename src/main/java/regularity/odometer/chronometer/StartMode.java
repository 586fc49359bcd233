/*
 * Two ways a chronometer can be started, each tagged with an int value.
 */
package regularity.odometer.chronometer;

public enum StartMode {
    MANUAL(0), AUTOMATIC(1);

    private final int value;

    private StartMode(int value) {
        this.value = value;
    }
}
