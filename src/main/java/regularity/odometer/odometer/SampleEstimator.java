/*
 * Contract for collecting samples until ready, then computing an estimate.
 */
package regularity.odometer.odometer;

public interface SampleEstimator<T>
{
	public void addSample(T sample);

	public boolean isReady();

	public T compute() throws Exception;
}
