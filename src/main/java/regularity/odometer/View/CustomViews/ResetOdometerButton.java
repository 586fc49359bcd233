/*
 * Repeating button that shows the reset-odometer drawable. Its initStyle sets the image first and
 * then calls the parent's initStyle, so the parent's styling is applied afterwards.
 */
package regularity.odometer.View.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import com.porto.bontempo.regularity.odometer.demo.R;

public class ResetOdometerButton extends RepeatingButton {

    public ResetOdometerButton(Context context) {
        super(context);
    }

    public ResetOdometerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResetOdometerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initStyle() {
        setImageDrawable(getResources().getDrawable(R.drawable.reset_odometer));
        super.initStyle();
    }
}
