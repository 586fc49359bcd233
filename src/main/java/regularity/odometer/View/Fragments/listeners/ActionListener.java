/*
 * Callback pair: implementers supply reactions to confirming and cancelling.
 */
package regularity.odometer.View.Fragments.listeners;

public interface ActionListener {
    void onConfirm();

    void onCancel();

}
