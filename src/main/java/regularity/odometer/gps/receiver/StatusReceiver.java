package regularity.odometer.gps.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import regularity.odometer.gps.GpsService;
import regularity.odometer.gps.listener.FixStatusListener;

public class StatusReceiver extends BroadcastReceiver {

  private final FixStatusListener statusListener;
  /**
   * This flag is never updated by onReceive.
   */
  boolean hasFix = false;

  /**
   * Creates a new status broadcast receiver.
   *
   * @param listener Fix status interested party to notify.
   */
  public StatusReceiver(FixStatusListener listener) {
	this.statusListener = listener;
  }

  /**
   * Called when an intent arrives.
   */
  @Override
  public void onReceive(Context context, Intent intent) {
	// A missing extra is treated as no fix.
	boolean fixed = intent.getBooleanExtra(GpsService.EXTRA_GPS_STATUS, false);
	// Precision may be infinite after a timeout, or -1 when the extra is missing.
	double precision = intent.getDoubleExtra(GpsService.EXTRA_GPS_PRECISION, -1);
	statusListener.onFixStatusChanged(fixed, precision);
  }
}
