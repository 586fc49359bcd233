/*
 * Declares what a main-screen view offers: showing speed, factor, odometer count, GPS status and
 * free text. It also draws the race start time, clock and chronometer from int arrays of time
 * parts, shows or hides parts, and switches chronometer controls and the start/stop state. It
 * extends PositionListener so the same view receives position updates, and it supplies its
 * Activity and a LocalBroadcastManager.
 */
package regularity.odometer.View.Activities.contracts;

import android.app.Activity;
import android.support.v4.content.LocalBroadcastManager;

import regularity.odometer.gps.listener.PositionListener;

public interface ActivityContract extends PositionListener {
    Activity getActivity();
    void setSpeedValue(double value);
    void setFactorValue(float value);
    void setOdometerCount(int count, float factor);
    void setDisplayText(String text);
    void setGpsStatus(boolean fixed, double precision);
    void setRaceStartTime(int[] timeParts);
    /**
     * Takes the clock and chronometer time parts together so both are drawn in one call.
     */
    void setClockAndChronometer(int[] clock, int[] chronometer);
    void setChronometer(int[] timeParts);
    void disableChronometerControls();
    void enableChronometerControls();
    void hideRaceTime();
    void showRaceTime();
    void hideClock();
    void showClock();
    void showOdometerStopped();
    void showOdometerRunning();
    LocalBroadcastManager getBroadcastManager();
    void uncheckChronometerStartStop();
    void checkChronometerStartStop();
}
