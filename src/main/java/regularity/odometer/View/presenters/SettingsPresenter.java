/*
 * Holds an editable copy of the race and screen settings. The constructor reads the current values
 * from RaceSettings and MainActivityPreferences, and the setters change only this in-memory copy.
 * save writes every field back to both stores, so nothing is persisted until save is called.
 * toSnapshot packs the same fields into a ChooseStartTimeState, and openAbout starts AboutActivity
 * from the held Activity.
 */
package regularity.odometer.View.presenters;

import android.app.Activity;
import android.content.Intent;

import regularity.odometer.View.Activities.AboutActivity;
import regularity.odometer.View.state.ChooseStartTimeState;
import regularity.odometer.preferences.MainActivityPreferences;
import regularity.odometer.preferences.RaceSettings;

public class SettingsPresenter extends ActivityPresenter {

    /**
     * Read from isChronometerStartWithRaceTime and written back through
     * setChronometerStartWithRaceTime.
     */
    private boolean enabled;
    private boolean showRaceTime;
    private boolean showClock;
    private boolean runInBackground;
    private int raceStartHour;
    private boolean keepScreenOn;
    private int raceStartMinute;

    public SettingsPresenter(Activity activity) {
        super(activity);
        RaceSettings raceSettings = new RaceSettings(getActivity());
        // The race start hour and minute are stored as int and read back widened to long.
        raceStartHour = (int) raceSettings.getRaceStartHour();
        raceStartMinute = (int) raceSettings.getRaceStartMinute();
        enabled = raceSettings.isChronometerStartWithRaceTime();
        showRaceTime = raceSettings.isShowRaceTime();
        showClock = raceSettings.isShowClock();
        MainActivityPreferences mainActivityPreferences = new MainActivityPreferences(getActivity());
        runInBackground = mainActivityPreferences.isRunInBackground();
        keepScreenOn = mainActivityPreferences.isKeepScreenOn();
    }

    /**
     * Sets both parts of the start time together, with no range check; hour and minute are stored
     * exactly as given.
     */
    public void setValues(int hour, int minute) {
        raceStartHour = hour;
        raceStartMinute = minute;
    }

    public void setEnabled(boolean checked) {
        enabled = checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getRaceStartHour() {
        return raceStartHour;
    }

    public void setShowRaceTime(boolean checked) {
        showRaceTime = checked;
    }

    public int getRaceStartMinute() {
        return raceStartMinute;
    }

    public void setShowClock(boolean checked) {
        showClock = checked;
    }

    /**
     * Writes every field, including unchanged ones. It creates new store objects instead of
     * reusing those from the constructor.
     */
    public void save() {
        RaceSettings raceSettings = new RaceSettings(getActivity());
        raceSettings.setRaceStartHour(raceStartHour);
        raceSettings.setRaceStartMinute(raceStartMinute);
        raceSettings.setChronometerStartWithRaceTime(enabled);
        raceSettings.setShowRaceTime(showRaceTime);
        raceSettings.setShowClock(showClock);
        MainActivityPreferences mainActivityPreferences = new MainActivityPreferences(getActivity());
        mainActivityPreferences.setRunInBackground(runInBackground);
        mainActivityPreferences.setKeepScreenOn(keepScreenOn);
    }

    public void setRunInBackground(boolean checked) {
        runInBackground = checked;
    }

    public void reset() {
    }

    public void setKeepScreenOn(boolean checked) {
        keepScreenOn = checked;
    }

    public boolean isShowRaceTime() {
        return showRaceTime;
    }

    public boolean isShowClock() {
        return showClock;
    }

    /**
     * Argument order must match ChooseStartTimeState's constructor: enabled, hour, minute, race
     * time, clock, background, screen on.
     */
    public ChooseStartTimeState toSnapshot() {
        return new ChooseStartTimeState(enabled, raceStartHour, raceStartMinute,
                showRaceTime, showClock, runInBackground, keepScreenOn);
    }

    public boolean isRunInBackground() {
        return runInBackground;
    }

    public boolean isKeepScreenOn() {
        return keepScreenOn;
    }


    /**
     * Opens the about screen on top; the values held here stay as they are.
     */
    public void openAbout() {
        Intent intent = new Intent(getActivity(), AboutActivity.class);
        getActivity().startActivity(intent);
    }
}
