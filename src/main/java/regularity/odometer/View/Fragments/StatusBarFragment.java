package regularity.odometer.View.Fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.porto.bontempo.regularity.odometer.demo.R;

import regularity.odometer.View.CustomViews.AutoResizableTextView;
import regularity.odometer.View.CustomViews.GpsStatus;
import regularity.odometer.format.OdometerMath;

/**
 * This class provides the status bar view with the gps status and precision.
 */
public class StatusBarFragment extends Fragment {

    /** Notified when the fragment is attached. */
    private StatusBarListener listener;

    /** Initialized in onCreateView. */
    private View rootView;

    /** Updates the status of the gpsStatus icon. */
    GpsStatus gpsStatus;

    /** Displays the gps precision. */
    private AutoResizableTextView precisionText;

    /**
     * Sets the text for the precision command (gps accuracy).
     * @param gpsPrecision the gps accuracy.
     */
    public void setPrecision(final double gpsPrecision) {
        // Fails on null if called before onCreateView has bound precisionText.
        precisionText.setText(OdometerMath.formatOneDecimal(gpsPrecision));
    }

    /**
     * @param checked true if the gps signal is found, otherwise false.
     */
    public void setGpsChecked(final boolean checked) {
        gpsStatus.setChecked(checked);
    }

    /**
     * Ensures that the implementing {@link android.app.Activity} implements the {@link StatusBarListener}.
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            listener = (StatusBarListener) activity;
            // Like SpeedFragment, this fires before the views exist, so setPrecision or
            // setGpsChecked called here throws.
            listener.onStatusBarReady();
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement StatusBarListener");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the fragment_status_bar layout, which holds the {@link GpsStatus} icon and the
     * {@link AutoResizableTextView} for the gps precision.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_status_bar, container, false);
        // gpsStatus is package-private, unlike the other fields, so other classes in this package
        // can reach it.
        gpsStatus = (GpsStatus) rootView.findViewById(R.id.gps_status);
        precisionText = (AutoResizableTextView) rootView.findViewById(R.id.gps_precision);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The ready callback is not sent again until the next attach.
        listener = null;
    }

    /**
     * This interface defines the interactions with the hosting activity.
     */
    public interface StatusBarListener {

        /** Runs when the fragment is attached. */
        void onStatusBarReady();
    }
}
