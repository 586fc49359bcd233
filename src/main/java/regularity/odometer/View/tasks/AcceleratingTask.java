package regularity.odometer.View.tasks;

import android.os.Handler;

/**
 * Repeats faster the longer it runs, for example while an arrow is held down. It keeps reposting
 * itself until it is removed from the handler.
 */
public class AcceleratingTask extends RepeatingTask {

    public AcceleratingTask(TickListener listener, Handler handler) {
        super(listener, handler);
    }

    // Halves the delay on every tick, down to a minimum of 5 ms.
    private int computeNextInterval() {
        // Integer halving from 400 gives 200, 100, 50, 25, 12, 6 and then stays at 5. A starting
        // interval of 0 also gives 5.
        setInterval(Math.max(getInterval() / 2, 5));
        return getInterval();
    }

    @Override
    protected void tick() {
        listener.tick();
        // The listener is ticked before the next post is scheduled. If it throws, the chain stops.
        handler.postDelayed(this, computeNextInterval());
    }

    @Override
    public Handler getHandler() {
        return handler;
    }
}
