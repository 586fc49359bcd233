/*
 * Immutable position whose latitude and longitude pass through DecimalRounder at construction. The
 * third constructor argument is stored as altitude and is also returned as precision, so callers
 * use that slot for either.
 */
package regularity.odometer.position;

import android.location.Location;

import regularity.odometer.rounding.DecimalRounder;
import regularity.odometer.rounding.Rounder;

public class SimplePosition implements GeoPosition
{
	private double latitude = 0.0;
	private double longitude = 0.0;
	private double altitude = 0.0;

	private Rounder converter = new DecimalRounder();

	public SimplePosition(double latitude, double longitude, double altitude)
	{
		this.latitude = converter.round(latitude);
		this.longitude = converter.round(longitude);
		this.altitude = altitude;
	}

	@Override
	public double getLatitude()
	{
		return latitude;
	}

	@Override
	public double getLongitude()
	{
		return longitude;
	}

	@Override
	public Location toLocation()
	{
		// Only latitude and longitude are copied; altitude and accuracy stay unset on the
		// Location.
		Location loc = new Location("Gps");
		loc.setLatitude(latitude);
		loc.setLongitude(longitude);
		return loc;
	}

	@Override
	public double getAltitude()
	{
		return altitude;
	}

	@Override
	public double getPrecision()
	{
		// Returns the altitude field, the same value the constructor received as its third
		// argument.
		return altitude;
	}
}
