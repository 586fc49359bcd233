/*
 * Unpacks latitude and longitude extras from a position broadcast and forwards them to a
 * PositionListener, always passing altitude as 0.
 */
package regularity.odometer.position;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import regularity.odometer.gps.listener.PositionListener;

public class PositionReceiver extends BroadcastReceiver
{
	private final PositionListener listener;

	public PositionReceiver(PositionListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// A missing extra reads as 0.0, so an intent without coordinates reports the point 0,0.
		double longitude = intent.getDoubleExtra(PositionService.EXTRA_LONGITUDE, 0.0);
		double latitude = intent.getDoubleExtra(PositionService.EXTRA_LATITUDE, 0.0);

		listener.onPositionChanged(latitude, longitude, 0.0);
	}
}
