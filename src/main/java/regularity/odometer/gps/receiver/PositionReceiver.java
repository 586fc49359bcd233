/*
 * Unpacks latitude, longitude and precision from a location broadcast and forwards them to a
 * required position listener and an optional precision listener.
 */
package regularity.odometer.gps.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import regularity.odometer.gps.GpsService;
import regularity.odometer.gps.listener.PositionListener;
import regularity.odometer.gps.listener.PrecisionListener;

/**
 * Minion to receive GPS position broadcasts and respond accordingly.
 */
public class PositionReceiver extends BroadcastReceiver {

  private final PositionListener positionListener;
  private PrecisionListener precisionListener = null;
  private double
	  latitude,
	  longitude,
	  precision;

  public PositionReceiver(PositionListener positionListener, PrecisionListener precisionListener) {
	this.positionListener = positionListener;
	this.precisionListener = precisionListener;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
	// Missing extras fall back to 0 for the coordinates and -1 for precision.
	latitude = intent.getDoubleExtra(GpsService.EXTRA_LATITUDE, 0);
	longitude = intent.getDoubleExtra(GpsService.EXTRA_LONGITUDE, 0);
	precision = intent.getDoubleExtra(GpsService.EXTRA_GPS_PRECISION, -1);
	positionListener.onPositionChanged(latitude, longitude, precision);
	// Only precisionListener may be null; positionListener is called unchecked.
	if (precisionListener != null) {
	  precisionListener.onPrecisionChanged(precision);
	}
  }
}
