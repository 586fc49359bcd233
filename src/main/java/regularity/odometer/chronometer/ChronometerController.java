/*
 * Wraps a stopwatch engine and passes most calls straight through, adding its own saved start time
 * and start mode. setSavedTime turns hour/minute/second parts into a long through OdometerMath.
 * setTimeAndStart stores that value, sets the mode and, when starting, either starts the engine at
 * it or resets the engine.
 */
package regularity.odometer.chronometer;

import android.content.ContextWrapper;

import regularity.odometer.format.OdometerMath;

public class ChronometerController implements ChronometerControl {
	/**
	 * Zero until setSavedTime or setTimeAndStart runs.
	 */
	private long savedTime;
	/**
	 * Null until a mode is set, so getMode can return null before then.
	 */
	private StartMode mode;

	private StopwatchEngine engine = new Stopwatch();

	private TimeSource timeSource = Clock.getInstance();
	
	
	/* (non-Javadoc)
	 * @see regularity.odometer.chronometer.ChronometerControl#save(android.content.ContextWrapper)
	 */
	@Override
	public void save(ContextWrapper context) {
		engine.save(context);
	}

	public void setMode(StartMode mode) {
		this.mode = mode;
	}

	/* (non-Javadoc)
	 * @see regularity.odometer.chronometer.ChronometerControl#setSavedTime(int[])
	 */
	@Override
	public void setSavedTime(int[] timeParts) {
		this.savedTime = OdometerMath.toMillisOfDay(timeParts);
	}


	/* (non-Javadoc)
	 * @see regularity.odometer.chronometer.ChronometerControl#setTimeAndStart(int[], boolean)
	 */
	@Override
	public void setTimeAndStart(int[] timeParts, boolean start) {

		setSavedTime(timeParts);

		if (start) {
			setMode(StartMode.AUTOMATIC);
			// The engine starts at the saved time only when that time is below the fresh reading
			// from refreshNow, which also updates the clock's shared last reading. Otherwise the
			// engine is reset and stays stopped at zero.
			if (savedTime < timeSource.refreshNow()) {
				engine.startAt(savedTime);
			} else {
				engine.reset();
			}
		} else {
			// Manual mode stores the time but leaves the engine as it was.
			setMode(StartMode.MANUAL);
		}
	}
	
	/* (non-Javadoc)
	 * @see regularity.odometer.chronometer.ChronometerControl#isRunning()
	 */
	@Override
	public boolean isRunning(){
		return engine.isRunning();
	}

	/* (non-Javadoc)
	 * @see regularity.odometer.chronometer.ChronometerControl#pause()
	 */
	@Override
	public void pause(){
		engine.pause();
	}

	/* (non-Javadoc)
	 * @see regularity.odometer.chronometer.ChronometerControl#restore(android.content.ContextWrapper)
	 */
	@Override
	public void restore(ContextWrapper context){
		engine.restore(context);
	}

	@Override
	public boolean canResume() {
		return engine.canResume();
	}

	@Override
	public void resume() {
		engine.resume();
	}

	@Override
	public void start() {
		engine.start();
	}

	@Override
	public int[] getTimeParts() {
		return engine.getTimeParts();
	}

	@Override
	public void reset() {
		engine.reset();
	}

	@Override
	public long getSavedTime() {
		return savedTime;
	}
	
	@Override
	public StartMode getMode() {
		return mode;
	}
	
	@Override
	public void startAtSavedTime(){
		// Starts from the saved time without the comparison that setTimeAndStart makes.
		this.engine.startAt(savedTime);
	}
}
