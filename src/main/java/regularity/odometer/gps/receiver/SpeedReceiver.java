/*
 * Passes the value of each speed broadcast to its listener.
 */
package regularity.odometer.gps.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import regularity.odometer.gps.GpsService;
import regularity.odometer.gps.listener.SpeedListener;

public class SpeedReceiver extends BroadcastReceiver {

  private final SpeedListener speedListener;

  public SpeedReceiver(SpeedListener speedListener) {
	this.speedListener = speedListener;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
	// GpsService puts the speed as a double, so it is read with getDoubleExtra; an extra of
	// another type would yield -1.
	double speed = intent.getDoubleExtra(GpsService.EXTRA_GPS_SPEED, -1);
	speedListener.onSpeedChanged(speed);
  }
}
