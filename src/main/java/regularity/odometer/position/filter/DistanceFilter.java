/*
 * Holds at most minSize positions and accepts a new one only when it is farther than twice the
 * threshold from the oldest kept one. The filtered result is the average of what is held.
 */
package regularity.odometer.position.filter;

import java.util.LinkedList;

import regularity.odometer.format.OdometerMath;
import regularity.odometer.position.GeoPosition;

public class DistanceFilter implements PositionFilter
{
	private double threshold;
	private int minSize = 1;
	private LinkedList<GeoPosition> positions = new LinkedList<GeoPosition>();

	/**
	 * Determina se a nova distância é maior do que o limite
	 */
	private boolean isFarEnough(GeoPosition position)
	{
		if (positions.size() >= minSize)
		{
			// With threshold 5, a point 8 m away is rejected because 8 is not above 10.
			return position.toLocation().distanceTo(
					positions.getLast().toLocation()) > 2.0 * threshold;
		}

		return true;
	}

	private GeoPosition average()
	{
		return OdometerMath.averagePosition(positions);
	}

	@Override
	public void setThreshold(double threshold)
	{this.threshold = threshold;}

	@Override
	public void add(GeoPosition position)
	{
		if (isFarEnough(position))
		{
			// With minSize 1, each accepted position replaces the previous one, so the average is
			// that single point.
			while (positions.size() >= minSize)
				positions.removeLast();

			positions.addFirst(position);
		}
	}

	@Override
	public boolean isReady()
	{return positions.size() >= minSize;}

	@Override
	public GeoPosition getFiltered()
	{return isReady() ? average() : null;}
}
