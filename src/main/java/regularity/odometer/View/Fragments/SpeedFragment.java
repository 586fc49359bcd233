package regularity.odometer.View.Fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.porto.bontempo.regularity.odometer.demo.R;

import regularity.odometer.View.CustomViews.AutoResizableTextView;
import regularity.odometer.format.OdometerMath;

/**
 * The speedometer fragment contains the speed text view.
 */
public class SpeedFragment extends Fragment {

    /** Notifies implementing class when the fragment is attached. */
    private SpeedListener listener;

    /** Initialized in onCreateView. */
    private View rootView;

    /** Displays the speed. */
    private AutoResizableTextView speedText;

    /** Initialize all fields with their views. */
    private void initViews() {
        bindSpeedText();
    }

    private void bindSpeedText() {
        speedText = (AutoResizableTextView) rootView.findViewById(R.id.speed_text_view);
    }

    /**
     * Sets the speed text.
     * @param speed the speed to display; a negative value shows a dash.
     */
    public void setSpeed(final double speed) {
        // A negative speed is treated as no reading and shows a dash instead of a number.
        if (speed < 0) {
            speedText.setText("-");
        } else {
            speedText.setText(OdometerMath.formatOneDecimal(speed));
        }
    }

    /**
     * Ensure that the implementing Activity class has implemented the SpeedListener,
     * and if so, set the listener field.
     * @param activity the implementing Activity class, designated as SpeedListener.
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            listener = (SpeedListener) activity;
            // Called at attach time, before onCreateView, so the host must not call setSpeed from
            // this callback; speedText is still null.
            listener.onSpeedFragmentReady();
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement SpeedListener");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the fragment_speed layout, which contains the speed text view.
     * @param inflater the inflater.
     * @param container the parent layout.
     * @param savedInstanceState the savedInstanceState.
     * @return the inflated view
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_speed, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * This interface defines the interactions with the hosting activity.
     */
    public interface SpeedListener {

        /** Runs when the fragment is attached. */
        void onSpeedFragmentReady();
    }
}
