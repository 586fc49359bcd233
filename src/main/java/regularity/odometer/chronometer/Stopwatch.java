package regularity.odometer.chronometer;

import android.content.ContextWrapper;

import regularity.odometer.preferences.ChronometerPreferences;
import regularity.odometer.preferences.keys.ChronometerKey;
import regularity.odometer.format.OdometerMath;

/**
 * Elapsed time is accumulatedTime plus, while running, the span since startTime as read from the
 * shared clock.
 */
public class Stopwatch implements StopwatchEngine {
	private boolean running;

	/** Keeps last calculated elapsed time */
    private long accumulatedTime;

    /** Timestamp when the watch was started or resumed */
	private long startTime;

	/** Provider of current time */
	private TimeSource clock = Clock.getInstance();

	/** Current elapsed time */
	private long getElapsedTime() {
		// Uses the clock's last cached reading, so the result only advances after something calls
		// refreshNow on the clock.
		return isRunning() ? accumulatedTime + getRunningTime() : accumulatedTime;
	}

	/** Time, elapsed since last start or resume */
	private long getRunningTime() {
		// Example: startTime 1000 and last clock reading 4500 give 3500 ms since the last start or
		// resume.
		return clock.getLastTime() - startTime;
	}

	private boolean isStopped() {
		return !isRunning();
	}
	
	/* (non-Javadoc)
	 * @see regularity.odometer.chronometer.StopwatchEngine#reset()
	 */
	@Override
	public void reset() {
		running = false;
		accumulatedTime = 0;
	}

	/* (non-Javadoc)
	 * @see regularity.odometer.chronometer.StopwatchEngine#startAt(long)
	 */
	@Override
	public void startAt(long time) {
		// Starting at a given moment discards any time accumulated before it.
		this.startTime = time;
		this.accumulatedTime = 0;
		this.running = true;
	}

	/* (non-Javadoc)
	 * @see regularity.odometer.chronometer.StopwatchEngine#save(android.content.ContextWrapper)
	 */
	@Override
	public void save(ContextWrapper context) {
		// The state is kept in its own preferences file named by the CHRONOMETER_STATE key.
		ChronometerPreferences prefs = new ChronometerPreferences(ChronometerKey.CHRONOMETER_STATE.getKey(), context);
		prefs.setStartTime(startTime);
		prefs.setPassedTimeBeforePause(accumulatedTime);
		// the "paused" entry holds the running flag
		prefs.setRunning(running);
	}

	/* (non-Javadoc)
	 * @see regularity.odometer.chronometer.StopwatchEngine#start()
	 */
	@Override
	public void start() {
		this.startTime = System.currentTimeMillis();
		this.accumulatedTime = 0;
		this.running = true;
	}

	/* (non-Javadoc)
	 * @see regularity.odometer.chronometer.StopwatchEngine#restore(android.content.ContextWrapper)
	 */
	@Override
	public void restore(ContextWrapper context) {
		ChronometerPreferences prefs = new ChronometerPreferences(ChronometerKey.CHRONOMETER_STATE.getKey(), context);
		accumulatedTime = prefs.getPassedTimeBeforePause();
		startTime = prefs.getStartTime();
		// Reads back the running flag that save stored under the "paused" entry; a missing entry
		// reads as false, so a fresh install restores as stopped.
		running = prefs.isRunning();
	}

	/* (non-Javadoc)
	 * @see regularity.odometer.chronometer.StopwatchEngine#pause()
	 */
	@Override
	public void pause() {
		// The span is added before running is cleared. Calling pause while stopped would add a
		// span measured from a stale startTime.
		accumulatedTime += getRunningTime();
		running = false;
	}

	/* (non-Javadoc)
	 * @see regularity.odometer.chronometer.StopwatchEngine#resume()
	 */
	@Override
	public void resume() {
		// Only startTime moves on resume; accumulatedTime keeps the time from before the pause.
		startTime = System.currentTimeMillis();
		running = true;
	}

	/* (non-Javadoc)
	 * @see regularity.odometer.chronometer.StopwatchEngine#getTimeParts()
	 */
	@Override
	public int[] getTimeParts() {
		return running ? OdometerMath.splitDuration(getElapsedTime()) : OdometerMath.splitDuration(accumulatedTime);
	}

	/* (non-Javadoc)
	 * @see regularity.odometer.chronometer.StopwatchEngine#isRunning()
	 */
	@Override
	public boolean isRunning() {
		return running;
	}
	
	/* (non-Javadoc)
	 * @see regularity.odometer.chronometer.StopwatchEngine#canResume()
	 */
	@Override
	public boolean canResume() {
		// True only when stopped with some time already counted, so a reset or never-started watch
		// cannot resume.
		return isStopped() && accumulatedTime > 0;
	}
}
