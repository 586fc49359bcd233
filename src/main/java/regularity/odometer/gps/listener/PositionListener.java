package regularity.odometer.gps.listener;

/**
 * Minion to wait for GPS position updates.
 */
public interface PositionListener {
  /**
   * Receives coordinates and precision for each fixed position.
   */
  public void onPositionChanged(double lat, double lon, double precision);
}
