package regularity.odometer.View.Fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.porto.bontempo.regularity.odometer.demo.R;

import regularity.odometer.View.CustomViews.AutoResizableTextView;
import regularity.odometer.View.CustomViews.MinusButton;
import regularity.odometer.View.CustomViews.PlusButton;
import regularity.odometer.View.tasks.AcceleratingTask;
import regularity.odometer.View.tasks.TickListener;
import regularity.odometer.format.OdometerMath;

/**
 * Shows the time factor with buttons to add to or remove from it.
 */
public class FragmentFactorAdjust extends Fragment {

    /** Listens to implementing class and triggers events when the factor buttons are pressed. */
    private FactorListener listener;

    /** Initialized in onCreateView. */
    private View rootView;

    private MinusButton removeButton;

    private PlusButton addButton;

    /** Displays the current time factor. */
    private AutoResizableTextView factorDigitText;

    /**
     * Ensure that the implementing Activity class has implemented the FactorListener,
     * and if so, set the listener field.
     * @param activity the implementing Activity class, designated as FactorListener.
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            listener = (FactorListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FactorListener");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // bindViews needs rootView, so inflation must come first.
        rootView = inflater.inflate(R.layout.fragment_fragment_factor_adjust, container, false);

        bindViews();

        return rootView;
    }

    @SuppressWarnings("FieldCanBeLocal")
    /**
     * Handle button clicks for up.
     */
    private class UpButtonToucher implements View.OnTouchListener {

        /** Runs the {@link regularity.odometer.View.Fragments.FragmentFactorAdjust.FactorListener#onAddFactor()}
         * event while the button is held. Stops running events when released. */
        private final AcceleratingTask task;

        /**
         * Each toucher keeps its own task so the add and remove buttons repeat independently.
         */
        private UpButtonToucher() {
            super();

            /** Run the {@link regularity.odometer.View.Fragments.FragmentFactorAdjust.FactorListener#onAddFactor()} event. */
            final TickListener tickPlus = new TickListener() {
                @Override
                public void tick() {
                    listener.onAddFactor();
                }
            };

            // run press event and track timing
            task = new AcceleratingTask(tickPlus, new Handler(Looper.getMainLooper()));
            task.setInterval(1000);
        }

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            switch (event.getAction()) {

                // pressed
                case MotionEvent.ACTION_DOWN:
                    // Runs the task directly, so the first tick happens at once on press.
                    task.run();
                    break;

                // released
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Removing the task stops further repeats once the finger lifts.
                    task.getHandler().removeCallbacks(task);
                    // Resets the interval so the next press starts slow again rather than at the
                    // accelerated rate.
                    task.setInterval(1000);
                    break;
            }
            // Returns false so the button still handles the event and shows its pressed state.
            return false;
        }
    }

    /**
     * Handle button clicks for down.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private class DownButtonToucher implements View.OnTouchListener {

        /** Runs the {@link regularity.odometer.View.Fragments.FragmentFactorAdjust.FactorListener#onRemoveFactor()}
         * event while the button is held. Stops running events when released. */
        private final AcceleratingTask task;

        private DownButtonToucher() {
            super();

            /** Run the {@link regularity.odometer.View.Fragments.FragmentFactorAdjust.FactorListener#onRemoveFactor()} event. */
            final TickListener tickMinus = new TickListener() {
                @Override
                public void tick() {
                    listener.onRemoveFactor();
                }
            };

            // run press event and track timing
            task = new AcceleratingTask(tickMinus, new Handler(Looper.getMainLooper()));
            task.setInterval(1000);
        }

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            switch (event.getAction()) {

                // pressed
                case MotionEvent.ACTION_DOWN:
                    // Same handling as the add button, with onRemoveFactor as the tick.
                    task.run();
                    break;

                // released
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Without this removal, the decrement would keep repeating after release.
                    task.getHandler().removeCallbacks(task);
                    // Set back to the same 1000 as the add button, so a new hold starts from that
                    // value again.
                    task.setInterval(1000);
                    break;
            }
            return false;
        }
    }

    private void bindRemoveButton() {
        removeButton = (MinusButton) rootView.findViewById(R.id.remove_factor_button);
        removeButton.setOnTouchListener(new DownButtonToucher());
    }

    private void bindAddButton() {
        addButton = (PlusButton) rootView.findViewById(R.id.add_factor_button);
        addButton.setOnTouchListener(new UpButtonToucher());
    }

    /**
     * The add and remove buttons must exist before the public enable and disable methods are
     * called.
     */
    private void bindViews() {
        bindAddButton();
        bindRemoveButton();

        factorDigitText = (AutoResizableTextView) rootView.findViewById(R.id.factor_digit_text_view);
    }

    /**
     * Disables the add and remove factor buttons.
     */
    public void disableButtons() {
        removeButton.setEnabled(false);
        addButton.setEnabled(false);
    }

    /**
     * @param factor the time factor to display.
     */
    public void setFactorDigit(final float factor) {
        // For example, a factor of 0.5 is passed through formatSignedThree, which adds the sign and
        // three-place formatting.
        factorDigitText.setText(OdometerMath.formatSignedThree(factor));
    }

    /**
     * Enables the add and remove factor buttons.
     */
    public void enableButtons() {
        removeButton.setEnabled(true);
        addButton.setEnabled(true);
    }

    /**
     * The hosting Activity must implement this; its methods run once per tick while a button is
     * held.
     */
    public interface FactorListener {
        /** Adds to the time factor. */
        void onAddFactor();

        /** Subtracts from the time factor. */
        void onRemoveFactor();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
