/*
 * Haptic image button that shows the info drawable. Its initStyle sets the image, refreshes the
 * drawable state so the new image matches the current state, and then calls the parent's
 * initStyle.
 */
package regularity.odometer.View.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import com.porto.bontempo.regularity.odometer.demo.R;

public class InfoButton extends HapticImageButton {

    public InfoButton(Context context) {
        super(context);
    }

    public InfoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initStyle() {
        setImageDrawable(getResources().getDrawable(R.drawable.info));
        refreshDrawableState();
        super.initStyle();
    }
}
