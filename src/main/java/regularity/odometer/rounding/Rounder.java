/*
 * Rounding strategy for doubles, implemented by DecimalRounder with five decimals.
 */
package regularity.odometer.rounding;

/**
 * Rounder interface
 */
public interface Rounder {
  public double round(double input);
}
