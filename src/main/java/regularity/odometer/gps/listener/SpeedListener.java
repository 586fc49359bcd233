/*
 * Receives each broadcast speed value, or -1 when it is absent.
 */
package regularity.odometer.gps.listener;

public interface SpeedListener {
	public void onSpeedChanged(double v);
}
