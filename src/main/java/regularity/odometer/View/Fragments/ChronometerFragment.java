package regularity.odometer.View.Fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.porto.bontempo.regularity.odometer.demo.R;

import regularity.odometer.View.CustomViews.AutoResizableTextView;
import regularity.odometer.View.CustomViews.ResetChronometerButton;
import regularity.odometer.View.CustomViews.StartStopChronometerButton;
import regularity.odometer.View.Fragments.listeners.ActionListener;
import regularity.odometer.format.OdometerMath;

/**
 * The chronometer fragment contains the start/stop and reset buttons,
 * as well as all the clocks of the application.
 */
public class ChronometerFragment extends Fragment {

    /** Listens to implementing class and triggers events when chronometer fragment buttons are pressed. */
    private ActionListener listener;

    /** Initialized in onCreateView. */
    private View rootView;

    /** Display the race time. */
    private AutoResizableTextView startClockText;

    /** Displays the real time. */
    private AutoResizableTextView clockText;

    /** Displays the chronometer output. */
    private AutoResizableTextView chronometerText;

    /** Icon shown if race time is active. */
    private ImageView raceTimeIcon;

    private ImageView clockIcon;

    private ImageView chronometerIcon;

    /** Starts or stops the chronometer. */
    private StartStopChronometerButton startStopButton;

    /** Resets the chronometer. */
    private ResetChronometerButton resetButton;

    /**
     * Enables or disables the start/stop and reset buttons.
     * @param enabled true to enable the buttons, false to disable them.
     */
    private void setControlsEnabled(final boolean enabled) {
        startStopButton.setEnabled(enabled);
        resetButton.setEnabled(enabled);
    }

    /**
     * Asset path loaded in applyFont; the file must exist under assets or createFromAsset throws.
     */
    private final String fontPath = "fonts/digital-dream.fat.ttf";

    /**
     * Initializes the views that will be used in this fragment.
     * onCreateView should inflate the rootView and then call this method to initialize
     * and apply the state to the views. This method explicitly depends on
     * onCreateView to inflate the fragment before it may be called.
     */
    private void bindViews() {
        // These casts must match the view types in the fragment_chronometer layout or they throw
        // at bind time.
        startClockText = (AutoResizableTextView) rootView.findViewById(R.id.start_clock_text_view);
        clockText = (AutoResizableTextView) rootView.findViewById(R.id.clock_text_view);
        chronometerText = (AutoResizableTextView) rootView.findViewById(R.id.chronometer_text_view);
        raceTimeIcon = (ImageView) rootView.findViewById(R.id.race_time_icon);
        clockIcon = (ImageView) rootView.findViewById(R.id.clock_icon);
        chronometerIcon = (ImageView) rootView.findViewById(R.id.chronometer_icon);

        bindStartStopButton();
        bindResetButton();

        // Must run after the text views are found, since it sets their typeface.
        applyFont();
    }

    /**
     * Set digital font to the text views.
     */
    private void applyFont() {
        final Context context = rootView.getContext();
        // A new Typeface is loaded from assets each time the view is created.
        final Typeface digitalFont = Typeface.createFromAsset(context.getAssets(), fontPath);
        clockText.setTypeface(digitalFont);
        startClockText.setTypeface(digitalFont);
        chronometerText.setTypeface(digitalFont);
    }

