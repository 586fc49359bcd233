/*
 * Callback held by RepeatingTask for its subclasses to call on each tick.
 */
package regularity.odometer.View.tasks;

public interface TickListener {
    public void tick();
}
