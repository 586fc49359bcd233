/*
 * Base for presenters: holds the Activity they act on, fixed at construction.
 */
package regularity.odometer.View.presenters;

import android.app.Activity;

public abstract class ActivityPresenter {
    private final Activity activity;

    public ActivityPresenter(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
