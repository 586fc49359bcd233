/*
 * Runnable that turns each run into one tick and leaves it to subclasses whether and when to post
 * itself again on the shared Handler. interval stays 0 until setInterval is called.
 */
package regularity.odometer.View.tasks;

import android.os.Handler;

/**
 * Task that ticks each time it runs; subclasses decide when it runs again.
 */
public abstract class RepeatingTask implements Runnable {
    protected int interval;
    final Handler handler;
    protected final TickListener listener;

    protected RepeatingTask(TickListener listener, Handler handler) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        tick();
    }

    protected abstract void tick();

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getInterval() {
        return interval;
    }

    public Handler getHandler() {
        return handler;
    }

}
