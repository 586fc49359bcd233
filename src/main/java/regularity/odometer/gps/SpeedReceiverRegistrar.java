/*
 * Wraps a SpeedListener in a SpeedReceiver at construction and registers it on the given manager
 * for GpsService speed broadcasts.
 */
package regularity.odometer.gps;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import regularity.odometer.gps.listener.SpeedListener;
import regularity.odometer.gps.receiver.SpeedReceiver;

public class SpeedReceiverRegistrar {

  SpeedReceiver speedReceiver;

  public SpeedReceiverRegistrar(SpeedListener listener, LocalBroadcastManager manager) {
	speedReceiver = new SpeedReceiver(listener);
	manager.registerReceiver(speedReceiver, new IntentFilter(GpsService.ACTION_GPS_SPEED));
  }
}
