/*
 * Lets the user pick a race start time and set four display toggles: race time, clock, running in
 * background and keeping the screen on. Every choice is held in a SettingsPresenter until the user
 * saves or cancels. onCreate builds the presenter and, after a recreation, restores a parcelable
 * snapshot into it. It then reads the presenter to set up the time picker, check box, buttons and
 * fragment switches. Every toggle flips the flag in the presenter first and then shows the
 * presenter's value, so the views never keep a separate copy. onSaveInstanceState writes the
 * snapshot back under the same key.
 */
package regularity.odometer.View.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.porto.bontempo.regularity.odometer.demo.R;

import regularity.odometer.View.CustomViews.CancelButton;
import regularity.odometer.View.CustomViews.CheckButton;
import regularity.odometer.View.CustomViews.InfoButton;
import regularity.odometer.View.Fragments.ChooseStartTimeFragment;
import regularity.odometer.View.state.ChooseStartTimeState;
import regularity.odometer.View.presenters.SettingsPresenter;

public class ChooseStartTimeActivity extends ScreenSettingsActivity implements ChooseStartTimeFragment.ChooseStartTimeListener {

    private ChooseStartTimeFragment startFragment;
    private TimePicker timePicker;
    private CheckButton saveButton;
    private CancelButton cancelButton;
    private SettingsPresenter presenter;
    private CheckBox withStartRaceCheckBox;
    private InfoButton infoButton;

    private void setupViews() {
        // The fragment is looked up first because the refresh calls and switch setters below write
        // into it.
        startFragment = (ChooseStartTimeFragment) getFragmentManager().findFragmentById(R.id.choose_start_race_time_chronometer);
        setupTimePicker();
        setupSaveButton();
        setupCancelButton();
        setupCheckBox();
        // These two calls set the starting state of the race-time and clock switches from the
        // presenter.
        refreshRaceTime();
        refreshClock();
        setupInfoButton();

        // Background and keep-screen-on switches mirror the presenter's flags.
        startFragment.setBackgroundChecked(presenter.isRunInBackground());
        startFragment.setKeepScreenOnChecked(presenter.isKeepScreenOn());
    }

    private void setupInfoButton() {
        infoButton = (InfoButton) findViewById(R.id.info_button);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the about screen is left to the presenter, and this activity is not
                // finished.
                presenter.openAbout();
            }
        });
    }

    private void refreshClock() {
        startFragment.setClockChecked(presenter.isShowClock());
    }

    private void refreshRaceTime() {
        startFragment.setRaceTimeChecked(presenter.isShowRaceTime());
    }

    private void setupSaveButton() {
        saveButton = (CheckButton) findViewById(R.id.start_chronometer_save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // save is called before finish, while cancel calls reset instead.
                presenter.save();
                finish();
            }
        });
    }

    private void setupCancelButton() {
        cancelButton = (CancelButton) findViewById(R.id.start_chronometer_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reset();
                finish();
            }
        });
    }

    private void setupTimePicker() {
        timePicker = (TimePicker) findViewById(R.id.start_race_time_timepicker);
        // The picker can be edited only while start-with-race is enabled. The check box click
        // below changes the flag and the picker's enabled state together.
        timePicker.setEnabled(presenter.isEnabled());
        // In 24-hour view, hourOfDay in the listener runs from 0 to 23, with no AM/PM to convert.
        timePicker.setIs24HourView(true);
        // Minute is set before hour; both come from the presenter.
        timePicker.setCurrentMinute(presenter.getRaceStartMinute());
        timePicker.setCurrentHour(presenter.getRaceStartHour());
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Every change in the picker reaches the presenter at once, as hour and minute
                // together.
                presenter.setValues(hourOfDay, minute);
            }
        });
    }

    private void setupCheckBox() {
        withStartRaceCheckBox = (CheckBox) findViewById(R.id.start_chronometer_with_start_race_checkbox);
        withStartRaceCheckBox.setChecked(presenter.isEnabled());
        withStartRaceCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click flips the presenter's flag and then writes it back onto the check box,
                // so the box always agrees with the presenter. For example, if enabled was false
                // it becomes true, and both the box and the picker turn on.
                presenter.setEnabled(!presenter.isEnabled());
                withStartRaceCheckBox.setChecked(presenter.isEnabled());
                timePicker.setEnabled(presenter.isEnabled());
            }
        });
    }

    @Override
    public void onRaceTimeToggled() {
        // The presenter's flag is flipped first and then its value is mirrored into the fragment.
        // The three toggles below work the same way.
        presenter.setShowRaceTime(!presenter.isShowRaceTime());
        startFragment.setRaceTimeChecked(presenter.isShowRaceTime());
    }

    @Override
    public void onClockToggled() {
        presenter.setShowClock(!presenter.isShowClock());
        startFragment.setClockChecked(presenter.isShowClock());
    }

    @Override
    public void onBackgroundToggled() {
        presenter.setRunInBackground(!presenter.isRunInBackground());
        startFragment.setBackgroundChecked(presenter.isRunInBackground());
    }

    @Override
    public void onKeepScreenOnToggled() {
        presenter.setKeepScreenOn(!presenter.isKeepScreenOn());
        startFragment.setKeepScreenOnChecked(presenter.isKeepScreenOn());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_start_time);
        // The presenter is created before setupViews because every setup step reads from it; after
        // a recreation it takes back the unsaved choices.
        presenter = new SettingsPresenter(this);
        // savedInstanceState is non-null only after a recreation. In that case the stored snapshot
        // is applied to the new presenter before any view reads from it.
        if (savedInstanceState != null) {
            ChooseStartTimeState state = savedInstanceState.getParcelable(ChooseStartTimeState.getKey());
            state.applyTo(presenter);
        }
        setupViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate, or the snapshot would not be found on
        // recreation.
        ChooseStartTimeState state = presenter.toSnapshot();
        outState.putParcelable(ChooseStartTimeState.getKey(), state);
    }
}
