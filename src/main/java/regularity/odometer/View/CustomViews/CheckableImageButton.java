package regularity.odometer.View.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * This class provides an image button that is checkable.
 */
public class CheckableImageButton extends HapticImageButton implements Checkable {

    /**
     * Merged into the drawable state so a selector drawable can show a different icon when
     * checked.
     */
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    /** State of the checkbox. */
    private boolean checked = false;

    public CheckableImageButton(final Context context) {
        super(context);
    }

    public CheckableImageButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableImageButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @see HapticImageButton#initStyle()
     */
    @Override
    protected void initStyle() {
        super.initStyle();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * @see ImageView#onCreateDrawableState(int)
     */
    @Override
    public int[] onCreateDrawableState(final int extraSpace) {
        // Asks for one extra slot so the checked state fits without overflowing the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    /**
     * @see Checkable#setChecked(boolean)
     */
    @Override
    public void setChecked(final boolean checked) {
        // Skipping unchanged values avoids needless drawable refreshes.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    /**
     * Replace the OnClickListener set so that we may toggle the state when
     * the View is clicked.
     * @param listener passed to the {@link android.view.View#setOnClickListener} method.
     */
    @Override
    public void setOnClickListener(final OnClickListener listener) {
        // Toggling happens before the caller's listener runs, so the listener already sees the new
        // checked state; with a null listener a click only toggles.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                toggle();
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }

    /**
     * Toggle the checked state on the button.
     */
    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
