package regularity.odometer.gps;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import regularity.odometer.gps.listener.FixStatusListener;
import regularity.odometer.gps.receiver.StatusReceiver;

/**
 * Connects a FixStatusListener to the fix status broadcasts sent by GpsService.
 */
public class StatusReceiverRegistrar {

  StatusReceiver statusReceiver;

  /**
   * Creates and registers status broadcast receiver.
   *
   * @param listener FixStatusListener.
   * @param manager  LocalBroadcastManager to register the receiver with.
   */
  public StatusReceiverRegistrar(FixStatusListener listener, LocalBroadcastManager manager) {
	statusReceiver = new StatusReceiver(listener);
	// Only local broadcasts with the GPS status action reach the listener; the receiver is never
	// unregistered here.
	manager.registerReceiver(statusReceiver, new IntentFilter(GpsService.ACTION_GPS_STATUS));
  }
}
