/*
 * Haptic image button that shows a padlock and keeps its own checked flag through Checkable. When
 * the flag is set, state_checked is added to the drawable state, so a state-list image can change
 * with it. Every click toggles the flag before any click listener runs.
 */
package regularity.odometer.View.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.porto.bontempo.regularity.odometer.demo.R;

public class PadlockButton extends HapticImageButton implements Checkable{

    public PadlockButton(Context context) {
        super(context);
    }

    public PadlockButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PadlockButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initStyle() {
        setImageDrawable(getResources().getDrawable(R.drawable.padlock));
        super.initStyle();
    }

    /**
     * Starts unchecked and is changed only through setChecked, which toggle also uses.
     */
    private boolean checked = false;
    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that mergeDrawableStates has room to add state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean isChecked) {
        // The drawable state is refreshed only when the value actually changes, so setting the
        // same value twice does nothing.
        if (checked != isChecked) {
            checked = isChecked;
            refreshDrawableState();
        }
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        // Every click toggles first, so the listener already sees the new checked value; with a
        // null listener a click only toggles.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle();
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
