/*
 * Shows the settings icon on a haptic image button; the base constructors call initStyle, so the
 * icon is set during construction, before the shared haptic, fit-center, transparent background
 * and padding style.
 */
package regularity.odometer.View.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import com.porto.bontempo.regularity.odometer.demo.R;

/**
 * Button showing the settings icon.
 */
public class SettingsButton extends HapticImageButton {

    public SettingsButton(final Context context) {
        super(context);
    }

    public SettingsButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingsButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @see HapticImageButton#initStyle()
     */
    @Override
    protected void initStyle() {
        // Runs from the base class constructor, before this class's own constructor body.
        setImageDrawable(getResources().getDrawable(R.drawable.settings));
        super.initStyle();
    }
}
