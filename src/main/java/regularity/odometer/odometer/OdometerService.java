/*
 * Turns filtered position broadcasts into odometer counts for bound clients. onCreate starts
 * PositionService, registers a PositionReceiver that calls back into onPositionChanged, and loads
 * the speed factor, the counter and the go/stop mode from OdometerPreferences. Each callback
 * spawns a thread that, holding this service's lock, feeds startEstimator. Once five samples are
 * held, each further sample yields an estimated point. The distance between the last two estimates
 * is posted to the main looper in ten slices, each scaled by mode and speedFactor. Binder clients
 * read and adjust the counter, factor and mode; onDestroy writes all three back to preferences.
 */
package regularity.odometer.odometer;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import regularity.odometer.format.Odometer;
import regularity.odometer.gps.listener.PositionListener;
import regularity.odometer.position.GeoPosition;
import regularity.odometer.position.PositionReceiver;
import regularity.odometer.position.PositionService;
import regularity.odometer.position.SimplePosition;
import regularity.odometer.preferences.OdometerPreferences;

public class OdometerService extends Service implements PositionListener
{
	private GeoPosition positionEnd;
	private GeoPosition positionStart;

	private Odometer counter;

	/**
	 * Receives every sample and produces each estimate read by advancePositions.
	 */
	private SampleEstimator startEstimator = new PositionEstimator();
	private SampleEstimator endEstimator = new PositionEstimator();

	/**
	 * Multiplies every dispatched slice; 1 leaves the measured distance unchanged, 1.05 adds 5%.
	 */
	private float speedFactor = 1f;
	/**
	 * 1 means GO and 0 means STOP; as a multiplier, STOP adds nothing while estimates keep
	 * advancing.
	 */
	private int mode = 1;

	public class LocalBinder extends Binder
	{
		public OdometerService getService()
		{
			return OdometerService.this;
		}
	}

	private final LocalBinder binder = new LocalBinder();

	private PositionReceiver receiver;

	/**
	 * Spreads the distance over about one second so the display climbs instead of jumping: 25 m
	 * becomes ten posts of 2.5 at start, start+100 ms … start+900 ms.
	 */
	private void dispatchDistance(final float distance)
	{
		final float tenth = distance / 10;

		final Runnable update = new Runnable()
		{
			@Override
			public void run()
			{
				// mode and speedFactor are read when each slice runs, so a toggle mid-second
				// affects only the remaining slices.
				counter.add(mode * speedFactor * tenth);
			}
		};

		final long start = SystemClock.uptimeMillis();
		for (int i = 0; i < 10; i++)
		{
			new Handler(Looper.getMainLooper())
					.postAtTime(update, start + 1000 * i / 10);
		}
	}

	private void initCounter()
	{
		final OdometerPreferences prefs = new OdometerPreferences(this);
		counter = new Odometer(prefs.getOdometer());
	}

	private void initSpeedFactor()
	{
		final OdometerPreferences prefs = new OdometerPreferences(this);
		speedFactor = prefs.getFactor();
	}

	private void startPositionTracking()
	{
		startService(new Intent(this, PositionService.class));
		receiver = new PositionReceiver(this);

		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(
				PositionService.ACTION_SEND_POSITION));
	}

	/**
	 * The first ready sample only fills positionEnd, so nothing is dispatched until a second
	 * estimate exists.
	 */
	private void updateDistance()
	{
		advancePositions();

		if (positionStart != null && positionEnd != null)
		{
			float distance = computeDistance();
			dispatchDistance(distance);
		}
	}

	/**
	 * Location.distanceBetween writes the distance in metres into element 0 of the array.
	 */
	private float computeDistance()
	{
		float[] distance = new float[1];
		Location.distanceBetween(positionStart.getLatitude(),
				positionStart.getLongitude(), positionEnd.getLatitude(),
				positionEnd.getLongitude(), distance);

		return distance[0];
	}

	/**
	 * Shifts the previous end into positionStart before estimating a new end; if compute throws,
	 * positionEnd keeps its old value, equals positionStart, and the dispatched distance is 0.
	 */
	private void advancePositions()
	{
		try
		{
			if (positionEnd == null)
			{
				positionEnd = (GeoPosition) startEstimator.compute();
			} else
			{
				positionStart = positionEnd;
				positionEnd = (GeoPosition) startEstimator.compute();
			}
		} catch (Exception e)
		{e.printStackTrace();}
	}

	public int getCount()
	{
		return counter.getValue();
	}

	/**
	 * Called from PositionReceiver on the broadcast thread; altitude arrives as 0.0 from there.
	 */
	@Override
	public void onPositionChanged(final double latitude,
			final double longitude, final double altitude)
	{
		Runnable update = new Runnable()
		{
			@Override
			public void run()
			{
				// Runs on a new thread per broadcast; one update at a time touches the samples and
				// position fields.
				synchronized (OdometerService.this)
				{
					startEstimator.addSample(new SimplePosition(latitude,longitude,altitude));

					if (startEstimator.isReady())
					{
						updateDistance();
					}
				}
			}
		};
		
		// One thread per position; the threads may take the lock in any order.
		new Thread(update).start();
	}

	public void setSpeedFactor(float value)
	{
		speedFactor = value;
	}

	public void setCount(int value)
	{
		counter.setValue(value);
	}

	public void incrementOnes()
	{
		counter.incrementOnes();
	}

	public void decrementOnes()
	{
		counter.decrementOnes();
	}

	public void incrementTens()
	{
		counter.incrementTens();
	}

	public void decrementTens()
	{
		counter.decrementTens();
	}

	public void incrementHundreds()
	{
		counter.incrementHundreds();
	}

	public void decrementHundreds()
	{
		counter.decrementHundreds();
	}

	public void incrementThousands()
	{
		counter.incrementThousands();
	}

	public void decrementThousands()
	{
		counter.decrementThousands();
	}

	public float getSpeedFactor()
	{
		return speedFactor;
	}

	public void increaseSpeedFactor()
	{
		// Steps by 0.001 with no upper bound; decreaseSpeedFactor clamps at 0.
		speedFactor += 0.001;
	}

	public void decreaseSpeedFactor()
	{
		speedFactor = (float) Math.max(0, speedFactor - 0.001);
	}

	public OdometerState getMode()
	{
		// Any mode other than 1 reports STOP, while toggleMode turns any positive mode into 0 and
		// anything else into 1.
		return mode == 1 ? OdometerState.GO : OdometerState.STOP;
	}

	public void toggleMode()
	{
		mode = mode > 0 ? 0 : 1;
	}

	public void loadMode()
	{
		final OdometerPreferences prefs = new OdometerPreferences(this);
		// Restores the persisted go/stop value saved by onDestroy.
		mode = prefs.getOdometerGoStopState();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		startPositionTracking();
		initSpeedFactor();
		initCounter();
		loadMode();
	}

	/**
	 * Persists counter, factor and mode before unregistering the receiver and stopping
	 * PositionService.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();

		final OdometerPreferences prefs = new OdometerPreferences(this);
		prefs.setOdometer(counter.getValue());
		prefs.setFactor(speedFactor);
		prefs.setOdometerGoStopState(mode);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		stopService(new Intent(this, PositionService.class));
	}
}
