/*
 * Receives whether GPS has a fix and the accuracy sent with it.
 */
package regularity.odometer.gps.listener;

public interface FixStatusListener {
  public void onFixStatusChanged(boolean status, double precision);
}
