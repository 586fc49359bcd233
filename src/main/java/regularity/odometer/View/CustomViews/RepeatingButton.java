package regularity.odometer.View.CustomViews;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * This button runs custom events when it is pressed, held and released.
 */
public class RepeatingButton extends HapticImageButton {

    /** Custom functionality handler. */
    private Handler handler;

    /** Event invoked after delayed when button is pressed. */
    protected Runnable delayedRunnable;

    /** Event invoked immediately when pressed. */
    protected Runnable pressRunnable;

    /** Event invoked immediately when released. */
    protected Runnable releaseRunnable;

    /** Callbacks removed from the handler when released. */
    private List<Runnable> pendingCallbacks;

    /** Time to delay before running the {@link #delayedRunnable}. */
    protected int delayMillis;

    public RepeatingButton(final Context context) {
        super(context);
    }

    public RepeatingButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public RepeatingButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @see HapticImageButton#initStyle()
     */
    @Override
    protected void initStyle() {
        super.initStyle();

        // Created here, not in a field initializer, because the super constructor calls initStyle
        // before this class's field initializers run; an initializer would replace this list
        // afterwards.
        pendingCallbacks = new ArrayList<>();

        // handle the custom events
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every touch event, MOVE included, marks the button pressed; only UP and CANCEL
                // clear it.
                setPressed(true);

                switch (motionEvent.getAction()) {

                    // pressed
                    case MotionEvent.ACTION_DOWN:
                        // Needs setHandler and both runnables set before the first touch, or this
                        // call fails on null.
                        handler.postDelayed(delayedRunnable, delayMillis);
                        handler.post(pressRunnable);
                        break;

                    // released
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:

                        // Removing the delayed event here means a release before delayMillis
                        // elapses never fires it.
                        handler.removeCallbacks(delayedRunnable);
                        handler.removeCallbacks(pressRunnable);

                        // stop invoking pending callbacks when released
                        for (int i = 0; i < pendingCallbacks.size(); i++) {
                            // Only callbacks registered through addPendingCallback are cancelled;
                            // anything else the runnables post keeps running.
                            handler.removeCallbacks(pendingCallbacks.get(i));
                        }

                        setPressed(false);
                        // Runs synchronously on the touch thread, unlike the press event, which is
                        // posted; releaseRunnable must be set.
                        releaseRunnable.run();
                        break;
                }

                // Consuming every event means any OnClickListener set on this button never fires.
                return true;
            }
        });
    }

    /**
     * Sets the amount of time to delay until the custom event is invoked.
     *
     * @param delayMillis time before click event.
     */
    public void setDelayMillis(final int delayMillis) {
        this.delayMillis = delayMillis;
    }

    /**
     * @param handler the handler for the UI thread.
     */
    public void setHandler(final Handler handler) {
        this.handler = handler;
    }

    /**
     * @param runnable the event to invoke when the button is pressed.
     */
    public void setPressRunnable(final Runnable runnable) {
        this.pressRunnable = runnable;
    }

    /**
     * @param runnable the event to invoke when the button has been pressed for a certain amount of time.
     */
    public void setDelayedRunnable(final Runnable runnable) {
        this.delayedRunnable = runnable;
    }

    /**
     * @param runnable a callback to remove from the handler when the button is released.
     */
    public void addPendingCallback(final Runnable runnable) {
        pendingCallbacks.add(runnable);
    }

    /**
     * @param runnable the event to invoke when the button is released.
     */
    public void setReleaseRunnable(final Runnable runnable) {
        this.releaseRunnable = runnable;
    }
}
