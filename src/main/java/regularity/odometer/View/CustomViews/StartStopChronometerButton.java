/*
 * Start and pause control for the chronometer, built on CheckableImageButton, which adds
 * state_checked to the drawable state while checked and refreshes it on each toggle. The drawable
 * set here is redrawn whenever the checked state changes.
 */
package regularity.odometer.View.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import com.porto.bontempo.regularity.odometer.demo.R;

/**
 * Controls the starting/pausing the chronometer.
 */
public class StartStopChronometerButton extends CheckableImageButton {

    public StartStopChronometerButton(final Context context) {
        super(context);
    }

    public StartStopChronometerButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public StartStopChronometerButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @see HapticImageButton#initStyle()
     */
    @Override
    protected void initStyle() {
        // Runs from the base constructor, before CheckableImageButton's field initializer sets
        // checked to false.
        setImageDrawable(getResources().getDrawable(R.drawable.star_and_pause_chronometer));
        super.initStyle();
    }
}
