/*
 * Keeps the five most recent positions, newest first, and derives an estimated latitude and
 * longitude from them with fixed-weight formulas; the returned altitude is always 0.
 */
package regularity.odometer.odometer;

import java.util.LinkedList;

import regularity.odometer.position.GeoPosition;
import regularity.odometer.position.SimplePosition;

public class PositionEstimator implements SampleEstimator
{
	/**
	 * Window size; integrate demands exactly this length and estimatePosition reads indices 0 to
	 * 4.
	 */
	private final int capacity = 5;
	private final double distanceScaling = 1000.0;

	/**
	 * Index 0 holds the newest sample and the tail the oldest.
	 */
	LinkedList<GeoPosition> positions = new LinkedList<GeoPosition>();

	// Estima o próximo valor a partir das amostras e da sua integral
	private double extrapolate(double[] vector, double integral) throws Exception
	{
		if(vector.length < 4)
			throw new Exception("O tamanho do vetor deve ser de "+capacity);
		
		// When integral comes from integrate on the same vector, the terms cancel algebraically
		// and the result equals vector[4], the oldest sample, up to floating-point rounding.
		double resultado =
				vector[0] +
				((30.0 * vector[2]) +
				(1.2E07 * integral - (16.0 * vector[3])) -
				(16.0 * vector[1]));

		return -resultado;
	}

	private GeoPosition estimatePosition() {
		double lats[] = new double[capacity];
		double longs[] = new double[capacity];
		double alts[] = new double[capacity];
		

		for (int i = 0; i < capacity; i++)
		{			
			lats[i] = positions.get(i).getLatitude();
			longs[i] = positions.get(i).getLongitude();
		}
		
		double latitude = 0.0;
		double longitude = 0.0;
		
		// On an exception the trace is printed and any coordinate not yet assigned stays 0.0 in
		// the returned position.
		try
		{
			latitude = extrapolate(lats, integrate(lats));
			longitude = extrapolate(longs, integrate(longs));
			extrapolate(alts, integrate(alts));	
		} catch (Exception e) 
		{	e.printStackTrace();	}
			
		return new SimplePosition(latitude, longitude, 0.0);
	}

	/**
	 * Weighted five-point sum divided by 1.2E07; throws unless the array length equals capacity.
	 */
	public  double integrate(double[] positions) throws Exception
	{
		if(positions.length != capacity)
			throw new Exception("O tamanho do vetor deve ser igual a "+capacity);
		
		double integral = 
				(16.0 * positions[1]) +
				((16.0 * positions[3]) - positions[4] - (30.0 * positions[2])) -
				positions[0];
		
		integral /= 1.2E07;
		
		return integral;
	}
	
	
	
	public PositionEstimator()
	{}

	@Override
	public void addSample(Object sample)
	{
		addPosition((GeoPosition) sample);
	}
	
	/**
	 * Drops from the tail until there is room, then inserts at the head, so at most five are kept.
	 */
	public void addPosition(GeoPosition position)
	{
		while(positions.size() >= capacity)
			positions.removeLast();
		
		positions.addFirst(position);
	}
	
	@Override
	public boolean isReady()
	{
		return positions.size() >= capacity;
	}

	@Override
	public Object compute() throws Exception
	{
		return estimate();
	}
	
	/**
	 * Throws until five samples have been added.
	 */
	public GeoPosition estimate() throws Exception
	{
		if(!isReady())
			throw new Exception("Estimador ainda não possui número mínimo de posições");
		
		return estimatePosition();
	}
}
