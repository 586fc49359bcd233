/*
 * Checkable image button that shows the GPS status icon. Its initStyle sets the image, refreshes
 * the drawable state so the new image matches the current state, and then calls the parent's
 * initStyle.
 */
package regularity.odometer.View.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import com.porto.bontempo.regularity.odometer.demo.R;

public class GpsStatus extends CheckableImageButton {

    public GpsStatus(Context context) {
        super(context);
    }

    public GpsStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GpsStatus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initStyle() {
        setImageDrawable(getResources().getDrawable(R.drawable.gps_status_icon));
        refreshDrawableState();
        super.initStyle();
    }
}
