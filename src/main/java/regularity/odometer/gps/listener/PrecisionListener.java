package regularity.odometer.gps.listener;

/**
 * Minion to keep track of GPS precision.
 */
public interface PrecisionListener {
  /**
   * Receives precision in meters; -1 means none was sent.
   */
  public void onPrecisionChanged(double precision);
}
