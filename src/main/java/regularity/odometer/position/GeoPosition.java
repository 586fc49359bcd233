/*
 * Position abstraction exposing coordinates, altitude, a precision value and conversion to
 * Location.
 */
package regularity.odometer.position;

import android.location.Location;

public interface GeoPosition
{
	public double getLatitude();

	public double getLongitude();

	public Location toLocation();

	public double getAltitude();

	public double getPrecision();
}
