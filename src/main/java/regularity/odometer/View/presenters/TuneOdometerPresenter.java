/*
 * Drives the tune screen. An Odometer starts at the given value, and each add or remove call steps
 * one digit and then pushes the new value to the activity; sendResult or cancel sets the
 * activity's result. The original value is kept so that sendResult can report a factor of new over
 * original: 1000 tuned to 1010 gives 1.01. The constructor shows the starting value twice, as both
 * current and reference.
 */
package regularity.odometer.View.presenters;

import android.app.Activity;
import android.content.Intent;

import regularity.odometer.View.Activities.ActivityTuneOdometer;
import regularity.odometer.View.keys.TuneActivityKey;
import regularity.odometer.format.Odometer;

public class TuneOdometerPresenter extends ActivityPresenter {

    private final float defaultFactor;
    private final ActivityTuneOdometer tuneActivity;
    private Odometer odometer;
    /**
     * Read back from the Odometer rather than taken from initialValue, so it matches what the
     * odometer holds.
     */
    private int originalValue;

    public TuneOdometerPresenter(ActivityTuneOdometer activity, int initialValue, float defaultFactor) {
        super(activity.getActivity());
        tuneActivity = activity;
        this.defaultFactor = defaultFactor;
        odometer = new Odometer(initialValue);
        originalValue = odometer.getValue();
        tuneActivity.applyOdometerValues(odometer.getValue(), odometer.getValue());
    }

    /**
     * A zero on either side would make the ratio 0 or infinite, so defaultFactor is returned
     * instead.
     */
    private float computeFactor() {
        if (originalValue == 0 || odometer.getValue() == 0) {
            return defaultFactor; // Falls back to the default factor when either value is 0.
        }
        return (float) odometer.getValue() / originalValue;

    }

    private void updateActivityValue() {

        tuneActivity.applyOdometerValue(odometer.getValue());
    }

    /**
     * Only sets the result; finishing the activity is left to the caller. The extras are the new
     * value as an int and the factor as a float.
     */
    public void sendResult() {
        Intent resultIntent = new Intent(TuneActivityKey.TUNE_ACTIVITY_RESULT.getValue());
        resultIntent.putExtra(TuneActivityKey.TUNE_ACTIVITY_NEW_ODOMETER_VALUE.getValue(), odometer.getValue());
        resultIntent.putExtra(TuneActivityKey.TUNE_ACTIVITY_NEW_FACTOR_VALUE.getValue(),
                computeFactor());
        tuneActivity.getActivity().setResult(Activity.RESULT_OK, resultIntent);
    }

    /**
     * Each step method changes the odometer and then refreshes only the current row; the reference
     * row keeps originalValue.
     */
    public void addUnit() {
        odometer.incrementOnes();
        updateActivityValue();
    }

    public void removeUnit() {
        odometer.decrementOnes();
        updateActivityValue();
    }

    public void addDozen() {
        odometer.incrementTens();
        updateActivityValue();

    }

    public void removeDozen() {
        odometer.decrementTens();
        updateActivityValue();

    }

    public void addHundred() {
        odometer.incrementHundreds();
        updateActivityValue();

    }

    public void removeHundred() {
        odometer.decrementHundreds();
        updateActivityValue();
    }

    public void addThousand() {
        odometer.incrementThousands();
        updateActivityValue();

    }

    public void removeThousand() {
        odometer.decrementThousands();
        updateActivityValue();

    }

    /**
     * The intent carries only the action, with no value extras, so the receiver gets
     * RESULT_CANCELED and no new data.
     */
    public void cancel() {
        Intent resultIntent = new Intent(TuneActivityKey.TUNE_ACTIVITY_RESULT.getValue());

        tuneActivity.getActivity().setResult(Activity.RESULT_CANCELED, resultIntent);
    }
}
