/*
 * Starts GpsService and listens for its location broadcasts through a gps-package receiver that
 * reports both position and precision back here. Each position spawns a named thread that, under
 * this service's lock, adds it to a DistanceFilter whose threshold is the latest precision. When
 * the filter is ready, the filtered coordinates are rebroadcast locally under ACTION_SEND_POSITION
 * for OdometerService. The service works only as a started service; binding throws.
 */
package regularity.odometer.position;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import regularity.odometer.gps.GpsService;
import regularity.odometer.gps.listener.PrecisionListener;
import regularity.odometer.gps.listener.PositionListener;
import regularity.odometer.gps.receiver.PositionReceiver;
import regularity.odometer.position.filter.DistanceFilter;
import regularity.odometer.position.filter.PositionFilter;

public class PositionService extends Service implements PrecisionListener, PositionListener
{
	/**
	 * Action and extra keys shared with the odometer-side PositionReceiver, which reads the same
	 * extras.
	 */
	public static String ACTION_SEND_POSITION = "regularity.odometer.position.sendPositionAction";
	public static String EXTRA_LONGITUDE = "regularity.odometer.position.filteredLongitude";
	public static String EXTRA_LATITUDE = "regularity.odometer.position.filteredLatitude";

	/**
	 * Holds the latest precision value; it is also used as the filter threshold.
	 * -1 until the first precision update.
	 */
	private double precision = -1;
	private Intent gpsIntent;
	/**
	 * One intent reused for every broadcast; each call overwrites both extras, which is why
	 * updates run under the service lock.
	 */
	private Intent positionIntent = new Intent(ACTION_SEND_POSITION);

	private LocalBroadcastManager broadcastManager;
	/**
	 * Registered with this service as both its precision and position listener.
	 */
	private PositionReceiver gpsReceiver = new PositionReceiver(this, this);
	private PositionFilter positionFilter = new DistanceFilter();

	private String threadName = "PositionBroadcastThread";

	private void stopGps()
	{
		stopService(new Intent(this, GpsService.class));
	}

	private void broadcastPosition(double latitude, double longitude)
	{
		positionIntent.putExtra(EXTRA_LATITUDE, latitude);
		positionIntent.putExtra(EXTRA_LONGITUDE, longitude);
		broadcastManager.sendBroadcast(positionIntent);
	}

	private void startGps()
	{
		gpsIntent = new Intent(this, GpsService.class);
		startService(gpsIntent);
		LocalBroadcastManager.getInstance(this).registerReceiver(gpsReceiver,
				new IntentFilter(GpsService.ACTION_GPS_LOCATION));
	}

	@Override
	public void onPrecisionChanged(double value)
	{
		precision = value;
	}

	@Override
	public void onPositionChanged(final double latitude,
			final double longitude, double altitude)
	{
		Runnable update = new Runnable()
		{

			@Override
			public void run()
			{
				// Precision goes into the altitude slot; SimplePosition.getPrecision returns that
				// slot.
				SimplePosition newPosition = new SimplePosition(latitude,
						longitude, PositionService.this.precision);
				synchronized (PositionService.this)
				{
					positionFilter.add(newPosition);
					// The threshold is set after add, so each add is judged against the previous
					// update's precision; before any precision update it is -1, giving a limit of
					// -2 that every distance passes.
					positionFilter.setThreshold(PositionService.this.precision);

					if (positionFilter.isReady())
					{
						broadcastPosition(positionFilter.getFiltered()
								.getLatitude(), positionFilter.getFiltered()
								.getLongitude());
					}
				}
			}
		};

		// Each GPS update gets its own thread; the filter and the shared intent take one at a time.
		new Thread(update, threadName).start();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Binding is unsupported; OdometerService only starts and stops this service.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		broadcastManager = LocalBroadcastManager.getInstance(this);
		startGps();
	}

	@Override
	public void onDestroy()
	{
		// Unregisters the GPS receiver before stopping GpsService.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(gpsReceiver);
		stopGps();
	}
}
