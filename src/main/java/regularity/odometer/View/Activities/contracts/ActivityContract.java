package regularity.odometer.View.Activities.contracts;

import android.app.Activity;
import android.support.v4.content.LocalBroadcastManager;

import regularity.odometer.gps.listener.PositionListener;

/**
 * Contract the main activity fulfils for its presenter; it extends PositionListener so the same
 * object also receives position updates.
 */
public interface ActivityContract extends PositionListener {
    Activity applyWindowSettings();
    void setSpeedValue(double value);
    void setFactorValue(float value);
    void setOdometerStep(int value, float factorToAdd);
    void setDisplayText(String text);
    void setRunningState(boolean running, double speed);
    void setDigits(int[] digits);
    /**
     * Takes the values and reference digit arrays together so both rows are drawn in one call.
     */
    void setDigitPair(int[] values, int[] reference);
    void setDigitColors(int[] colors);
    void resetDisplay();
    void startTimer();
    void stopTimer();
    void showResetButton();
    void hideResetButton();
    void showSettings();
    void hideSettings();
    void enableControls();
    LocalBroadcastManager getFragmentHost();
    void updateDisplay();
    void showHelp();
}
