/*
 * Haptic image button that shows the ok drawable. Its initStyle sets the image first and then
 * calls the parent's initStyle, so the parent's styling is applied afterwards.
 */
package regularity.odometer.View.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import com.porto.bontempo.regularity.odometer.demo.R;

public class CheckButton extends HapticImageButton {

    public CheckButton(Context context) {
        super(context);
    }

    public CheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initStyle() {
        setImageDrawable(getResources().getDrawable(R.drawable.ok));
        super.initStyle();
    }
}
