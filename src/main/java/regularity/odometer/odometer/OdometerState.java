/*
 * Two odometer states, GO and STOP, each carrying a display label.
 */
package regularity.odometer.odometer;

public enum OdometerState
{
	GO("Go"), STOP("Stop");

	String label;

	private OdometerState(String label)
	{this.label = label;}
}
