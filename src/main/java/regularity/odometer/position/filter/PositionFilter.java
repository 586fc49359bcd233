/*
 * Contract for smoothing positions: add samples, set an acceptance threshold, check readiness,
 * read the filtered result.
 */
package regularity.odometer.position.filter;

import regularity.odometer.position.GeoPosition;

public interface PositionFilter
{
	public void setThreshold(double value);

	public void add(GeoPosition position);

	public boolean isReady();

	public GeoPosition getFiltered();
}
