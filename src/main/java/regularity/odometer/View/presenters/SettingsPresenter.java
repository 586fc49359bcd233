package regularity.odometer.View.presenters;

import android.app.Activity;
import android.content.Intent;

import regularity.odometer.View.Activities.AboutActivity;
import regularity.odometer.View.state.ChooseStartTimeState;
import regularity.odometer.preferences.MainActivityPreferences;
import regularity.odometer.preferences.RaceSettings;

/**
 * Edits settings read from RaceSettings and MainActivityPreferences. Changes stay in memory until
 * save writes them back.
 */
public class SettingsPresenter extends ActivityPresenter {

    private boolean enabled;
    private boolean showDecimals;
    private boolean showRoundedLabels;
    private boolean showUnits;
    private int odometerValue;
    private boolean showFormula;
    private int factorValue;

    public SettingsPresenter(Activity activity) {
        super(activity);
        RaceSettings raceSettings = new RaceSettings(getActivity());
        // The odometer and factor values are stored as the race start hour and minute, cast to
        // int. Each flag is likewise stored under another key, so save must keep this same mapping
        // or the values will be read back wrong.
        odometerValue = (int) raceSettings.getRaceStartHour();
        factorValue = (int) raceSettings.getRaceStartMinute();
        enabled = raceSettings.isChronometerStartWithRaceTime();
        showDecimals = raceSettings.isShowRaceTime();
        showRoundedLabels = raceSettings.isShowClock();
        MainActivityPreferences mainActivityPreferences = new MainActivityPreferences(getActivity());
        showUnits = mainActivityPreferences.isRunInBackground();
        showFormula = mainActivityPreferences.isKeepScreenOn();
    }

    /**
     * chrono is stored as the factor value.
     */
    public void setValues(int odometer, int chrono) {
        odometerValue = odometer;
        factorValue = chrono;
    }

    public void setEnabled(boolean checked) {
        enabled = checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getOdometerValue() {
        return odometerValue;
    }

    public void setShowDecimals(boolean checked) {
        showDecimals = checked;
    }

    public int getFactorValue() {
        return factorValue;
    }

    public void setShowRoundedLabels(boolean checked) {
        showRoundedLabels = checked;
    }

    /**
     * Writes every field back, including ones that were not changed. It uses the same getter and
     * setter pairs the constructor reads from, so a value written here round-trips.
     */
    public void save() {
        RaceSettings raceSettings = new RaceSettings(getActivity());
        raceSettings.setRaceStartHour(odometerValue);
        raceSettings.setRaceStartMinute(factorValue);
        raceSettings.setChronometerStartWithRaceTime(enabled);
        raceSettings.setShowRaceTime(showDecimals);
        raceSettings.setShowClock(showRoundedLabels);
        MainActivityPreferences mainActivityPreferences = new MainActivityPreferences(getActivity());
        mainActivityPreferences.setRunInBackground(showUnits);
        mainActivityPreferences.setKeepScreenOn(showFormula);
    }

    public void setShowUnits(boolean checked) {
        showUnits = checked;
    }

    /**
     * Does nothing: no field or stored setting is changed.
     */
    public void reset() {
    }

    public void setShowFormula(boolean checked) {
        showFormula = checked;
    }

    public boolean isShowDecimals() {
        return showDecimals;
    }

    public boolean isShowRoundedLabels() {
        return showRoundedLabels;
    }

    public ChooseStartTimeState toSnapshot() {
        ChooseStartTimeState state = new ChooseStartTimeState(enabled, odometerValue, factorValue,
                showDecimals, showRoundedLabels, showUnits, showFormula);
        return state;
    }

    public boolean isShowUnits() {
        return showUnits;
    }

    public boolean isShowFormula() {
        return showFormula;
    }


    public void openAbout() {
        Intent intent = new Intent(getActivity(), AboutActivity.class);
        getActivity().startActivity(intent);
    }
}
