/*
 * Checkable image button that shows the go/stop drawable. Its initStyle sets the image first and
 * then calls the parent's initStyle, so the parent's styling is applied afterwards.
 */
package regularity.odometer.View.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import com.porto.bontempo.regularity.odometer.demo.R;

public class GoStopButton extends CheckableImageButton {

    public GoStopButton(Context context) {
        super(context);
    }

    public GoStopButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoStopButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initStyle() {
        setImageDrawable(getResources().getDrawable(R.drawable.go_stop));
        super.initStyle();
    }
}
