/*
 * Settings fragment with four check boxes: race time, clock, background and keep screen on. Each
 * click goes to the hosting activity, which must implement ChooseStartTimeListener, and the
 * setChecked methods let the activity push stored values back into the boxes. onAttach captures
 * the activity as listener, onCreateView inflates the layout and binds every box, and onDetach
 * drops the listener. The setters use the boxes bound in onCreateView, so they work only after the
 * view has been created.
 */
package regularity.odometer.View.Fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.porto.bontempo.regularity.odometer.demo.R;

import regularity.odometer.View.presenters.SettingsPresenter;

/**
 * Lets the user toggle the race time, clock, background and keep screen on settings.
 */
public class ChooseStartTimeFragment extends Fragment {

    /**
     * Implemented by the hosting activity; each method runs once per click on its check box, after
     * the box has already toggled itself.
     */
    public interface ChooseStartTimeListener {
        void onRaceTimeToggled();

        void onClockToggled();

        void onBackgroundToggled();

        void onKeepScreenOnToggled();
    }

    /**
     * Set in onAttach and set to null in onDetach.
     */
    private ChooseStartTimeListener listener;

    /** Inflated in onCreateView. */
    private View rootView;

    private CheckBox raceTimeCheckBox;

    private CheckBox clockCheckBox;

    private CheckBox backgroundCheckBox;

    private CheckBox keepScreenOnCheckBox;

    /**
     * Looks the box up in rootView, so it needs onCreateView to have inflated the layout first;
     * the other bind methods have the same precondition.
     */
    private void bindKeepScreenOn() {
        keepScreenOnCheckBox = (CheckBox) rootView.findViewById(R.id.keep_screen_on);
        keepScreenOnCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                listener.onKeepScreenOnToggled();
            }
        });
    }

    private void bindBackground() {
        backgroundCheckBox = (CheckBox) rootView.findViewById(R.id.run_in_background);
        backgroundCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                listener.onBackgroundToggled();
            }
        });
    }

    private void bindClock() {
        clockCheckBox = (CheckBox) rootView.findViewById(R.id.show_clock_checkbox);
        clockCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                listener.onClockToggled();
            }
        });
    }

    private void bindRaceTime() {
        raceTimeCheckBox = (CheckBox) rootView.findViewById(R.id.show_race_time_checkbox);
        raceTimeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                listener.onRaceTimeToggled();
            }
        });
    }

    /**
     * Changes the box without a click, so no listener method is called; needs onCreateView to have
     * bound the box first.
     */
    public void setRaceTimeChecked(boolean checked) {
        raceTimeCheckBox.setChecked(checked);
    }

    public void setClockChecked(boolean checked) {
        clockCheckBox.setChecked(checked);
    }

    public void setBackgroundChecked(boolean checked) {
        backgroundCheckBox.setChecked(checked);
    }

    public void setKeepScreenOnChecked(boolean checked) {
        keepScreenOnCheckBox.setChecked(checked);
    }

    private SettingsPresenter timeController;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // A host activity that does not implement the interface fails here, with a message
            // naming the activity.
            listener = (ChooseStartTimeListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ChooseStartTimeListener");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    /**
     * Inflates the fragment_choose_start_time layout.
     *
     * @param inflater  the inflater.
     * @param container the container layout.
     * @param savedInstanceState savedInstanceState.
     * @return the inflated view.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_choose_start_time, container, false);

        // Each bind method sets up one independent box, so their order does not matter.
        bindRaceTime();
        bindClock();
        bindBackground();
        bindKeepScreenOn();

        timeController = new SettingsPresenter(getActivity());

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the activity reference once the fragment leaves it.
        listener = null;
    }
}