    /**
     * Implements behaviour for the reset button.
     */
    private void bindResetButton() {
        resetButton = (ResetChronometerButton) rootView.findViewById(R.id.reset_chronometer_button);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Reset is reported to the host as a cancel.
                listener.onCancel();
            }
        });
    }

    /**
     * Implements behaviour for the start/stop toggle button.
     */
    private void bindStartStopButton() {
        startStopButton = (StartStopChronometerButton) rootView.findViewById(R.id.start_stop_resume_chronometer_button);
        startStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The button toggles its own checked state first, then the host gets onConfirm.
                listener.onConfirm();
            }
        });
    }

    /**
     * Disables the start/stop and reset buttons.
     */
    public void disableControls() {
        // The public methods below need onCreateView to have run; before that the views are null.
        setControlsEnabled(false);
    }

    /**
     * @param enabled true to enable the reset button, false to disable.
     */
    public void setResetEnabled(final boolean enabled) {
        resetButton.setEnabled(enabled);
    }

    /**
     * Updates the chronometer clock via an array consisting of hour, minute and seconds fields.
     * @param timeDigits{hour, minute, seconds} array of ints.
     */
    public void setChronometerText(final int[] timeDigits) {
        // Needs at least three elements: hour, minute and second. For example {1, 5, 9} shows as
        // each field passed through formatDigits, joined with colons.
        final StringBuilder chronometerTextStr = new StringBuilder();
        chronometerTextStr.append(OdometerMath.formatTwoDigits(timeDigits[0]));
        chronometerTextStr.append(":");
        chronometerTextStr.append(OdometerMath.formatTwoDigits(timeDigits[1]));
        chronometerTextStr.append(":");
        chronometerTextStr.append(OdometerMath.formatTwoDigits(timeDigits[2]));
        chronometerText.setText(chronometerTextStr.toString());
    }

    /**
     * Enables the start/stop and reset buttons.
     */
    public void enableControls() {
        setControlsEnabled(true);
    }

    /**
     * @param enabled true to enable the start/stop button, otherwise it is disabled.
     */
    public void setStartStopEnabled(final boolean enabled) {
        startStopButton.setEnabled(enabled);
    }

    /**
     * Updates the real clock via an array consisting of hour, minute and seconds fields.
     * @param timeDigits{hour, minute, seconds} array of ints.
     */
    public void setClockText(final int[] timeDigits) {
        final StringBuilder clockTextStr = new StringBuilder();
        clockTextStr.append(OdometerMath.formatTwoDigits(timeDigits[0]));
        clockTextStr.append(":");
        clockTextStr.append(OdometerMath.formatTwoDigits(timeDigits[1]));
        clockTextStr.append(":");
        clockTextStr.append(OdometerMath.formatTwoDigits(timeDigits[2]));
        clockText.setText(clockTextStr.toString());
    }

    /**
     * Hides the race time icon and text.
     */
    public void hideRaceTime() {
        // GONE rather than INVISIBLE, so the layout reclaims the space.
        startClockText.setVisibility(View.GONE);
        raceTimeIcon.setVisibility(View.GONE);
    }

    /**
     * Updates the race start time via an array whose first fields are hour and minute;
     * the seconds are always shown as 00.
     * @param timeDigits{hour, minute} array of ints.
     */
    public void setStartTimeText(final int[] timeDigits) {
        // Only the first two elements are read; seconds are fixed at 00.
        final StringBuilder startClockTextStr = new StringBuilder();
        startClockTextStr.append(OdometerMath.formatTwoDigits(timeDigits[0]));
        startClockTextStr.append(":");
        startClockTextStr.append(OdometerMath.formatTwoDigits(timeDigits[1]));
        startClockTextStr.append(":00");
        startClockText.setText(startClockTextStr.toString());
    }

    /**
     * Shows the race time icon, and text views.
     */
    public void showRaceTime() {
        startClockText.setVisibility(View.VISIBLE);
        raceTimeIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the clock icon, and text views.
     */
    public void hideClock() {
        clockText.setVisibility(View.GONE);
        clockIcon.setVisibility(View.GONE);
    }


    /**
     * Shows the clock icon, and text views.
     */
    public void showClock() {
        clockText.setVisibility(View.VISIBLE);
        clockIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Set the toggle button to off.
     */
    public void uncheckStartStop() {
        startStopButton.setChecked(false);
    }

    /**
     * Set the toggle button to on.
     */
    public void checkStartStop() {
        startStopButton.setChecked(true);
    }

    /**
     * Ensure that the implementing Activity class has implemented the ActionListener,
     * and if so, set the listener field.
     * @param activity the implementing Activity class, designated as ActionListener.
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement ActionListener fails here when attached.
            listener = (ActionListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ActionListener");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the fragment_chronometer layout.
     *
     * @param inflater  the inflater.
     * @param container the container layout.
     * @param savedInstanceState savedInstanceState.
     * @return the inflated view.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chronometer, container, false);
        bindViews();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Button clicks after detach would throw on null.
        listener = null;
    }
}
