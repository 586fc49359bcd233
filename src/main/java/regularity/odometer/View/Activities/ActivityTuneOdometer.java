/*
 * Hosts a fragment where the user steps an odometer reading up or down by units, tens, hundreds
 * and thousands. Each digit callback from the fragment goes to a TuneOdometerPresenter. onCreate
 * builds that presenter from the odometer value and factor carried in the launching intent's
 * extras. The two apply methods write values into the fragment's digits. Save asks the presenter
 * to send the result and cancel asks it to cancel, and in both cases the activity then finishes.
 */
package regularity.odometer.View.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.porto.bontempo.regularity.odometer.demo.R;

import regularity.odometer.View.CustomViews.CancelButton;
import regularity.odometer.View.CustomViews.CheckButton;
import regularity.odometer.View.Fragments.TunableOdometerFragment;
import regularity.odometer.View.keys.TuneActivityKey;
import regularity.odometer.View.presenters.TuneOdometerPresenter;

public class ActivityTuneOdometer extends ScreenSettingsActivity implements TunableOdometerFragment.OnTuneListener {
    private TunableOdometerFragment tuneFragment;
    private CheckButton saveButton;
    private CancelButton cancelButton;
    private TuneOdometerPresenter presenter;

    private void bindFragment() {
        tuneFragment = (TunableOdometerFragment) getFragmentManager().findFragmentById(R.id.tune_odometer_fragment);
        // Calling showReferenceRow as soon as the fragment is found makes the reference row
        // visible on this screen from the start.
        tuneFragment.showReferenceRow();
    }

    private void setupButtons() {
        setupSaveButton();
        setupCancelButton();
    }

    private void setupCancelButton() {
        cancelButton = (CancelButton) findViewById(R.id.cancel_tune_settings_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // presenter is assigned later in onCreate, after these listeners are attached, and
                // is read only when a click happens.
                presenter.cancel();
                finish();
            }
        });
    }

    private void setupSaveButton() {
        saveButton = (CheckButton) findViewById(R.id.save_tune_settings_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sendResult is called before finish, so anything it sets is already in place when
                // the activity closes.
                presenter.sendResult();
                finish();
            }
        });
    }

    /**
     * Returns the activity itself, for callers that need an Activity.
     */
    public Activity getActivity() {
        return this;
    }

    public void applyOdometerValue(int odometerValue) {
        tuneFragment.setDigits(odometerValue);
    }

    /**
     * Passes the tuned value and a reference value to the fragment in one call, so both are shown
     * together.
     */
    public void applyOdometerValues(int odometerValue, int referenceValue) {
        tuneFragment.setDigitsWithReference(odometerValue, referenceValue);
    }

    /**
     * Each of the eight digit callbacks forwards to the presenter method of the same name. The
     * activity keeps no count of its own.
     */
    @Override
    public void addUnit() {
        presenter.addUnit();
    }

    @Override
    public void removeUnit() {
        presenter.removeUnit();
    }

    @Override
    public void addDozen() {
        presenter.addDozen();
    }

    @Override
    public void removeDozen() {
        presenter.removeDozen();
    }

    @Override
    public void addHundred() {
        presenter.addHundred();
    }

    @Override
    public void removeHundred() {
        presenter.removeHundred();
    }

    @Override
    public void addThousand() {
        presenter.addThousand();
    }

    @Override
    public void removeThousand() {
        presenter.removeThousand();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_activity_tune_odometer);
        bindFragment();
        setupButtons();

        // The values are read with getInt and getFloat, so a missing key reads as 0 or 0.0f.
        Bundle bundle = getIntent().getExtras();
        int odometerValue = bundle.getInt(TuneActivityKey.TUNE_ACTIVITY_ODOMETER_FROM_MAIN_ACTIVITY_VALUE.getValue());
        float factor = bundle.getFloat(TuneActivityKey.TUNE_ACTIVITY_FACTOR_FROM_MAIN_ACTIVITY_VALUE.getValue());

        // The presenter is built last, after the fragment and buttons are bound, and it receives
        // this activity together with the two values.
        presenter = new TuneOdometerPresenter(this, odometerValue, factor);
    }
}
