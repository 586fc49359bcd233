package regularity.odometer.View.CustomViews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.widget.ImageButton;

/**
 * Provides a similar style for all ImageButtons. This class is used as a base for our other
 * customized buttons.
 */
public abstract class HapticImageButton extends ImageButton {

    public HapticImageButton(final Context context) {
        super(context);
        initStyle();
    }

    public HapticImageButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public HapticImageButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle();
    }

    /**
     * Perform style initialization. This will be called in the constructor
     * and may be overridden in child classes to update the icon. Overrides
     * should call 'super.initStyle();'.
     */
    protected void initStyle() {
        // Runs while the view is still being constructed, so subclass fields are not assigned yet;
        // an override can only use state it creates itself.
        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        setHapticFeedbackEnabled(true);
        setScaleType(ScaleType.FIT_CENTER);
        setBackgroundColor(Color.TRANSPARENT);
        // Padding is in raw pixels, not density-independent units, so the inset looks smaller on
        // dense screens.
        setPadding(5, 5, 5, 5);
    }
}
